/*
 * Part of the stand-in for the vendor's web services (see CloudServer): the account behind the
 * open API and the voice service, read and controlled through the SDK stand-in's engine (com.gl.Api)
 * with the same handle calls the app makes, as the cloud relays to the devices.
 */
package cloud;

import com.gl.AcPanelStateInfo;
import com.gl.Api;
import com.gl.ColorBulbState;
import com.gl.DbAcCtrlInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.KeyInfo;
import com.gl.PlugCtrlState;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylarex.openSystemSdk.utils.MD5Generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The signed-in account of the engine: its homes and devices as the cloud reports them, and the
 * controls the cloud passes on. A control succeeds when the device's state reads back as asked.
 */
final class Account {

    /** Air-conditioner modes, speeds and swing directions by value, as the open API names them. */
    static final List<String> AC_MODES = Arrays.asList("auto", "cold", "dehumidification", "airsupply", "heat");
    static final List<String> AC_SPEEDS = Arrays.asList("auto", "d1", "d2", "d3", "d4");
    static final List<String> AC_DIRS = Arrays.asList("auto", "d1", "d2", "d3", "d4");
    /** The panel's modes (0 cooling, 1 heating) and fan speeds (1 low to 3 high). */
    static final List<String> PANEL_MODES = Arrays.asList("cold", "heat");
    static final List<String> PANEL_SPEEDS = Arrays.asList("auto", "low", "mid", "high");

    private static final Properties TYPES = CloudServer.properties("types.properties");

    final Api api;
    final CloudServer cloud;

    Account(Api api, CloudServer cloud) {
        this.api = api;
        this.cloud = cloud;
    }

    /**
     * Whether username and session (the session's bytes in hex) are the signed-in account's.
     */
    boolean signedIn(String username, String session) {
        return api.hasLogin() && api.getCurUsername().equals(username)
                && MD5Generator.bytes2String(api.observerUserHandle().userGetRemoteSession()).equalsIgnoreCase(session);
    }

    /** The account's home with the id, or null. */
    HomeInfo home(String homeId) {
        for (HomeInfo home : api.observerHomeHandle().getHomeList()) {
            if (home.mHomeId.equals(homeId)) {
                return home;
            }
        }
        return null;
    }

    /** The devices of the home the cloud knows a type code for. */
    List<DeviceInfo> devices(String homeId) {
        List<DeviceInfo> devices = new ArrayList<>();
        for (DeviceInfo d : api.observerRoomHandle().getDeviceListAll(homeId)) {
            if (code(d) >= 0) {
                devices.add(d);
            }
        }
        return devices;
    }

    /** The home's device with the md5 and sub id, or null. */
    DeviceInfo device(String homeId, String md5, int subId) {
        for (DeviceInfo d : devices(homeId)) {
            if (d.mMd5.equalsIgnoreCase(md5) && d.mSubId == subId) {
                return d;
            }
        }
        return null;
    }

    /** The name of the device's kind in the SDK's enum of its main type, or "" if unknown. */
    String kind(DeviceInfo d) {
        Enum<?>[] kinds;
        switch (d.mMainType) {
            case SYLAREX:
                kinds = GlDevType.values();
                break;
            case SLAVE:
                return String.valueOf(api.observerRoomHandle().getSlaveType(d.mSubType));
            case DATABASE:
                kinds = com.gl.DatabaseType.values();
                break;
            case CUSTOM:
                kinds = com.gl.CustomType.values();
                break;
            default:
                return "";
        }
        return d.mSubType >= 0 && d.mSubType < kinds.length ? kinds[d.mSubType].name() : "";
    }

    /** The cloud's sub_type code of the device (cloud/types.properties), or -1. */
    int code(DeviceInfo d) {
        String code = TYPES.getProperty(mainType(d) + "." + kind(d));
        return code == null ? -1 : Integer.parseInt(code);
    }

    static String mainType(DeviceInfo d) {
        return d.mMainType.name().toLowerCase(java.util.Locale.ENGLISH);
    }

    /**
     * Whether the device can be reached: a Wi-Fi device by its own state, a sub-device or remote
     * by its host's.
     */
    boolean online(String homeId, DeviceInfo d) {
        DevConnectState state;
        switch (d.mMainType) {
            case SYLAREX:
                state = api.observerDeviceHandle().getGLDeviceStateInfo(homeId, d.mDeviceId).mState;
                break;
            case SLAVE:
                state = api.observerSlaveHandle().getSlaveState(homeId, d.mDeviceId).mOnline;
                break;
            default:
                state = api.observerRCHandle().getRcState(homeId, d.mDeviceId).mOnline;
                break;
        }
        return state == DevConnectState.LOCAL || state == DevConnectState.REMOTE;
    }

    /**
     * The device as the open API lists it: ids, names, type codes and the state of its kind
     * under property, with its keys (remotes) or road names (switches).
     */
    JsonObject describe(String homeId, DeviceInfo d) {
        JsonObject json = new JsonObject();
        boolean online = online(homeId, d);
        json.addProperty("md5", d.mMd5);
        json.addProperty("state", online ? "online" : "offline");
        json.addProperty("name", d.mName);
        json.addProperty("main_type", mainType(d));
        json.addProperty("device_id", d.mDeviceId);
        json.addProperty("sub_type", code(d));
        json.addProperty("room_id", d.mRoomId);
        json.addProperty("sub_id", d.mSubId);
        JsonObject p = new JsonObject();
        p.addProperty("status", online ? 1 : 0);
        String kind = kind(d);
        switch (d.mMainType) {
            case SYLAREX:
                if (kind.startsWith("PLUG")) {
                    p.addProperty("sw", api.observerPlugHandle().getPlugState(homeId, d.mDeviceId).mPlugOneState ? 1 : 0);
                } else if (kind.startsWith("FEEDBACK_SWITCH")) {
                    FeedbackSwitchState s = api.observerSingleHandle().getFeedbackSwitchState(homeId, d.mDeviceId);
                    roads(p, s.mSwitchA, s.mSwitchB, s.mSwitchC, s.mSwitchD);
                    json.add("fbs", roadNames(homeId, d));
                } else if (kind.equals("WIFI_CURTAIN")) {
                    p.addProperty("value", api.observerSingleHandle().getWifiCurtainState(homeId, d.mDeviceId));
                } else if (kind.startsWith("RGBW")) {
                    ColorBulbState s = api.observerSingleHandle().getColorBulbState(homeId, d.mDeviceId);
                    p.addProperty("switch", s.mOnOff ? 1 : 0);
                    p.addProperty("model", s.mMode);
                    p.addProperty("white", s.mWhite);
                    p.addProperty("red", s.mRed);
                    p.addProperty("green", s.mGreen);
                    p.addProperty("blue", s.mBlue);
                    p.addProperty("brightness", s.mBrightness);
                }
                break;
            case SLAVE:
                SlaveStateInfo s = api.observerSlaveHandle().getSlaveState(homeId, d.mDeviceId);
                if (kind.equals(SlaveType.MANIPULATOR.name())) {
                    p.addProperty("sw", s.mManipulatorState ? 1 : 0);
                } else if (kind.equals(SlaveType.CURTAIN.name())) {
                    p.addProperty("value", s.mCurtainState);
                } else if (kind.equals(SlaveType.AIR_CON_PANEL.name())) {
                    AcPanelStateInfo a = api.observerSlaveHandle().getAcPanelState(homeId, d.mDeviceId);
                    p.addProperty("switch", a.mPower ? "on" : "off");
                    p.addProperty("model", name(PANEL_MODES, a.mMode));
                    p.addProperty("speed", name(PANEL_SPEEDS, a.mSpeed));
                    p.addProperty("temp", a.mTemperature);
                } else {
                    roads(p, s.mSwitchA, s.mSwitchB, s.mSwitchC, s.mSwitchD);
                    json.add("fbs", roadNames(homeId, d));
                }
                break;
            case DATABASE:
                if (kind.equals("AC")) {
                    RcStateInfo r = api.observerRCHandle().getRcState(homeId, d.mDeviceId);
                    p.addProperty("switch", r.mAcPowerState == 0 ? "on" : "off");
                    p.addProperty("model", name(AC_MODES, r.mAcMode));
                    p.addProperty("speed", name(AC_SPEEDS, r.mAcSpeed));
                    p.addProperty("dir", name(AC_DIRS, r.mAcDirection));
                    p.addProperty("temp", r.mAcTemperature);
                }
                break;
            case CUSTOM:
                JsonArray keys = new JsonArray();
                for (KeyInfo key : api.observerRCHandle().getKeyList(homeId, d.mDeviceId)) {
                    JsonObject k = new JsonObject();
                    k.addProperty("name", key.mName);
                    keys.add(k);
                }
                json.add("keys", keys);
                break;
            default:
                break;
        }
        json.add("property", p);
        return json;
    }

    private static void roads(JsonObject p, boolean a, boolean b, boolean c, boolean d) {
        p.addProperty("sw1", a ? 1 : 0);
        p.addProperty("sw2", b ? 1 : 0);
        p.addProperty("sw3", c ? 1 : 0);
        p.addProperty("sw4", d ? 1 : 0);
    }

    private JsonArray roadNames(String homeId, DeviceInfo d) {
        JsonArray fbs = new JsonArray();
        List<String> notes = api.observerRoomHandle().getSwitchNoteList(homeId, d.mDeviceId);
        for (int i = 0; i < notes.size(); i++) {
            JsonObject fb = new JsonObject();
            fb.addProperty("road", i + 1);
            fb.addProperty("name", notes.get(i));
            fbs.add(fb);
        }
        return fbs;
    }

    static String name(List<String> names, int value) {
        return value >= 0 && value < names.size() ? names.get(value) : String.valueOf(value);
    }

    /**
     * Turns road (1 to 4) of a switch, the outlet of a plug, a manipulator or a bulb on or off.
     */
    boolean setOn(String homeId, DeviceInfo d, int road, boolean on) {
        String kind = kind(d);
        int id = d.mDeviceId;
        if (d.mMainType == DeviceMainType.SYLAREX && kind.startsWith("PLUG")) {
            api.observerPlugHandle().plugCtrl(homeId, id, new PlugCtrlState(true, false, false, false, on, false, false, false));
        } else if (d.mMainType == DeviceMainType.SYLAREX && kind.startsWith("FEEDBACK_SWITCH")) {
            api.observerSingleHandle().feedbackSwitchCtrl(homeId, id, road, on);
        } else if (d.mMainType == DeviceMainType.SYLAREX && kind.startsWith("RGBW")) {
            ColorBulbState s = api.observerSingleHandle().getColorBulbState(homeId, id);
            s.mOnOff = on;
            api.observerSingleHandle().colorBulbCtrl(homeId, id, s);
        } else if (d.mMainType == DeviceMainType.SLAVE && kind.equals(SlaveType.MANIPULATOR.name())) {
            api.observerSlaveControl().ctrlManipulatorReq(homeId, id, on);
        } else if (d.mMainType == DeviceMainType.SLAVE && !kind.equals(SlaveType.CURTAIN.name())
                && !kind.equals(SlaveType.AIR_CON_PANEL.name())) {
            api.observerSlaveControl().thinkerCtrlSwitchReq(homeId, id, road, on);
        } else {
            return false;
        }
        return isOn(homeId, d, road) == on;
    }

    /** Whether road (1 to 4) of a switch, a plug, a manipulator or a bulb is on. */
    boolean isOn(String homeId, DeviceInfo d, int road) {
        JsonObject p = describe(homeId, d).getAsJsonObject("property");
        String field = p.has("sw") ? "sw" : p.has("switch") ? "switch" : "sw" + Math.max(1, Math.min(4, road));
        return p.has(field) && p.get(field).getAsInt() == 1;
    }

    /** Moves a curtain to percent (0 closed, 100 open), or stops it when percent is null. */
    boolean setCurtain(String homeId, DeviceInfo d, Integer percent) {
        int id = d.mDeviceId;
        if (d.mMainType == DeviceMainType.SYLAREX && kind(d).equals("WIFI_CURTAIN")) {
            if (percent == null) {
                api.observerSingleHandle().curtainStop(homeId, id);
                return true;
            }
            api.observerSingleHandle().curtainCtrl(homeId, id, percent);
            return api.observerSingleHandle().getWifiCurtainState(homeId, id) == percent;
        }
        if (d.mMainType == DeviceMainType.SLAVE && kind(d).equals(SlaveType.CURTAIN.name())) {
            if (percent == null) {
                percent = api.observerSlaveHandle().getSlaveState(homeId, id).mCurtainState;
            }
            api.observerSlaveControl().thinkerCtrlCurtainReq(homeId, id, percent);
            return api.observerSlaveHandle().getSlaveState(homeId, id).mCurtainState == percent;
        }
        return false;
    }

    /** Sets a colour bulb or light strip. */
    boolean setBulb(String homeId, DeviceInfo d, ColorBulbState state) {
        api.observerSingleHandle().colorBulbCtrl(homeId, d.mDeviceId, state);
        ColorBulbState now = api.observerSingleHandle().getColorBulbState(homeId, d.mDeviceId);
        return now.mOnOff == state.mOnOff && now.mMode == state.mMode && now.mBrightness == state.mBrightness;
    }

    /**
     * Sets an air-conditioner panel, with the infrared code of its air conditioner when it has
     * one from the code library.
     */
    boolean setPanel(String homeId, DeviceInfo d, AcPanelStateInfo state) {
        int fileId = api.observerSlaveHandle().getSlaveState(homeId, d.mDeviceId).mFileId;
        String irData = fileId == 0 ? "" : IrLibrary.hex(IrLibrary.acFrame(fileId, state.mPower ? 0 : 1,
                state.mMode == 0 ? 1 : 4, state.mTemperature, state.mSpeed, 0, 0)).replace(",", "").toUpperCase();
        api.observerSlaveControl().thinkerCtrlAcPanelReq(homeId, d.mDeviceId, state, irData);
        AcPanelStateInfo now = api.observerSlaveHandle().getAcPanelState(homeId, d.mDeviceId);
        return now.mPower == state.mPower && now.mMode == state.mMode && now.mSpeed == state.mSpeed
                && now.mTemperature == state.mTemperature;
    }

    /**
     * Sends an air conditioner of the code library its new state, with the code the library gives
     * for it.
     */
    boolean setAc(String homeId, DeviceInfo d, DbAcCtrlInfo info, int key) {
        int fileId = api.observerRCHandle().getRcState(homeId, d.mDeviceId).mFileId;
        byte[] code = IrLibrary.acFrame(fileId, info.mPowerState, info.mMode, info.mTemperature, info.mSpeed,
                info.mDirection, key);
        if (code == null) {
            return false;
        }
        api.observerRCHandle().thinkerCtrlDbAc1Req(homeId, d.mDeviceId, code, info);
        RcStateInfo now = api.observerRCHandle().getRcState(homeId, d.mDeviceId);
        return now.mAcPowerState == info.mPowerState && now.mAcMode == info.mMode
                && now.mAcTemperature == info.mTemperature && now.mAcSpeed == info.mSpeed
                && now.mAcDirection == info.mDirection;
    }

    /** Presses a key of a TV, set-top box or IPTV remote of the code library. */
    boolean pressLibraryKey(String homeId, DeviceInfo d, int key) {
        int fileId = api.observerRCHandle().getRcState(homeId, d.mDeviceId).mFileId;
        byte[] code = IrLibrary.keyFrame(fileId, key);
        if (code == null) {
            return false;
        }
        api.observerRCHandle().thinkerCtrlDbIrReq(homeId, d.mDeviceId, code, (byte) key);
        return true;
    }

    /** Presses a learned key of a custom remote. */
    boolean pressKey(String homeId, DeviceInfo d, int keyId) {
        for (KeyInfo key : api.observerRCHandle().getKeyList(homeId, d.mDeviceId)) {
            if (key.mKeyId == keyId) {
                api.observerRCHandle().thinkerCtrlRcReq(homeId, d.mDeviceId, (byte) keyId);
                return true;
            }
        }
        return false;
    }

    /** Runs the home's scene with the id; false when the home has no such scene. */
    boolean runScene(String homeId, int macroId) {
        for (com.gl.MacroInfo macro : api.observerMacroHandle().macroListLoad(homeId)) {
            if (macro.mMacroId == macroId) {
                api.observerMacroHandle().macroExecuteReq(homeId, macroId);
                return true;
            }
        }
        return false;
    }

    /** Switches the home's security mode. */
    boolean setMode(String homeId, com.gl.SecurityModeType mode) {
        api.observerSecurityHandle().securityModeSetReq(homeId, mode);
        return api.observerSecurityHandle().getSecurityMode(homeId) == mode;
    }
}
