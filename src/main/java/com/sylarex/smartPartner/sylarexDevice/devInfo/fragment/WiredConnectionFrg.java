/*
 * Hosts the two wired WAN setting pages, static first and DHCP second, in a ViewPager with a
 * two-tab header above it. Tapping a tab moves the pager to that page. Swiping fires
 * onPageSelected, which restyles the header and copies the page index into the activity's
 * mCurrentPosition. The fragment list is public and exposed through getmFragments, so the hosting
 * OuterWorkSettingAty can reach the same page instances the pager shows.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class WiredConnectionFrg extends BaseFragment implements ViewPager.OnPageChangeListener {
    public ArrayList<Fragment> mFragments;
    public ViewPager viewPager;
    private FragmentAdapter mAdapter;
    private LinearLayout staticLy, dynamicLy;
    private TextView staticTV, dynamicTV;
    private OuterWorkSettingAty context;
    /**
     * Index of the page selected last, which onPageSelected mirrors into the activity. It starts
     * at 0, the static page, until a page is selected.
     */
    private int CurrentPosition = 0;

    @Override
    public View initView(LayoutInflater inflater) {
        // The cast assumes the fragment only ever sits inside OuterWorkSettingAty; any other host
        // throws ClassCastException here.
        context = ((OuterWorkSettingAty) mActivity);
        View view = inflater.inflate(R.layout.static_dyn_frg, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        staticLy = (LinearLayout) view.findViewById(R.id.static_ly);
        dynamicLy = (LinearLayout) view.findViewById(R.id.dynamic_ly);
        staticTV = (TextView) view.findViewById(R.id.static_tv);
        dynamicTV = (TextView) view.findViewById(R.id.dynamic_tv);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The list order sets the page indices that onPageSelected and onClick rely on: 0 is
        // StaticConfigFrg and 1 is DynamicConfigFrg.
        mFragments = new ArrayList<>();
        mFragments.add(new StaticConfigFrg());
        mFragments.add(new DynamicConfigFrg());
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(mAdapter);
        // The limit equals the page count (2), so neither page is destroyed when off screen.
        // Fields typed into the inactive page are kept when the user switches back.
        viewPager.setOffscreenPageLimit(mFragments.size());
        staticLy.setOnClickListener(this);
        dynamicLy.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Clears both tab backgrounds and gives both labels the same color, so that only the tab
     * styled next stands out.
     */
    private void restView() {
        staticLy.setBackgroundResource(R.color.transparent);
        dynamicLy.setBackgroundResource(R.color.transparent);
        staticTV.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
        dynamicTV.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
    }

    public ArrayList<Fragment> getmFragments(){
        return mFragments;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The case numbers must match the order of mFragments. A third page would get no header
     * styling until a case is added.
     */
    @Override
    public void onPageSelected(int position) {
        restView();
        CurrentPosition = position;
        // The activity keeps its own copy of the position; this is the only place here that
        // updates it.
        context.mCurrentPosition = CurrentPosition;
        switch (position) {
            case 0:
                staticLy.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                staticTV.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                dynamicLy.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                dynamicTV.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Each tab styles itself before calling setCurrentItem, and that call may then lead to
     * onPageSelected, which applies the same styling again and records the position.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.static_ly:
                restView();
                staticLy.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                staticTV.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(0);
                break;
            case R.id.dynamic_ly:
                restView();
                dynamicLy.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                dynamicTV.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
