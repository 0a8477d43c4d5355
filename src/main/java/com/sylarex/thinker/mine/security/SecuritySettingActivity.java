/*
 * Shows the security settings as three tabs, one SecurityModeSettingFrg each for HOME, LEAVE and
 * NIGHT, whose titles are added in the same order. Before the fragments are built, initView scans
 * the current home's devices for sirens and fetches its location parts. Whether each list is empty
 * is then passed to every fragment as an offline flag. The toolbar's right button opens
 * TimingAlarmActivity.
 */
package com.sylarex.thinker.mine.security;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.ViewPagerAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.mine.security.fragment.SecurityModeSettingFrg;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;
import com.google.android.material.tabs.TabLayout;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SecuritySettingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private final static String TAG = "SecuritySettingActivity";

    private CommonToolbar toolbar;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled by initView with THINKER_PRO or THINKER_MINI main devices and SIREN slave devices.
     */
    private List<DeviceInfo> sirens = new ArrayList<>();
    /**
     * Replaced in initView by the list roomHandle returns for the current home.
     */
    private List<DeviceInfo> locParts = new ArrayList<>();

    //布局
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    //片段
    private SecurityModeSettingFrg atHomeSecurityFrag;
    private SecurityModeSettingFrg goOutSecurityFrag;
    private SecurityModeSettingFrg atNightSecurityFrag;

    //适配器
    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting_layout);
        initView();
        // Must follow initView, which is where toolbar gets assigned.
        initTitleBar(toolbar);
        mImmersionBar
                .statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, TimingAlarmActivity.class));
            }
        });

        // 获取当前家庭下的设备
        sirens.clear();
        locParts.clear();
        // A null or empty device list leaves sirens empty, so every fragment is told the siren is
        // offline.
        List<DeviceInfo> device = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        if (device != null && !device.isEmpty()) {
            for (DeviceInfo info : device) {
                // Only SYLAREX and SLAVE main types are checked; devices of any other type are
                // ignored.
                switch (info.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.glDevType(info.mSubType)) {
                            case THINKER_PRO:
                            case THINKER_MINI:
                                sirens.add(info);
                                break;
                            default:
                        }
                        break;
                    case SLAVE:
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(info.mSubType)) {
                            case SIREN:
                                sirens.add(info);
                                break;
                            default:
                        }
                        break;
                }
            }
        }

        // This assignment replaces the list cleared above rather than filling it.
        locParts = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);

        setupFragments();
    }

    private void setupFragments() {
        // "Offline" here means that none were found; for example, a home whose only siren is one
        // SLAVE siren gives sirenIsOffline false for all three tabs.
        boolean sirenIsOffline = sirens.size() == 0;
        boolean locationPartIsOffline = locParts.size() == 0;
        // Each fragment gets its mode as an enum ordinal, and all three get the same two flags.
        atHomeSecurityFrag = new SecurityModeSettingFrg(SecurityModeType.HOME.ordinal(), sirenIsOffline,locationPartIsOffline);
        goOutSecurityFrag = new SecurityModeSettingFrg(SecurityModeType.LEAVE.ordinal(), sirenIsOffline,locationPartIsOffline);
        atNightSecurityFrag = new SecurityModeSettingFrg(SecurityModeType.NIGHT.ordinal(), sirenIsOffline,locationPartIsOffline);
        fragments.add(atHomeSecurityFrag);
        fragments.add(goOutSecurityFrag);
        fragments.add(atNightSecurityFrag);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_at_home_alarm));
        titles.add(getString(R.string.text_go_out_alarm));
        titles.add(getString(R.string.text_night_alarm));

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 3, equal to the page count, keeps all three fragments alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mAdapter);
        // Links the tabs to the pager, so tab clicks and swipes change the page without the
        // listener below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();
        // Only logs; no other tab state is tracked.
        Log.e(TAG, "onTabSelected: ");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
