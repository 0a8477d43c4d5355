/*
 * Hosts a tab strip over a ViewPager that holds one HistryFragment, built with PUSH_HISTORY and
 * titled with the push-message string. initView builds matching fragment and title lists and
 * passes both to ViewPagerAdapter. It then binds the TabLayout to the pager, so the tab follows
 * the adapter's pages.
 */
package com.sylarex.smartPartner.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.smartPartner.account.fragment.HistryFragment;
import com.sylarex.smartPartner.adapter.ViewPagerAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.google.android.material.tabs.TabLayout;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    /**
     * Value passed to the HistryFragment constructor; it is the only history type this screen
     * creates.
     */
    public static final int PUSH_HISTORY = 1;
    private HistryFragment hisfrag;
    private CommonToolbar toolbar;
    private ViewPager mViewpager;
    private TabLayout indicator;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_acty_layout);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        mViewpager = (ViewPager) findViewById(R.id.hitory_viewpager);
        indicator = (TabLayout) findViewById(R.id.history_indicator);
        // Titles and fragments are matched by index, so a new page needs entries in both lists in
        // the same position.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_scene_push_message));
        hisfrag = new HistryFragment(PUSH_HISTORY);

        mFragments = new ArrayList<>();
        mFragments.add(hisfrag);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        // Setting the offscreen limit to the fragment count keeps every page alive; here that
        // count is one.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setAdapter(mAdapter);
        // Called after setAdapter, so the tabs are created from the adapter that is already
        // attached.
        indicator.setupWithViewPager(mViewpager);
        mViewpager.setOffscreenPageLimit(mFragments.size());
    }
}
