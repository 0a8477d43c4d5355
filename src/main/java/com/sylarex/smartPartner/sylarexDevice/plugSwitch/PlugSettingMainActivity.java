/*
 * Shows and controls a switch device with one to four outlets, whose layout depends on its type:
 * FEEDBACK_SWITCH_1 through FEEDBACK_SWITCH_4. onCreate registers four broadcast actions, reads
 * the device's connection info and outlet states from the shared SDK handles in GlobalVars, binds
 * the views, builds a tab pager of fragments and draws the outlet controls. A tap does not repaint
 * anything by itself; it sends a command that inverts one outlet's cached state. Repainting
 * happens in onMyReceive: a success broadcast triggers a fresh read of the outlet states, and
 * initSwitch redraws from that. Every SDK call uses GlobalVars.currentHome.mHomeId and
 * GlobalVars.editHost.mDeviceId, so both objects must be set before this screen starts.
 */
package com.sylarex.smartPartner.sylarexDevice.plugSwitch;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.devInfo.GLWifiFbSwitchDetail;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment.CycleArmFourFragment;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment.SettingTimeFragment;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment.TimeDelayFourFragment;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.fragment.UsingHistoryFragment;
import com.sylarex.smartPartner.sylarexDevice.socket.PowerStatisticsAty;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.RoundImageView;
import com.sylarex.smartPartner.view.ViewPagerIndicator;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so every outlet control routes through the single
 * onClick below, which dispatches by view id.
 */
public class PlugSettingMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PlugSettingMainActivity";
    private CommonToolbar toolbar;
    private RoundImageView socketimg;
    private ImageView all_switch_one;
    private ViewPager mViewPager;
    /**
     * Cached outlet states, and may be null. Only onCreate and the two success broadcasts refresh
     * it; onClick computes each command's target value from it, and initSwitch draws nothing while
     * it is null.
     */
    private PlugCtrlBackInfo mPlugCtrlBackInfo;
    /**
     * Timeout task that onMyReceive removes from the inherited handler whenever any registered
     * broadcast arrives.
     */
    private TimeOutRunnable runnable;
    private ViewPagerIndicator mIndicator;
    /**
     * Tab titles in the same order as the pages in mTabContents: delay, timing, cycle, history.
     */
    private List<TextView> textviews;
    private TextView tv_delaed_time_text;
    /**
     * Connection info, read once in onCreate and not refreshed by any broadcast here, so the
     * offline check in onClick reflects the state at screen open.
     */
    private GlDevStateInfo stateInfo;


    /**
     * Pages for the pager; list order is page order, and the adapter reads this list directly.
     */
    private List<Fragment> mTabContents = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    /**
     * Reassigned by the page change listener on every page selection.
     */
    public RelativeLayout lv_top_background;

    /**
     * One button per outlet; each click toggles only its own outlet.
     */
    private Button iv_plug_switch_four,iv_plug_switch_one,iv_plug_switch_two,iv_plug_switch_three;
    /**
     * Row controls for the two- and three-outlet types; the two-outlet type hides the third one.
     */
    private ImageView three_switch_one , three_switch_two , three_switch_third;
    /**
     * Container for the four-outlet type, whose background is one combined image showing all four
     * outlet states at once.
     */
    private RelativeLayout all_switch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a window feature request before content is set, so this call has to
        // stay ahead of setContentView or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.plug_setting_four_main);
        // Each action string must match a case label in onMyReceive exactly; any registered action
        // without a case still clears the timeout there but changes nothing else.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        //获取当前插座的状态
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId,GlobalVars.editHost.mDeviceId);
        // The outlet state must be loaded before initSwitch runs, because initSwitch reads it
        // and leaves the switches undrawn while it is null. The onClick handlers likewise only
        // send commands when this value is non-null.
        mPlugCtrlBackInfo = GlobalVars.soLib.plugHandle.getPlugState(
                GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // Order matters: initView binds mViewPager and mIndicator, which initViewpagerIndicator
        // uses, and the switch views that initSwitch draws into. Calling either of those first
        // would hit null views.
        initView();
        initViewpagerIndicator();
        initSwitch();
    }

    /**
     * The second argument to the icon lookup is the outlet count (1 to 4). For any other device
     * type the image keeps whatever the layout sets.
     */
    private void setSocketImg(){
        Log.e(TAG, "setSocketImg: "+DeviceUtils.glDevType(GlobalVars.editHost.mSubType) );
        switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
            case FEEDBACK_SWITCH_1:
                socketimg.setImageResource(DeviceUtils.getWiFiFb1LinkButtonIcon(GlobalVars.editHost, 1));
                break;
            case FEEDBACK_SWITCH_2:
                socketimg.setImageResource(DeviceUtils.getWiFiFb1LinkButtonIcon(GlobalVars.editHost, 2));
                break;
            case FEEDBACK_SWITCH_3:
                socketimg.setImageResource(DeviceUtils.getWiFiFb1LinkButtonIcon(GlobalVars.editHost, 3));
                break;
            case FEEDBACK_SWITCH_4:
                socketimg.setImageResource(DeviceUtils.getWiFiFb1LinkButtonIcon(GlobalVars.editHost, 4));
                break;
        }
    }

    private void initViewpagerIndicator() {
        // 初始化textview
        textviews = new ArrayList<>();
        // Title order here must match the order in which fragments are added below, since the
        // indicator pairs titles with pages by index.
        textviews.add((TextView) findViewById(R.id.text_delay));
        textviews.add((TextView) findViewById(R.id.text_timing));
        textviews.add((TextView) findViewById(R.id.text_recyle));
        textviews.add((TextView) findViewById(R.id.text_history));
        // 创建每个子模块的fragment，将其添加到list当中去
        switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                mTabContents.add(new TimeDelayFourFragment());
                break;
        }
        mTabContents.add(new SettingTimeFragment());
        mTabContents.add(new CycleArmFourFragment());
        mTabContents.add(new UsingHistoryFragment());
        // 建立adapter
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
            @Override
            public int getCount() {
                return mTabContents.size();
            }
        };
        // Titles are given to the indicator before it is attached to the pager, and the pager
        // starts on page 0.
        mIndicator.setTextviews(textviews);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
        mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Looks up the top background view again on each page selection and stores it in
                // the public field.
                lv_top_background = (RelativeLayout) findViewById(R.id.lv_main_background);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initView() {
        socketimg = (RoundImageView) findViewById(R.id.iv_plug_type);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        all_switch = (RelativeLayout)findViewById(R.id.all_switch);
        tv_delaed_time_text = (TextView) findViewById(R.id.tv_delaed_time_text);
        all_switch_one = (ImageView)findViewById(R.id.all_switch_one);
        iv_plug_switch_one = (Button)findViewById(R.id.iv_plug_switch_one);
        iv_plug_switch_two = (Button)findViewById(R.id.iv_plug_switch_two);
        iv_plug_switch_three = (Button)findViewById(R.id.iv_plug_switch_three);
        iv_plug_switch_four = (Button)findViewById(R.id.iv_plug_switch_four);
        three_switch_one = (ImageView)findViewById(R.id.three_switch_one);
        three_switch_two = (ImageView)findViewById(R.id.three_switch_two);
        three_switch_third = (ImageView)findViewById(R.id.three_switch_thrid);
        // All three control sets get listeners regardless of type; initSwitch later decides which
        // ones are visible.
        all_switch_one.setOnClickListener(this);
        iv_plug_switch_one.setOnClickListener(this);
        iv_plug_switch_two.setOnClickListener(this);
        iv_plug_switch_three.setOnClickListener(this);
        iv_plug_switch_four.setOnClickListener(this);
        three_switch_one.setOnClickListener(this);
        three_switch_two.setOnClickListener(this);
        three_switch_third.setOnClickListener(this);
        // The title line shows the device name; onMyReceive refreshes it when a deviceInfoChange
        // broadcast without the delete flag arrives.
        tv_delaed_time_text.setText(GlobalVars.editHost.mName);
        // The toolbar's right action opens the device detail screen and its left action closes
        // this one.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(PlugSettingMainActivity.this, GLWifiFbSwitchDetail.class));
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });

    }

    /**
     * Redraws the controls from mPlugCtrlBackInfo; called from onCreate and after each success
     * broadcast. The icon is set before the null check, so it still shows when the outlet states
     * are unknown. Controls are only ever made visible here; apart from the third row control for
     * the two-outlet type, nothing is set back to GONE.
     */
    private void initSwitch(){
        setSocketImg();
        if (mPlugCtrlBackInfo == null) {
            return;
        }
        switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
            // One outlet: a single control whose background shows on or off.
            case FEEDBACK_SWITCH_1://单路
                all_switch_one.setVisibility(View.VISIBLE);
                if(mPlugCtrlBackInfo.getPlugOneState()){
                    all_switch_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                }else {
                    all_switch_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                break;
            case FEEDBACK_SWITCH_2:
                // Two outlets reuse the three-control row and hide the third control.
                findViewById(R.id.ll_three_id).setVisibility(View.VISIBLE);
                three_switch_third.setVisibility(View.GONE);
                if(mPlugCtrlBackInfo.getPlugOneState()){
                    three_switch_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                }else {
                    three_switch_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                if(mPlugCtrlBackInfo.getPlugTwoState()){
                    three_switch_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                }else
                    three_switch_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                break;
            case FEEDBACK_SWITCH_3:
                findViewById(R.id.ll_three_id).setVisibility(View.VISIBLE);
                if(mPlugCtrlBackInfo.getPlugOneState()){
                    three_switch_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                }else {
                    three_switch_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                if(mPlugCtrlBackInfo.getPlugTwoState()){
                    three_switch_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                }else
                    three_switch_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                if(mPlugCtrlBackInfo.getPlugThreeState()){
                    three_switch_third.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                }else
                    three_switch_third.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                break;
            case FEEDBACK_SWITCH_4:
                // Four outlets share one image. Letters a to d in the drawable names stand for
                // outlets one to four, in the order of the getters. The sixteen branches are
                // mutually exclusive and cover every on/off combination, so exactly one of them
                // matches. Example: one and three on, two and four off fails every earlier test
                // and selects socket_control_ac_on.
                all_switch.setVisibility(View.VISIBLE);
                if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_abcd_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_all_off));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_a_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_b_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_c_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_d_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_bcd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_acd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_abd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_abc_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_ab_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_bd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_ac_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_ad_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    // This branch is outlets two and three on; the drawable name lists them as cb.
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_cb_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_cd_on));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.all_switch_one://第一路插座开关
                // The toast only warns. There is no return, so the command below is still sent.
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    // The PlugCtrlState arguments follow one pattern across all cases. Slots 1 to
                    // 4 flag which outlet is addressed (only one is true). The matching slot among
                    // 5 to 8 carries the new state, which is the inverse of the cached one.
                    // Example: if outlet one is cached as on, slot 5 is false, so the command
                    // turns it off.
                    PlugCtrlState state = new PlugCtrlState(
                            true,false,false, false, !mPlugCtrlBackInfo.getPlugOneState(),false,false,false);
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            // Sends the same command as the single-outlet control above; only the view differs.
            case R.id.iv_plug_switch_one:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    PlugCtrlState state = new PlugCtrlState(
                            true,false,false, false,  !mPlugCtrlBackInfo.getPlugOneState(),false,false,false);
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            case R.id.iv_plug_switch_two:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    // Outlet two: slot 2 is set, and slot 6 carries the inverse of
                    // getPlugTwoState(). If outlet two is cached as off, slot 6 is true and the
                    // command turns it on.
                    PlugCtrlState state = new PlugCtrlState(
                            false,true,false, false,false,  !mPlugCtrlBackInfo.getPlugTwoState(),false,false);
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            case R.id.iv_plug_switch_three:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    // Outlet three: slot 3 flags it and slot 7 carries its inverted cached state.
                    PlugCtrlState state = new PlugCtrlState(
                            false,false,true, false,false,  false,!mPlugCtrlBackInfo.getPlugThreeState(),false);
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            case R.id.iv_plug_switch_four:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    // Outlet four: slot 4 flags it and slot 8 carries its inverted cached state.
                    PlugCtrlState state = new PlugCtrlState(
                            false,false,false, true,false,  false,false,!mPlugCtrlBackInfo.getPlugFourState());
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            // The row controls send the same commands as the per-outlet buttons for outlets one to
            // three.
            case R.id.three_switch_one:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    // The target comes from the cache, which is refreshed only by broadcasts. Two
                    // taps before a success broadcast therefore both send the same target value.
                    PlugCtrlState state = new PlugCtrlState(
                            true,false,false, false,  !mPlugCtrlBackInfo.getPlugOneState(),false,false,false);
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            case R.id.three_switch_two:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    PlugCtrlState state = new PlugCtrlState(
                            false,true,false, false,  false,!mPlugCtrlBackInfo.getPlugTwoState(),false,false);
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            case R.id.three_switch_thrid:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline);
                }
                if (mPlugCtrlBackInfo != null) {
                    PlugCtrlState state = new PlugCtrlState(
                            false,false,true, false,  false,false,!mPlugCtrlBackInfo.getPlugThreeState(),false
                            );
                    GlobalVars.soLib.plugHandle.plugCtrl(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, state);
                }
                break;
            case R.id.btn_look_power:
                // Opens the power statistics screen; no command is sent to the device.
                startActivity(new Intent(PlugSettingMainActivity.this, PowerStatisticsAty.class));
                break;
        }
    }

    @Override
    public
    void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: "+intent.getAction() );
        // Runs before the action switch, so the timeout is cancelled for every action, failures
        // included.
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                {
                    // After a sub-state update the cache is re-read from the SDK, rather than read
                    // from the intent, and then drawn.
                    mPlugCtrlBackInfo = GlobalVars.soLib.plugHandle.getPlugState(
                            GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    initSwitch();
                }
                    break;
            case "deviceStateCtrlOk":
                // A confirmed command is the only point where a tap becomes visible: the fresh
                // outlet states replace the cache and initSwitch repaints.
                mPlugCtrlBackInfo = GlobalVars.soLib.plugHandle.getPlugState(
                        GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                initSwitch();
                break;
            case "deviceStateCtrlFail":
                // The cache is left as it was, so the controls keep showing the state from before
                // the tap.
                ToastUtils.show(this,R.string.text_operate_fail);
                break;
            case "deviceInfoChange":
                // The extra defaults to false when absent, so a broadcast without it takes the
                // rename path and just refreshes the title.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    // The device was deleted, so this screen closes because its
                    // GlobalVars.editHost no longer refers to a device in the home.
                    this.finish();
                } else {
                    tv_delaed_time_text.setText(GlobalVars.editHost.mName);
                }
                break;
        }
    }
}
