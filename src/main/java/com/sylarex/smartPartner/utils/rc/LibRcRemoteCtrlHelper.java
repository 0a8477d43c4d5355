/*
 * Turns one key press on an infrared remote into a raw IR code. checkRealCode first stores the MAC
 * of the remote's host device in GlobalData, then picks a path from the device subtype. Air
 * conditioners send their whole state as a dash-separated string through GetACKeyIRDataTask and
 * read the irdata field of a JSON reply; the other types send the key through
 * GetKeyListAndIrDataTask and get the code text directly. Both paths parse a comma-separated hex
 * reply into bytes and pass them, with the text minus commas, to the callback given at
 * construction.
 */
package com.sylarex.smartPartner.utils.rc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.data.LibRemoteType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetACKeyIRDataTask;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetKeyListAndIrDataTask;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibRcRemoteCtrlHelper {

    private static final String TAG = "LibRcRemoteCtrlHelper";

    private Context context;
    private DeviceInfo device;
    private int ctrKey;
    private RcStateInfo stateInfo;
    private OnCheckTVSTBRealCodeCallBack callBack;

    /**
     * Reports the outcome of checkRealCode. onSucceeded gets the hex text without commas together
     * with its parsed bytes. onFailed gets a localized message and is called only when the TV/STB
     * lookup answers NO_THIS_KEY, matched case-insensitively.
     */
    public interface OnCheckTVSTBRealCodeCallBack {

        void onSucceeded(String code, byte[] data);

        void onFailed(String code);
    }

    /**
     * @param context   context
     * @param key control key
     * @param deviceInfo RC device instance
     * @param state RC state info
     * @param callBack CallBack
     */
    public LibRcRemoteCtrlHelper(Context context, int key, DeviceInfo deviceInfo,
                                 RcStateInfo state, OnCheckTVSTBRealCodeCallBack callBack) {
        this.context = context;
        // The key is used twice: as the key sent on the TV/STB path and as the last field of the
        // air-conditioner state string.
        ctrKey = key;
        device = deviceInfo;
        stateInfo = state;
        this.callBack = callBack;
    }

    /**
     * Writes the global MAC before starting the lookup, storing null when no device in the current
     * home matches the remote's host id. The result, if any, arrives through the callback, not as
     * a return value.
     */
    public void checkRealCode() {
        // Obtain the associated mac
        GlobalData.CLOUD_IR_2019_CTRL_MAC = getCtrlHostMac(stateInfo);
        // obtain real code by key
        getRcRealCodeByKey(ctrKey);
    }

    private String getCtrlHostMac(RcStateInfo info) {
        String mac = null;
        List<DeviceInfo> deviceList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        // Labelled so that a match inside the nested switch leaves the whole loop; a plain break
        // there would only leave the inner switch and keep scanning.
        outer:
        for (DeviceInfo tmpDeviceInfo : deviceList) {
            switch (tmpDeviceInfo.mMainType) {
                // Wireless master device
                case SYLAREX:
                    // A wireless host device supplies its own MAC, once its id equals the remote's
                    // host id.
                    if (tmpDeviceInfo.mDeviceId == info.mHostDeviceId) {
                        mac = GlobalVars.soLib.deviceHandle.
                                getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, tmpDeviceInfo.mDeviceId).mMac;
                        break outer;
                    }
                    break;
                // wired slave device
                case SLAVE:
                    // judge if it is wired master device
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(tmpDeviceInfo.mSubType)) {
                        case RELAY:
                        case RELAY_BETTER:
                            if (tmpDeviceInfo.mDeviceId == info.mHostDeviceId) {
                                // For a relay slave that is the host, the MAC comes from the
                                // device it is attached to, found through getHostInfo, not from
                                // the slave itself.
                                DeviceInfo devInfo = GlobalVars.soLib.slaveHandle.getHostInfo(GlobalVars.currentHome.mHomeId,
                                        tmpDeviceInfo.mDeviceId);
                                mac = GlobalVars.soLib.deviceHandle.
                                        getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, devInfo.mDeviceId).mMac;
                                break outer;
                            }
                            break;
                    }
                    break;
            }
        }
        return mac;
    }

    /**
     * Init(Get) the parameters related to infrared library rc real code
     */
    private void getRcRealCodeByKey(final int key) {
        LibRemoteType remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
        // The subtype is used as an ordinal into DatabaseType, so it must lie between 0 and
        // values().length - 1, or the array access throws.
        DatabaseType type = DatabaseType.values()[device.mSubType];

        switch (type) {

            case AC:
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                remoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                remoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
            // Subtypes other than TV, STB and IPTV keep the initial air-conditioner value and so
            // take the air-conditioner path.
            default:
                break;
        }

        if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {

            Log.e(TAG, "getRcRealCodeByKey: getAirConCtrlCode");
            getAirConCtrlCode();
        } else {
            Log.e(TAG, "getRcRealCodeByKey: getTVSTBCtrlCode");
            getTVSTBCtrlCode(key);
        }
    }

    /**
     * Func: Get the RC real code by key value of specified TV/STB device
     */
    private void getTVSTBCtrlCode(int key) {
        GetKeyListAndIrDataTask task = new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask.TaskType.CTRL,
                device.mSubType, key, String.valueOf(stateInfo.mFileId), new GetKeyListAndIrDataTask.GetKeyListCallback() {
            @Override
            public void onCallback(String result) {
                // A null or "Fail" result ends here with neither callback method called.
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    if (result.equalsIgnoreCase("NO_THIS_KEY")) {// None such key
                        DialogUtils.showDialog(context, R.string.text_none_key_found, DialogType.Common
                                , new OnDialogBtnClickListenerImp() {
                                }, null, false
                                , R.string.text_confirm, R.string.text_cancel);
                        callBack.onFailed(context.getString(R.string.text_none_key_found));
                    } else {
                        // Each comma-separated token is read as hex and narrowed to a byte; for
                        // "1A,FF,03" the bytes are 0x1A, -1 and 0x03, and the code passed on is
                        // "1AFF03".
                        String[] strings = result.split(",");
                        byte[] cmdBytes = new byte[strings.length];
                        for (int i = 0; i < cmdBytes.length; i++) {
                            cmdBytes[i] = (byte) Integer.parseInt(strings[i], 16);
                        }
                        String pulseArrayShortCode = result.replace(",", "");
                        callBack.onSucceeded(pulseArrayShortCode, cmdBytes);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Func: Obtain the air conditioner control command
     */
    private void getAirConCtrlCode() {
        StringBuilder acStateBuilder = new StringBuilder();

        // Each field below turns a state value into one digit, and any value not listed falls to
        // the last digit: power becomes 0 or 1, mode 0 to 4, speed and direction 0 to 3.
        if (stateInfo.mAcPowerState == 0) {
            acStateBuilder.append("0");
        } else {
            acStateBuilder.append("1");
        }
        acStateBuilder.append("-");

        if (stateInfo.mAcMode == 0) {
            acStateBuilder.append("0");
        } else if (stateInfo.mAcMode == 1) {
            acStateBuilder.append("1");
        } else if (stateInfo.mAcMode == 2) {
            acStateBuilder.append("2");
        } else if (stateInfo.mAcMode == 3) {
            acStateBuilder.append("3");
        } else {
            acStateBuilder.append("4");
        }
        acStateBuilder.append("-");


        // Temperature is written as an offset from 16, so 26 gives "10" and 16 gives "0".
        acStateBuilder.append(stateInfo.mAcTemperature - 16);
        acStateBuilder.append("-");


        if (stateInfo.mAcSpeed == 0) {
            acStateBuilder.append("0");
        } else if (stateInfo.mAcSpeed == 1) {
            acStateBuilder.append("1");
        } else if (stateInfo.mAcSpeed == 2) {
            acStateBuilder.append("2");
        } else {
            acStateBuilder.append("3");
        }
        acStateBuilder.append("-");


        if (stateInfo.mAcDirection == 0) {
            acStateBuilder.append("0");
        } else if (stateInfo.mAcDirection == 1) {
            acStateBuilder.append("1");
        } else if (stateInfo.mAcDirection == 2) {
            acStateBuilder.append("2");
        } else {
            acStateBuilder.append("3");
        }
        acStateBuilder.append("-");


        // Only keys 0 to 4 are appended, and any other key leaves the string ending in a dash. For
        // power 1, mode 1, temperature 24, speed 2, direction 0 and key 3, the string is
        // "1-1-8-2-0-3".
        if (ctrKey == 0) {
            acStateBuilder.append("0");
        } else if (ctrKey == 1) {
            acStateBuilder.append("1");
        } else if (ctrKey == 2) {
            acStateBuilder.append("2");
        } else if (ctrKey == 3) {
            acStateBuilder.append("3");
        } else if (ctrKey == 4) {
            acStateBuilder.append("4");
        }

        GetACKeyIRDataTask task = new GetACKeyIRDataTask(context, acStateBuilder.toString(),
                String.valueOf(stateInfo.mFileId), new GetACKeyIRDataTask.GetIRDataCallback() {
            @Override
            public void onCallback(String result) {
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    JSONObject jsonObject;
                    try {
                        // The reply is JSON whose irdata field holds the comma-separated hex
                        // bytes, parsed the same way as on the TV/STB path.
                        jsonObject = new JSONObject(result);
                        String irData = jsonObject.getString("irdata");
                        Log.e(TAG, "onCallback: irdata = " + irData);
                        String[] strings = irData.split(",");
                        byte[] cmdBytes = new byte[strings.length];

                        for (int i = 0; i < cmdBytes.length; i++) {
                            cmdBytes[i] = (byte) Integer.parseInt(strings[i], 16);
                        }
                        String actionIrData = irData.replace(",", "");

                        Log.e(TAG, "onCallback: actionIrData = " + actionIrData);
                        callBack.onSucceeded(actionIrData, cmdBytes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }
}
