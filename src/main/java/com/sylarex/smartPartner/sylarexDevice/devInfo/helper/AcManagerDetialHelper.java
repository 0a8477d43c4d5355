/*
 * Fills the detail screen for a central air-conditioning controller host. The constructor hides
 * the rows that do not apply to this device type and sets its type label. showDevInfo reads the
 * device state from the SDK and shows or hides the IP and MAC rows to match it. Clicks are sent
 * from onViewClick to the inherited rename and room-change dialogs or to the delete confirmation.
 * Admin status, read by the base class, decides which rows get click listeners.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.helper;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.HomeInfo;
import com.yiyun.tz.R;

public class AcManagerDetialHelper extends HostDetialAbstractHelper {

    private TextView version, ipAddr, devState, macAddr;
    private GlDevStateInfo stateInfo;

    /**
     * super must run first, because it finds hostType and the other shared views that the last
     * line uses.
     */
    public AcManagerDetialHelper(BaseActivity context, DeviceInfo dev, HomeInfo home) {
        super(context, dev, home);

        version = (TextView) context.findViewById(R.id.version);
        ipAddr = (TextView) context.findViewById(R.id.ip_show);
        macAddr = (TextView) context.findViewById(R.id.mac_show);
        devState = (TextView) context.findViewById(R.id.text_online);

        // Removes the temperature, host time, connected-device, debug-help and update rows, which
        // this host type does not use.
        context.findViewById(R.id.ll_img_tem).setVisibility(View.GONE);
        context.findViewById(R.id.hostTime).setVisibility(View.GONE);
        context.findViewById(R.id.p_connect_dev).setVisibility(View.GONE);
        context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
        context.findViewById(R.id.host_updata_info).setVisibility(View.GONE);

        hostType.setText(R.string.text_cen_air_control);
    }
    /**
     * Asks for confirmation first; only the confirm button sends deviceHomeSetNoneReq, which
     * removes the device from the home. Cancel has no listener.
     */
    @Override
    public void delHost() {
        DialogUtils.showDialog(context, R.string.text_sure_del_dev, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalVars.soLib.deviceHandle.deviceHomeSetNoneReq(home.mHomeId,  detialHost.mDeviceId);
                    }
                }, null, true, R.string.text_confirm , R.string.text_cancel);
    }

    /**
     * Subscribes only to "deviceHomeSetOk"; onMyReceiver is inherited, and its base version does
     * nothing.
     */
    @Override
    public IntentFilter getBroadcastFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        return filter;
    }

    /**
     * Reads the state again on each call, so calling it again refreshes the screen. The IP text is
     * only updated in the LOCAL state, while version and MAC are written for every state. The
     * switch has no default, so a state not listed leaves the status text and row visibility as
     * they were.
     */
    @Override
    public void showDevInfo() {
        //刷新设备状态
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(home.mHomeId, detialHost.mDeviceId);
        hostName.setText(detialHost.mName);
        // 当前设备状态
        switch (stateInfo.mState) {
            case REMOTE: // 远程
                devState.setText(R.string.text_remote);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case OFFLINE: // 离线
                devState.setText(R.string.text_offline);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            case LOCAL: // 局域网
                devState.setText(R.string.text_local);
                ipAddr.setText(stateInfo.mIp);

                context.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case NEED_BIND_AGAIN:// 需要重绑定
                devState.setText(R.string.text_need_bind_again);

                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
        }
        version.setText(stateInfo.mCurVer);
        macAddr.setText(stateInfo.mMac);
    }

    /**
     * The name label and the name row both open the rename dialog. Any other id is ignored.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_home:
                delHost();
                break;
            case R.id.text_host_name:
            case R.id.rl_host_name:
                changName();
                break;
            case R.id.rl_room:
                changeRoom();
                break;
            default:
                break;
        }
    }

    /**
     * super wires the delete button for admins; room and name rows are made clickable only for
     * admins too, so other users see the data but cannot edit it.
     */
    @Override
    public void setListener(View.OnClickListener onClickListener) {
        super.setListener(onClickListener);
        if(isAdmin){
            context.findViewById(R.id.rl_room).setOnClickListener(onClickListener);
            context.findViewById(R.id.rl_host_name).setOnClickListener(onClickListener);
        }
    }

}
