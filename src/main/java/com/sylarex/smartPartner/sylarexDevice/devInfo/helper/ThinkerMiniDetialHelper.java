/*
 * Drives the detail screen for a hub device whose subtype is THINKER_MINI or THINKER_MINI_86, on
 * top of views and fields provided by HostDetialAbstractHelper. The constructor binds views and
 * shows or hides the temperature, humidity, bell and siren rows by subtype. showDevInfo then reads
 * the device state from the native handle, fills the labels and sends a timezone request.
 * Broadcasts received through onMyReceiver refresh the readings and drive the clock from timezone
 * replies. Clicks and returning screens are routed through onViewClick and onActivityResult, and
 * finish stops the clock runnable that those replies may have created.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.debug.HostRemoteDebugAty;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.devInfo.FirmwareUpdataHistory;
import com.sylarex.smartPartner.sylarexDevice.devInfo.TimezoneAty;
import com.sylarex.smartPartner.sylarexDevice.mutiControl.MutiControlSetActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.ChooseSongAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DevTimeZoneCalculateRunnable;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.HomeUtils;
import com.sylarex.smartPartner.utils.MutiCtrlUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.addDevice.esp.EspConfigReadyActivity;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.TempAndHumInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

/**
 * hostType, hostIcon, hostName, context, detialHost, home and isAdmin are not declared here, so
 * they come from the superclass.
 */
public class ThinkerMiniDetialHelper extends HostDetialAbstractHelper {
    /**
     * Created lazily on the first timezone GET reply, reused for later replies and stopped in
     * finish; it stays null if no reply ever arrives.
     */
    private DevTimeZoneCalculateRunnable calculateRunnable;
    private TextView version, macAddr, ipAddr, devState;
    private TextView humValue, temValue, temUnitTv, temTv, humTv, time;
    private RelativeLayout reconfigLayout, resetconfigLayout, sirenly, bellLy, rlhostTem, rlhostHum;
    /**
     * Overwritten on every showDevInfo call with a fresh snapshot from the native device handle.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Passed on to the clock runnable and to showReConfigView; the constructor stores it only
     * after all view setup.
     */
    private Handler handler;

    public ThinkerMiniDetialHelper(BaseActivity act, final DeviceInfo host, final HomeInfo home, Handler handler) {
        super(act, host, home);

        ipAddr = act.findViewById(R.id.ip_show);
        macAddr = act.findViewById(R.id.mac_show);
        time = act.findViewById(R.id.time);
        version = act.findViewById(R.id.version);
        humValue = act.findViewById(R.id.text_hum);
        temValue = act.findViewById(R.id.text_tem);
        temUnitTv = act.findViewById(R.id.tem_unit_tv);
        temTv = act.findViewById(R.id.tem);
        humTv = act.findViewById(R.id.hum);
        rlhostTem = act.findViewById(R.id.hostTem);
        rlhostHum = act.findViewById(R.id.hostHum);
        devState = act.findViewById(R.id.text_online);
        reconfigLayout = act.findViewById(R.id.rl_re_config);
        resetconfigLayout = act.findViewById(R.id.rl_reset_config);
        bellLy = act.findViewById(R.id.item_bell_layout);
        sirenly = act.findViewById(R.id.item_siren_layout);

        // Any other subtype keeps whatever type text and icon the superclass set, and leaves these
        // rows at their layout visibility.
        switch (DeviceUtils.glDevType(host.mSubType)) {
            case THINKER_MINI:
                hostType.setText(R.string.thinker_mini);
                hostIcon.setImageResource(R.drawable.icon_thinker_mini);
                rlhostTem.setVisibility(View.VISIBLE);
                rlhostHum.setVisibility(View.VISIBLE);
                bellLy.setVisibility(View.VISIBLE);
                sirenly.setVisibility(View.VISIBLE);
                break;
            case THINKER_MINI_86:
                hostType.setText(R.string.thinker_mini86);
                hostIcon.setImageResource(R.drawable.icon_thinker_mini_86);
                rlhostTem.setVisibility(View.GONE);
                rlhostHum.setVisibility(View.GONE);
                bellLy.setVisibility(View.GONE);
                sirenly.setVisibility(View.GONE);
                // The 86 model also hides the whole temperature and humidity container, not just
                // the two clickable rows.
                act.findViewById(R.id.ll_tem_hum).setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Hidden for every subtype, so the host_debug_help click case can only fire if something
        // else makes this view visible.
        act.findViewById(R.id.host_debug_help).setVisibility(View.GONE);

        this.handler = handler;
    }

    @Override
    public void onMyReceiver(Intent intent) {
        // The "deviceHomeSetOk" action registered in getBroadcastFilter has no case here and falls
        // through to default.
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                showTemAndHum();
                break;
            case "onDevTimezoneAction":
                // The reply is read from the shared GlobalVars.actInfo rather than from the
                // intent, and only GET replies move the clock.
                if (GlobalVars.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    // Each GET reply restarts the same runnable with the newest timezone, so
                    // repeated replies do not stack extra runnables.
                    if (calculateRunnable == null) {
                        calculateRunnable = new DevTimeZoneCalculateRunnable(handler, time);
                    }
                    calculateRunnable.start(GlobalVars.actInfo.mTimezone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public IntentFilter getBroadcastFilter() {
        // These three actions are what onMyReceiver can see; anything else never reaches it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        return filter;
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);
        // Non-admin users keep only the listeners set by the superclass, so none of the rows below
        // become clickable for them.
        if (!isAdmin) {
            return;
        }

        // TextUtils.equals is null-safe, so the multi-control row appears only when this device's
        // mMd5 matches the home's control center, or when both are null.
        if (TextUtils.equals(detialHost.mMd5, home.mCtrlCenter)) {
            RelativeLayout layouy = context.findViewById(R.id.muti_control);
            layouy.setVisibility(View.VISIBLE);
            layouy.setOnClickListener(listener);
        }
        bellLy.setOnClickListener(listener);
        sirenly.setOnClickListener(listener);
        rlhostTem.setOnClickListener(listener);
        rlhostHum.setOnClickListener(listener);
        context.findViewById(R.id.hostTime).setOnClickListener(listener);
        context.findViewById(R.id.firmware_version).setOnClickListener(listener);
        context.findViewById(R.id.text_host_name).setOnClickListener(listener);
        context.findViewById(R.id.text_config_btn).setOnClickListener(listener);
        context.findViewById(R.id.text_reset_config_btn).setOnClickListener(listener);
        // These are the same views as rlhostTem and rlhostHum, so this repeats the earlier
        // registration with the same listener.
        context.findViewById(R.id.hostTem).setOnClickListener(listener);
        context.findViewById(R.id.hostHum).setOnClickListener(listener);
        context.findViewById(R.id.rl_host_name).setOnClickListener(listener);
        // Registered even when the row stayed hidden because this device is not the control
        // center.
        context.findViewById(R.id.muti_control).setOnClickListener(listener);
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
        // Request 84 comes from the hostTime click; whatever the result, the timezone is queried
        // again, and the reply returns as an onDevTimezoneAction broadcast that restarts the
        // clock.
        if (84 == requestCode) {
            TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId, detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalVars.soLib.deviceHandle.devTimezoneAction(info);
        } else if ((requestCode == 83) && (82 == resultCode)) {
            GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(home.mHomeId, detialHost.mDeviceId);
        }

        // This check is independent of the branch above. On 1102 with RESULT_OK, the ESP
        // config flow opens with the AddDevType that matches the subtype. Any subtype other than
        // the 86 model is treated as the plain mini.
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(context, EspConfigReadyActivity.class);
            if (DeviceUtils.glDevType(detialHost.mSubType) == GlDevType.THINKER_MINI_86) {
                intent.putExtra("devType", AddDevType.ThinkerMini86.ordinal());
            } else {
                intent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del_home:
                delHost();
                break;
            case R.id.text_config_btn:
                // The global flag is set before the config screen opens, so that flow starts in
                // reconfiguration mode.
                GlobalVars.isReConfig = true;
                Intent reConfigIntent = new Intent();
                reConfigIntent.setClass(context, EspConfigReadyActivity.class);
                if (DeviceUtils.glDevType(detialHost.mSubType) == GlDevType.THINKER_MINI_86) {
                    reConfigIntent.putExtra("devType", AddDevType.ThinkerMini86.ordinal());
                } else {
                    reConfigIntent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                }
                context.startActivity(reConfigIntent);
                break;
            case R.id.item_siren_layout:
                startChooseSongAty(false);
                break;
            case R.id.item_bell_layout:
                startChooseSongAty(true);
                break;
            case R.id.host_updata_info:
                Intent intent = new Intent(context, FirmwareUpdataHistory.class);
                intent.putExtra("devType", detialHost.mSubType);
                context.startActivity(intent);
                break;
            case R.id.hostHum:
                startHumTemCalib(true);
                break;
            case R.id.hostTem:
                startHumTemCalib(false);
                break;
            case R.id.rl_host_name:
                changName();
                break;
            case R.id.muti_control:
                // With no multi-control devices the user gets a toast and the settings screen is
                // never opened.
                if (MutiCtrlUtils.getFb1List(context, false).size() == 0) {
                    ToastUtils.show(context, R.string.text_no_muti_control_dev);
                    return;
                } else {
                    context.startActivity(new Intent(context, MutiControlSetActivity.class));
                }
                break;
            case R.id.host_debug_help:
                context.startActivity(new Intent(context, HostRemoteDebugAty.class));
                break;
            case R.id.hostTime:
                // The result comes back in onActivityResult as request 84, which re-queries the
                // timezone.
                context.startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.rl_room:
                changeRoom();
                break;
            default:
                break;
        }
    }

    @Override
    public void delHost() {
        // Nothing is sent until the user confirms; cancel has no listener, and the removal request
        // goes to the native handle asynchronously.
        DialogUtils.showDialog(context, R.string.text_delete_host_tip, DialogType.WarningDialog, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(home.mHomeId, detialHost.mDeviceId);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void showDevInfo() {
        // All the labels below come from this one snapshot, so they agree with each other but not
        // with later state changes until showDevInfo is called again.
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(home.mHomeId, detialHost.mDeviceId);
        hostName.setText(detialHost.mName);
        // A GET with both short arguments at zero only asks for the current timezone; the time
        // label is filled later, when the reply broadcast reaches onMyReceiver.
        TimezoneActionInfo info = new TimezoneActionInfo(home.mHomeId, detialHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalVars.soLib.deviceHandle.devTimezoneAction(info);
        showTemAndHum();
        version.setText(stateInfo.mCurVer);
        macAddr.setText(stateInfo.mMac);
        // LOCAL shows the IP and REMOTE hides it. OFFLINE and NEED_BIND_AGAIN hide MAC, IP, time
        // and version, and give admins the reconfig or reset layout respectively. LOCAL and REMOTE
        // hide only reconfigLayout and leave resetconfigLayout untouched.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                ipAddr.setText(stateInfo.mIp);
                reconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                reconfigLayout.setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                context.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (isAdmin) {
                    showReConfigView(this.reconfigLayout, handler);
                }
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.hostTime).setVisibility(View.GONE);
                context.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (isAdmin) {
                    showReConfigView(resetconfigLayout, handler);
                }
                break;
            default:
                break;
        }
    }

    private void showTemAndHum() {
        // A null result leaves the previous readings on screen, for example before the first
        // "thinkerSubStateOk" broadcast.
        TempAndHumInfo info = GlobalVars.soLib.thinkerHandle.getThinkerTempAndHum(home.mHomeId, detialHost.mDeviceId);
        if (info != null) {
            // Humidity is printed as received, with a percent sign added only on the summary
            // label.
            humValue.setText(info.mHumidity + "");
            humTv.setText(info.mHumidity + "%");
            // 0 means Celsius, anything else Fahrenheit
            int currentUnit = SharePrefUtil.getInt(temValue.getContext(), "TEM_UNIT", 0);
            if (currentUnit == 0) {
                // The temperature arrives in tenths of a degree Celsius, and dividing by 10.0f
                // gives a float, e.g. 235 becomes 23.5 and is shown as "23.5℃".
                temValue.setText(info.mTemperatureTen / 10.0f + "");
                temTv.setText(info.mTemperatureTen / 10.0f + "\u2103");
                temUnitTv.setText("\u2103");
            } else {
                // Conversion starts from the same Celsius float, so the Fahrenheit value inherits
                // the one-decimal source precision before HomeUtils converts it.
                temValue.setText(HomeUtils.transCelsius2Fahrenheit(info.mTemperatureTen / 10.0f) + "");
                temTv.setText(HomeUtils.transCelsius2Fahrenheit(info.mTemperatureTen / 10.0f) + "\u2109");
                temUnitTv.setText("\u2109");
            }
        }
    }

    /**
     * true opens the song chooser for the bell and false for the siren, passed as the "bellType"
     * extra.
     */
    private void startChooseSongAty(boolean b) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", b);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ChooseSongAty.class);
        context.startActivity(intent);
    }


}
