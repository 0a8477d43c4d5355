/*
 * Lets the user view and change a device's WAN settings on a two-page ViewPager: a wired fragment
 * with its own static and DHCP tabs, and a wireless fragment for station mode. initView builds the
 * pages and sends a GetWanSetting request through the SDK. The "onThinkerSetRouterInfoResponse"
 * broadcast handled in onMyReceive then selects the matching page and fills in the stored values.
 * Tab clicks and onPageSelected keep the tab highlight and mCurrentPosition in step, and the
 * toolbar's right button reads mCurrentPosition to pick which fragment's save method runs. A
 * SettingWan reply shows a success or failure toast and closes the screen on success.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.WifiElement;
import com.sylarex.smartPartner.sylarexDevice.devInfo.fragment.DynamicConfigFrg;
import com.sylarex.smartPartner.sylarexDevice.devInfo.fragment.StaticConfigFrg;
import com.sylarex.smartPartner.sylarexDevice.devInfo.fragment.WiredConnectionFrg;
import com.sylarex.smartPartner.sylarexDevice.devInfo.fragment.WirelessConnectionsFrg;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuterWorkSettingAty extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "OuterWorkSettingAty";
    private LinearLayout wifiLink;// wifi连接
    private TextView wifiLinkTV;// wifi连接
    private LinearLayout link;// 连接
    private TextView linkTV;//连接
    private CommonToolbar topbar;

    private ViewPager viewPager;
    private List<Fragment> mFragments;
    private FragmentAdapter mAdapter;
    /**
     * Which settings the toolbar saves: 0 and 1 are the static and DHCP tabs inside the wired
     * fragment (set by it and by onPageSelected), 2 the wireless page.
     */
    public int mCurrentPosition;

    private WiredConnectionFrg wiredConnectionFrg;
    private WirelessConnectionsFrg wirelessConnectionsFrg;

    private IntentFilter filter;
    /**
     * Buffer for the GetWifiList reply. It is cleared before each fill, so it holds only the
     * latest scan, and the same list instance is passed to the wireless fragment every time.
     */
    private List<WifiElement> results = new ArrayList<WifiElement>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_work_setting_aty);
        // Only this action reaches onMyReceive. The receiver is registered before initView sends
        // the request whose reply arrives under this action.
        filter = new IntentFilter();
        filter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        wifiLink = (LinearLayout) findViewById(R.id.wifi_link_ly);
        link = (LinearLayout) findViewById(R.id.link_ly);
        wifiLinkTV = (TextView) findViewById(R.id.wifi_link_tv);
        linkTV = (TextView) findViewById(R.id.link_tv);
        topbar = (CommonToolbar) findViewById(R.id.topbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        mFragments = new ArrayList<Fragment>();

        wiredConnectionFrg = new WiredConnectionFrg();
        wirelessConnectionsFrg = new WirelessConnectionsFrg();
        mFragments.add(wiredConnectionFrg);
        mFragments.add(wirelessConnectionsFrg);

        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(mAdapter);
        // The limit equals the page count (2), so both fragments are kept when off-screen.
        // onMyReceive and the toolbar handler reach into either fragment's views and child list at
        // any time.
        viewPager.setOffscreenPageLimit(mFragments.size());

        // Asks the device for its current WAN setup; the reply is handled in onMyReceive under
        // action GetWanSetting. GlobalVars.currentHome and GlobalVars.editHost are dereferenced
        // here, so both must be set before this screen opens.
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId, "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"");

        link.setOnClickListener(this);
        wifiLink.setOnClickListener(this);
        topbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Positions 0 and 1 cast the wired fragment's first and second child, so those
                // must be StaticConfigFrg and DynamicConfigFrg in that order. Only the wireless
                // save sets result code 10 and closes at once. After a wired save the screen stays
                // open, and onMyReceive closes it when a SettingWan reply reports success.
                if (mCurrentPosition == 0) {
                    StaticConfigFrg staticConfigFrg = (StaticConfigFrg) wiredConnectionFrg.mFragments.get(0);
                    staticConfigFrg.staticSetting();
                } else if (mCurrentPosition == 1) {
                    DynamicConfigFrg dynamicConfigFrg = (DynamicConfigFrg) wiredConnectionFrg.mFragments.get(1);
                    dynamicConfigFrg.dynamicSetting();
                } else if (mCurrentPosition == 2) {

                    wirelessConnectionsFrg.settingSta();
                    setResult(10);
                    finish();
                }
            }
        });
    }

    /**
     * 执行广播接收
     *
     * @param intent 参数
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("onThinkerSetRouterInfoResponse")) {
            Log.e(TAG, "onMyReceive: onThinkerSetRouterInfoResponse" );
            // Every reply cancels the pending timeout task and hides the HUD, whatever action it
            // carries.
            handler.removeCallbacks(task);
            hideWaitingDialog();
            try {
                // The "routerInfo" extra holds the JSON reply, and its "action" field picks the
                // branch. An action matching none of the branches is ignored.
                JSONObject thinker = new JSONObject(intent.getExtras().getString("routerInfo"));
                String action = thinker.getString("action");
                if (action.equals("GetWanSetting")) {
                    // A missing key throws JSONException, and nothing after it in the branch runs.
                    String type = thinker.getString("proto");
                    if (type.equals("dhcp")) {
                        // Only the wired fragment's inner pager moves to its DHCP tab; the outer
                        // page is left as it is.
                        wiredConnectionFrg.viewPager.setCurrentItem(1);
                    } else if (type.equals("static")) {
                        wiredConnectionFrg.viewPager.setCurrentItem(0);
                        StaticConfigFrg staticConfigFrg = (StaticConfigFrg) wiredConnectionFrg.mFragments.get(0);
                        staticConfigFrg.loadOldData(thinker.getString("ipaddr"),
                                thinker.getString("netmask"),
                                thinker.getString("gwaddr"),
                                thinker.getJSONArray("dns"));
                    } else if (type.equals("sta")) {
                        // Moves the outer pager to the wireless page. If the page actually
                        // changes, onPageSelected sets mCurrentPosition to 2. The stored SSID and
                        // key are then shown in the fragment.
                        viewPager.setCurrentItem(1);
                        String ssid = thinker.getString("ssid");
                        String pass = thinker.getString("key");
                        wirelessConnectionsFrg.setSsid(ssid, pass);
                    }
                } else if (action.equals("SettingWan")) {
                    String type = thinker.getString("proto");
                    int result = thinker.getInt("result");
                    if (type.equals("dhcp")) {


                    } else if (type.equals("static")) {


                    } else if (type.equals("sta")) {
                    }
                    // Result 1 counts as success and closes the screen; any other value only shows
                    // the failure toast.
                    if (result == 1) {
                        ToastUtils.show(context, R.string.text_config_success);
                        finish();
                    } else {
                        ToastUtils.show(context, R.string.text_config_fail);
                    }
                } else if (action.equals("GetWifiList")) {
                    // Rebuilds the list from scratch. Each element of "data" is turned into a
                    // string and given to WifiElement.setData, and then the whole list goes to the
                    // wireless fragment's adapter.
                    results.clear();
                    JSONArray mArray = thinker.getJSONArray("data");
                    for (int i = 0; i < mArray.length(); i++) {
                        WifiElement wifiElement = new WifiElement();
                        wifiElement.setData(mArray.get(i).toString());
                        results.add(wifiElement);
                    }
                    wirelessConnectionsFrg.setWifiResultAdapter(results);
                }
            } catch (JSONException e) {
                // A malformed reply is only logged. By this point the HUD is already hidden and
                // the timeout cancelled.
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复点击切换选项回原来的位置
     */
    @SuppressWarnings("deprecation")
    private void restView() {
        // Clears both highlights; each caller then highlights the selected tab, so only one tab
        // looks active.
        link.setBackgroundResource(R.color.transparent);
        wifiLink.setBackgroundResource(R.color.transparent);
        linkTV.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
        wifiLinkTV.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
    }

    @Override
    public void onClick(View v) {
        // Clicks move the outer pager. If the page changes, onPageSelected repeats this
        // highlighting and updates mCurrentPosition.
        switch (v.getId()) {
            case R.id.link_ly:
                restView();
                link.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                linkTV.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(0);
                break;
            case R.id.wifi_link_ly:
                restView();
                wifiLink.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                wifiLinkTV.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPageSelected(int postion) {
        restView();
        switch (postion) {
            case 0:
                // The wired page stores its inner tab index (0 static, 1 DHCP) rather than its own
                // position, so the toolbar saves the form that is showing.
                mCurrentPosition = wiredConnectionFrg.viewPager.getCurrentItem();
                link.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                linkTV.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                // The wireless page stores 2, which the toolbar handler treats as "save station
                // settings".
                mCurrentPosition = 2;
                wifiLink.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                wifiLinkTV.setTextColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }

    /**
     * 显示进度条
     *
     * @param msg        消息提示
     * @param cancelable 未使用
     * @param timeout    超时时间
     */
    public void showWaitingDialog(String msg, boolean cancelable, int timeout) {
        // Hiding first keeps a single HUD on screen. The timeout task fires after timeout
        // milliseconds unless a reply removes it first.
        hideWaitingDialog();
        SimpleHUD.showLoadingMessage(context, msg, true);
        handler.postDelayed(task, timeout);
    }

    public void hideWaitingDialog() {
        SimpleHUD.dismiss();
    }

    /**
     * Posted by showWaitingDialog and removed by onMyReceive and finish. When it runs, it reports
     * a time-out and hides the HUD.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(context, R.string.text_request_time_out);
            hideWaitingDialog();
        }
    };

    @Override
    public void finish() {
        // Removing the task here keeps the time-out toast from appearing after the screen has
        // closed.
        super.finish();
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
