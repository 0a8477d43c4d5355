/*
 * Runs the detail screen for a host device of subtype THINKER, THINKER_PRO or THINKER_485. The
 * constructor binds the views and sets what is visible for the subtype. showDevInfo fills in state
 * read from GlobalVars.soLib and sends queries for the Wi-Fi, WAN and timezone settings;
 * onMyReceiver then applies the replies that arrive as the broadcasts listed in
 * getBroadcastFilter. setListener wires the click targets, most of them only for admins, and
 * onViewClick sends each click to a dialog, another screen or a library request, with
 * onActivityResult handling what comes back. The calls share global state in GlobalVars (the
 * library handle, the last timezone result and the reconfiguration flag), and finish stops the
 * clock updater that the timezone reply starts.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.debug.HostRemoteDebugAty;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.devInfo.FirmwareUpdataHistory;
import com.sylarex.smartPartner.sylarexDevice.devInfo.GsmModelAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.OuterWorkSettingAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.ThinkerConnectDevs;
import com.sylarex.smartPartner.sylarexDevice.devInfo.TimezoneAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.WiFiManagerAty;
import com.sylarex.smartPartner.sylarexDevice.mutiControl.MutiControlSetActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.ChooseSongAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DevTimeZoneCalculateRunnable;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.HomeUtils;
import com.sylarex.smartPartner.utils.MutiCtrlUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.sylarexDevice.thinkerConfig.ThinkerConfigActivity;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.TempAndHumInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主机详情帮助类
 */
public class ThinkerDetialHelper extends HostDetialAbstractHelper {

    /**
     * 主机的IP
     */
    private TextView ipAddr;
    /**
     * 主机的Mac
     */
    private TextView macAddr;
    /**
     * 主机所连Wifi
     */
    private TextView wifiName;
    /**
     * 主机时间
     */
    private TextView time;
    /**
     * 主机版本号
     */
    private TextView version;
    /**
     * 客户显示的湿度值
     */
    private TextView humValue;
    /**
     * 客户显示的温度值
     */
    private TextView temValue;
    /**
     * 摄氏或者华氏度
     */
    private TextView temTv;
    /**
     * 带单位的湿度
     **/
    private TextView humTv;
    /**
     * Shows only the temperature unit symbol (℃ or ℉), chosen by the TEM_UNIT preference in
     * showTemAndHum.
     */
    private TextView temUnitTv;
    /**
     * 网络设置提示语
     */
    private TextView netWorkSettingTv;
    /**
     * 状态
     */
    private TextView devState;
    /**
     * 重新配置布局
     */
    private RelativeLayout reconfigLayout;
    /**
     * Reconfiguration layout used when the state is NEED_BIND_AGAIN; reconfigLayout is used when
     * the state is OFFLINE.
     */
    private RelativeLayout resetconfigLayout;
    /**
     * Made visible for every subtype in the constructor; clickable only for admins (see
     * setListener).
     */
    private RelativeLayout wifiManageLayout;
    private RelativeLayout outsideNetSettingLayout;
    /**
     * Snapshot of the host state, read at the start of showDevInfo; the switch and the version and
     * MAC fields there depend on it.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Created on the first timezone GET reply and reused for later replies; finish stops it.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;
    /**
     * Bell ringtone entry; visible only for THINKER_PRO and hidden for THINKER and THINKER_485.
     */
    private RelativeLayout dellLayout;
    private RelativeLayout sirenLayout;
    /**
     * Handler passed in by the activity; it goes to showReConfigView and to the timezone clock
     * updater, so it must outlive both.
     */
    private Handler handler;
    private RelativeLayout rlhostHum;
    private RelativeLayout rlhostTem;

    /**
     * Looks up every view from the activity layout, then sets the icon, type name and optional
     * rows from the subtype. THINKER_PRO shows the bell and siren rows but hides GSM. THINKER
     * shows GSM and hides bell and siren. THINKER_485 hides those rows and the whole temperature
     * and humidity block. Any other subtype keeps the layout's own visibility. hostIcon and
     * hostType are inherited from the abstract helper.
     */
    public ThinkerDetialHelper(BaseActivity context, DeviceInfo host, HomeInfo home, Handler handler) {
        super(context, host, home);

        ipAddr = (TextView) context.findViewById(R.id.ip_show);
        macAddr = (TextView) context.findViewById(R.id.mac_show);
        wifiName = (TextView) context.findViewById(R.id.wifiName);
        time = (TextView) context.findViewById(R.id.time);
        version = (TextView) context.findViewById(R.id.version);

        humValue = (TextView) context.findViewById(R.id.text_hum);
        temValue = (TextView) context.findViewById(R.id.text_tem);
        temTv = (TextView) context.findViewById(R.id.tem);
        humTv = (TextView) context.findViewById(R.id.hum);
        temUnitTv = (TextView) context.findViewById(R.id.tem_unit_tv);
        devState = (TextView) context.findViewById(R.id.text_online);
        rlhostTem = (RelativeLayout) context.findViewById(R.id.hostTem);
        rlhostHum = (RelativeLayout) context.findViewById(R.id.hostHum);
        netWorkSettingTv = (TextView) context.findViewById(R.id.network_setting_tv);
        reconfigLayout = (RelativeLayout) context.findViewById(R.id.rl_re_config);
        resetconfigLayout = (RelativeLayout) context.findViewById(R.id.rl_reset_config);
        outsideNetSettingLayout = (RelativeLayout) context.findViewById(R.id.outside_net_setting);
        wifiManageLayout = (RelativeLayout) context.findViewById(R.id.wifi_manager);
        dellLayout = (RelativeLayout) context.findViewById(R.id.item_bell_layout);
        sirenLayout = (RelativeLayout) context.findViewById(R.id.item_siren_layout);
        // The same subtype mapping decides the devType extra sent to ThinkerConfigActivity in
        // onViewClick and onActivityResult.
        switch (DeviceUtils.glDevType(host.mSubType)) {
            case THINKER_PRO:
                hostIcon.setImageResource(R.drawable.icon_thinker_pro);
                hostType.setText(R.string.thinker_pro);
                context.findViewById(R.id.GSM_Model).setVisibility(View.GONE);
                dellLayout.setVisibility(View.VISIBLE);
                sirenLayout.setVisibility(View.VISIBLE);
                rlhostTem.setVisibility(View.VISIBLE);
                rlhostHum.setVisibility(View.VISIBLE);
                break;
            case THINKER:
                hostIcon.setImageResource(R.drawable.room_thinker);
                hostType.setText(R.string.thinker);
                context.findViewById(R.id.GSM_Model).setVisibility(View.VISIBLE);
                dellLayout.setVisibility(View.GONE);
                sirenLayout.setVisibility(View.GONE);
                rlhostTem.setVisibility(View.VISIBLE);
                rlhostHum.setVisibility(View.VISIBLE);
                break;
            case THINKER_485:
                Log.e("THINKER_485","THINKER_485  ");
                hostIcon.setImageResource(R.drawable.room_thinker_485);
                hostType.setText(R.string.thinker485);
                context.findViewById(R.id.GSM_Model).setVisibility(View.GONE);
                dellLayout.setVisibility(View.GONE);
                sirenLayout.setVisibility(View.GONE);
                context.findViewById(R.id.ll_tem_hum).setVisibility(View.GONE);
                context.findViewById(R.id.hostTem).setVisibility(View.GONE);
                context.findViewById(R.id.hostHum).setVisibility(View.GONE);
                rlhostTem.setVisibility(View.GONE);
                rlhostHum.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // Outer-network and Wi-Fi management rows are shown whatever the subtype.
        outsideNetSettingLayout.setVisibility(View.VISIBLE);
        wifiManageLayout.setVisibility(View.VISIBLE);
        this.handler = handler;
    }

    @Override
    public void delHost() {
        // Asks for confirmation first; the request to detach the host from the home is sent only
        // from the confirm button's callback.
        DialogUtils.showDialog(context, R.string.text_delete_host_tip, DialogType.WarningDialog, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                Log.e("ThinkerDetialHelper", " id:" + detialHost.mDeviceId + " name:" + detialHost.mName);
                // Sends the detach request for this home and device id; the filter below registers
                // deviceHomeSetOk alongside the other actions.
                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(home.mHomeId, detialHost.mDeviceId);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public IntentFilter getBroadcastFilter() {
        // Actions this helper wants delivered to onMyReceiver; each action the switch there
        // handles is registered here.
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("onDevTimezoneAction");
        myFilter.addAction("thinkerSubStateOk");
        myFilter.addAction("deviceHomeSetOk");
        myFilter.addAction("onThinkerSetRouterInfoResponse");
        return myFilter;
    }

    @Override
    public void showDevInfo() {
        // Must run first, because the version, MAC and state switch below all read stateInfo.
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(home.mHomeId, detialHost.mDeviceId);
        hostName.setText(detialHost.mName);
        // Router queries are sent as JSON text whose action field names the setting. The replies
        // come back as onThinkerSetRouterInfoResponse broadcasts carrying the same action value,
        // and onMyReceiver sorts them by it.
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(home.mHomeId, detialHost.mDeviceId, "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"");
        GlobalVars.soLib.thinkerHandle.thinkerSetRouterInfo(home.mHomeId, detialHost.mDeviceId, "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"");
        // GET action with both short values set to 0; the reply is read from GlobalVars.actInfo in
        // onMyReceiver.
        TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId, detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalVars.soLib.deviceHandle.devTimezoneAction(info);

        // Shows whatever temperature and humidity are cached now; a thinkerSubStateOk broadcast
        // refreshes them later.
        showTemAndHum();

        /** 版本号 */
        version.setText(stateInfo.mCurVer);
        /** mac地址 */
        macAddr.setText(stateInfo.mMac);

        // LOCAL shows every info row including the IP, and REMOTE shows the same rows but hides
        // the IP. OFFLINE and NEED_BIND_AGAIN hide the MAC, IP, time, debug and firmware rows.
        // Only in those two states does an admin get a reconfiguration view, each with its own
        // layout. A non-admin sees neither.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                ipAddr.setText(stateInfo.mIp);
                reconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                reconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (isAdmin) {
                    showReConfigView(reconfigLayout, handler);
                }
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (isAdmin) {
                    showReConfigView(resetconfigLayout, handler);
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onMyReceiver(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // The timezone result is taken from the global GlobalVars.actInfo, not from the intent
            // extras, and only a GET reply restarts the clock.
            case "onDevTimezoneAction":
                if (GlobalVars.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    calculateRunnable.start(GlobalVars.actInfo.mTimezone);
                }
                break;
            case "thinkerSubStateOk":
                showTemAndHum();
                break;
            case "onThinkerSetRouterInfoResponse":
                try {
                    // Reads the routerInfo extra as a JSON object. A missing key or bad JSON
                    // throws JSONException, which is logged and leaves the views unchanged.
                    JSONObject obj = new JSONObject(intent.getExtras().getString("routerInfo"));
                    String value = obj.getString("action");
                    if (value.equals("GetWifiSetting")) {
                        /** wifi名 **/
                        String ssid = obj.getString("ssid");
                        wifiName.setText(ssid);
                    } else if (value.equals("GetWanSetting")) {
                        // The WAN mode key is read as "roto"; values dhcp, static and sta pick the
                        // matching label, and any other value leaves the previous text.
                        String roto = obj.getString("roto");
                        if(roto.equals("dhcp")) {
                            netWorkSettingTv.setText(R.string.text_dyn_ip);
                        } else if(roto.equals("static")) {
                            netWorkSettingTv.setText(R.string.text_static_ip);
                        } else if(roto.equals("sta")) {
                            netWorkSettingTv.setText(R.string.text_sta);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes each click by view id. Which ids can reach here depends on the listeners attached in
     * setListener, so most branches only fire for admins.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_room:
                changeRoom();
                break;
            case R.id.rl_host_name:
                changName();
                break;
            // 多控模式
            case R.id.muti_control:
                // When getFb1List returns an empty list, a toast is shown and the method returns
                // without opening the multi-control screen.
                if (MutiCtrlUtils.getFb1List(context, false).size() == 0) {
                    ToastUtils.show(context, R.string.text_no_muti_control_dev);
                    return;
                }
                context.startActivity(new Intent(context, MutiControlSetActivity.class));
                break;

            case R.id.btn_del_home:
                delHost();
                break;
            case R.id.host_debug_help:
                context.startActivity(new Intent(context, HostRemoteDebugAty.class));
                break;
            case R.id.text_config_btn:
                Log.e("config", "text_config_btn: ");
                Intent addIntent = new Intent();
                // Sets the global reconfiguration flag before starting the config screen. The
                // devType extra holds an AddDevType ordinal: THINKER maps to Thinker, THINKER_PRO
                // to ThinkerPro, and every other subtype to Thinker485.
                GlobalVars.isReConfig = true;
                addIntent.setClass(context, ThinkerConfigActivity.class);
                if (DeviceUtils.glDevType(detialHost.mSubType) == GlDevType.THINKER) {
                    addIntent.putExtra("devType", AddDevType.Thinker.ordinal());
                } else if (DeviceUtils.glDevType(detialHost.mSubType) == GlDevType.THINKER_PRO) {
                    addIntent.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                } else {
                    addIntent.putExtra("devType", AddDevType.Thinker485.ordinal());
                }
                context.startActivity(addIntent);
                break;
            case R.id.p_connect_dev:
                context.startActivity(new Intent(context, ThinkerConnectDevs.class));
                break;
            case R.id.hostTime:
                // Request code 84 makes onActivityResult ask the host for its timezone again when
                // this screen returns.
                context.startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.GSM_Model: {
                context.startActivity(new Intent(context, GsmModelAty.class));
            }
            break;
            case R.id.hostTem:
                startHumTemCalib(false);
                break;
            case R.id.hostHum:
                startHumTemCalib(true);
                break;
            case R.id.outside_net_setting:
                // Request code 10 is paired with result code 10 in onActivityResult, which then
                // shows the wait-and-check-light dialog.
                context.startActivityForResult(new Intent(context, OuterWorkSettingAty.class), 10);
                break;
            case R.id.wifi_manager:
                context.startActivity(new Intent(context, WiFiManagerAty.class));
                // Replaces the default transition with a slide-up entry and fade-out exit; it must
                // follow startActivity to apply.
                context.overridePendingTransition(R.anim.activity_up, R.anim.fade_out);
                break;
            case R.id.item_bell_layout:
                startChooseSongAty(true);
                break;
            case R.id.item_siren_layout:
                startChooseSongAty(false);
                break;
            case R.id.host_updata_info:
                Intent intent = new Intent(context, FirmwareUpdataHistory.class);
                // Here devType carries the raw mSubType value, unlike the AddDevType ordinal sent
                // to ThinkerConfigActivity under the same key.
                intent.putExtra("devType", detialHost.mSubType);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);
        context.findViewById(R.id.GSM_Model).setOnClickListener(listener);

        if (TextUtils.equals(detialHost.mMd5, home.mCtrlCenter)) {
            LinearLayout layout = (LinearLayout) context.findViewById(R.id.p_connect_dev);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(listener);

            if (!isAdmin) {
                return;
            }
            RelativeLayout rlLayout = (RelativeLayout) context.findViewById(R.id.muti_control);
            rlLayout.setVisibility(View.VISIBLE);
            rlLayout.setOnClickListener(listener);
        }

        if (!isAdmin) {
            return;
        }

        // Admin-only click targets from here to the end of the method.
        rlhostTem.setOnClickListener(listener);
        rlhostHum.setOnClickListener(listener);
        outsideNetSettingLayout.setOnClickListener(listener);
        wifiManageLayout.setOnClickListener(listener);

        dellLayout.setOnClickListener(listener);
        sirenLayout.setOnClickListener(listener);
        context.findViewById(R.id.hostTime).setOnClickListener(listener);
        context.findViewById(R.id.firmware_version).setOnClickListener(listener);
        context.findViewById(R.id.text_host_name).setOnClickListener(listener);
        // reconfigLayout
        context.findViewById(R.id.text_config_btn).setOnClickListener(listener);
        // Both reconfiguration buttons get the listener even though at most one layout is shown,
        // set by the state in showDevInfo.
        context.findViewById(R.id.text_reset_config_btn).setOnClickListener(listener);

        context.findViewById(R.id.rl_host_name).setOnClickListener(listener);
        context.findViewById(R.id.muti_control).setOnClickListener(listener);
        context.findViewById(R.id.host_debug_help).setOnClickListener(listener);
        context.findViewById(R.id.host_updata_info).setOnClickListener(listener);
        context.findViewById(R.id.rl_room).setOnClickListener(listener);
    }

    @Override
    public void finish() {
        super.finish();
        if (calculateRunnable != null) {
            calculateRunnable.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 84 returns from the timezone screen and re-sends the GET whatever the result code. 83
        // with result 82 refreshes the temperature and humidity and requests a single state check.
        // 10 with result 10 shows a notice dialog. 1102 with RESULT_OK opens the config screen
        // with the same devType mapping as text_config_btn, but without setting
        // GlobalVars.isReConfig.
        if (84 == requestCode) {
            TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId, detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalVars.soLib.deviceHandle.devTimezoneAction(info);
        } else if (83 == requestCode
                && 82 == resultCode) {
            showTemAndHum();
            GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(home.mHomeId, detialHost.mDeviceId);
        } else if (requestCode == 10 && resultCode == 10) {
            DialogUtils.showDialog(this.context, R.string.text_wait_and_check_light_status, DialogType.Common,
                    new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
        } else if (requestCode == 1102) {
            if (Activity.RESULT_OK == resultCode) {
                Intent addIntent = new Intent(context, ThinkerConfigActivity.class);
                if (DeviceUtils.glDevType(detialHost.mSubType) == GlDevType.THINKER) {
                    addIntent.putExtra("devType", AddDevType.Thinker.ordinal());
                } else if (DeviceUtils.glDevType(detialHost.mSubType) == GlDevType.THINKER_PRO) {
                    addIntent.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                } else {
                    addIntent.putExtra("devType", AddDevType.Thinker485.ordinal());
                }
                context.startActivity(addIntent);
            }
        }
    }

    /**
     * 显示温湿度
     */
    private void showTemAndHum() {
        // Does nothing when the library returns null, so the previous values stay on screen.
        TempAndHumInfo tempAndHumInfo = GlobalVars.soLib.thinkerHandle.getThinkerTempAndHum(home.mHomeId, detialHost.mDeviceId);
        if (tempAndHumInfo != null) {

            // Humidity is printed in float form, so a value of 55 shows as "55.0" and "55.0%".
            humValue.setText("" + Float.valueOf(tempAndHumInfo.mHumidity));
            humTv.setText(Float.valueOf(tempAndHumInfo.mHumidity) + "%");
            // A TEM_UNIT preference of 0, or one never set, shows Celsius; any other value
            // converts to Fahrenheit through HomeUtils. The stored value is in tenths of a degree,
            // so 235 becomes 23.5 and shows as "23.5℃".
            if (SharePrefUtil.getInt(temValue.getContext(), "TEM_UNIT", 0) == 0) {
                temValue.setText("" + tempAndHumInfo.mTemperatureTen / 10f);
                temTv.setText(tempAndHumInfo.mTemperatureTen / 10f + "\u2103");
                temUnitTv.setText("\u2103");
            } else {
                temValue.setText("" + HomeUtils.transCelsius2Fahrenheit(tempAndHumInfo.mTemperatureTen / 10f));
                temTv.setText(HomeUtils.transCelsius2Fahrenheit(tempAndHumInfo.mTemperatureTen / 10f) + "\u2109");
                temUnitTv.setText("\u2109");
            }
        }
    }

    /**
     * 跳转到选择铃声界面
     *
     * @param bellType 报警铃声 or 门铃铃声
     */
    private void startChooseSongAty(boolean bellType) {
        // bellType is true when opened from the bell row and false from the siren row;
        // ChooseSongAty reads it from the extras bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", bellType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ChooseSongAty.class);
        context.startActivity(intent);
    }
}
