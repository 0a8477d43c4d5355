/*
 * Answers the SO library's questions about the phone (language, LAN IP, network and Wi-Fi state)
 * and passes device replies on to the app as local broadcasts. The query methods return at once:
 * the language comes from GlobalVars.languageType and the IP from the system WifiManager.
 * State-change and control replies are forwarded only when GlobalVars.currentHome is set and
 * matches the reply's homeId. Enum fields go into extras as ordinals. The timezone info is stored
 * in GlobalVars.actInfo before its broadcast, since that intent carries no extras.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.gl.CheckSetOnOff;
import com.gl.DeviceHandleObserver;
import com.gl.DeviceStateRecord;
import com.gl.DiscoverDeviceInfo;
import com.gl.StateType;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;

import java.util.ArrayList;

public class DeviceHandleImp extends DeviceHandleObserver {

    private Context context;

    DeviceHandleImp(Context context) {
        this.context = context;
    }

    /**
     * SO库获取当前手机语言
     */
    @Override
    public byte getPhoneLanguage() {
        // The library receives the ordinal of the current language enum, narrowed to a byte, so
        // reordering that enum changes the value sent.
        return (byte) GlobalVars.languageType.ordinal();
    }

    /**
     * SO库获取当前手机IP
     *
     * @return 当前手机IP地址，wifi未开启时为0
     */
    @Override
    public int getPhoneLanIp() {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
        //判断wifi是否开启
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Returned exactly as WifiInfo packs the IPv4 address into an int, with no byte
            // reordering here; Wi-Fi being enabled but not connected can still yield 0.
            int ipAddress = wifiInfo.getIpAddress();
            return ipAddress;
        }
        return 0;
    }

    /**
     * SO库获取当前手机网络状态，固定返回true
     */
    @Override
    public boolean getPhoneInternetState() {
        return true;
    }

    /**
     * SO库是否连接WIFI，固定返回true
     */
    @Override
    public boolean getPhoneWifiState() {
        return true;
    }

    @Override
    public void deviceAutoAddDeleteResp() {
        // A bare intent with a fixed action and no extras, sent directly and not through
        // SoLibraryInit, so receivers learn nothing about which devices changed.
        Intent intent = new Intent("homeDeviceDownloadOk");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void deviceHomeSetResp(StateType stateType, String homeId, DiscoverDeviceInfo defaultDevice) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // Copies the default device's fields into extras, with mMD5 under the key mMd5; a null
        // defaultDevice throws here before anything is sent.
        intent.putExtra("mIp", defaultDevice.mIp);
        intent.putExtra("mName", defaultDevice.mName);
        intent.putExtra("mMd5", defaultDevice.mMD5);
        intent.putExtra("mType", defaultDevice.mType);
        intent.putExtra("mToken", defaultDevice.mToken);
        // Both enums are sent as ordinals, so receivers must decode them with the same enum order.
        intent.putExtra("mMainType", defaultDevice.mMainType.ordinal());
        intent.putExtra("discoverType", defaultDevice.mDiscoverEnum.ordinal());
        SoLibraryInit.sendBroadcast(context, stateType, "deviceHomeSet", intent, null);
    }

    @Override
    public void deviceStateChangeResp(StateType stateType, String homeId, int deviceId) {
        // When no home is selected the reply is dropped; this check must come before mHomeId is
        // read.
        if (GlobalVars.currentHome == null) {
            return;
        }

        // Replies for other homes are ignored; for example, with currentHome H1 and homeId H2
        // nothing is sent.
        if (GlobalVars.currentHome.mHomeId.equals(homeId)) {
            Intent stateIntent = new Intent();
            stateIntent.putExtra("homeId", homeId);
            stateIntent.putExtra("deviceId", deviceId);
            SoLibraryInit.sendBroadcast(context, stateType, "thinkerSubState", stateIntent, null);
        }
    }

    @Override
    public void deviceStateCtrlResp(StateType stateType, String homeId, int deviceId) {
        // Same current-home filter as deviceStateChangeResp, with the result going out under
        // deviceStateCtrl.
        if (GlobalVars.currentHome == null) {
            return;
        }

        if (GlobalVars.currentHome.mHomeId.equals(homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            intent.putExtra("deviceId", deviceId);
            SoLibraryInit.sendBroadcast(context, stateType, "deviceStateCtrl", intent, null);
        }
    }

    @Override
    public void deviceFirmwareUpdateResp(StateType stateType, String homeId, int deviceId, String version) {
        Log.e("FirmwareUpdate", "deviceFirmwareUpdateResp: " + stateType.name());
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        // The firmware version string is sent under the key action, not version.
        intent.putExtra("action", version);
        SoLibraryInit.sendBroadcast(context, stateType, "deviceFirmwareUpdateResp", intent, null);
    }

    @Override
    public void fromDeviceChildlockAct(String s, int i, CheckSetOnOff checkSetOnOff, boolean b, StateType stateType) {

    }

    @Override
    public void fromDeviceRemoteAssist(StateType stateType, String s, int i, CheckSetOnOff checkSetOnOff, boolean b, int i1) {
        Intent intent = new Intent();
        intent.putExtra("homeId", s);
        intent.putExtra("deviceId", i);
        // The on/off check type goes out as an ordinal, together with the port and the boolean
        // flag.
        intent.putExtra("action", checkSetOnOff.ordinal());
        intent.putExtra("port", i1);
        intent.putExtra("onOff", b);
        SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceRemoteAssist", intent, null);

    }

    @Override
    public void formDeviceSetDefaultSubDeviceListResp(StateType state) {
        // Only logs the state; no broadcast is sent for this reply.
        Log.e("fromServerPhone", "fromServerPhoneSetDeviceHome: state = " + state.name());
    }

    @Override
    public void formDeviceStateRecordGet(StateType stateType, String s, int i, ArrayList<DeviceStateRecord> arrayList, byte b) {

    }

    @Override
    public void fromServerPhoneSetDeviceHome(StateType state) {
        Log.e("fromServerPhone", "fromServerPhoneSetDeviceHome: state = " + state.name());
        Intent intent = new Intent("fromServerPhoneSetDeviceHome");
        // The state is sent as an ordinal extra on a fixed action instead of through
        // SoLibraryInit.sendBroadcast.
        intent.putExtra("state", state.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDeviceUpdateResponse(String homeId, int deviceId, UpdateHintFlag flag) {
        Intent intent = new Intent("onDeviceUpdateResponse");
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        // The hint flag enum is sent as its ordinal.
        intent.putExtra("hintFlag", flag.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onZhejiandianxinErrorResponse(String s, String s1, String s2, int i) {

    }

    @Override
    public void onDevTimezoneAction(TimezoneActionInfo actInfo) {
        Intent intent = new Intent("onDevTimezoneAction");
        // Stored before broadcasting, because the intent has no extras and receivers must read the
        // timezone info from GlobalVars.
        GlobalVars.actInfo = actInfo;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
