/*
 * Stand-in for the device SDK's native thinker handle (a native library we can't have): the
 * Thinker hosts' router settings, infrared learning, temperature and humidity, and GSM module,
 * on the in-memory engine (StubAccount). What a host measures, and the infrared code it hears
 * when learning, come from its entry in /stub-network.properties.
 */
package com.gl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * Host requests. The hosts have no SIM card in their GSM module.
 */
final class StubThinkerHandle extends ThinkerHandle {

    private final StubAccount acc;
    private ThinkerHandleObserver obs;

    StubThinkerHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(ThinkerHandleObserver observer) {
        obs = observer;
        acc.thinkerObs = observer;
    }

    private StubAccount.Dev host(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d != null && d.info.mMainType == DeviceMainType.SYLAREX ? d : null;
    }

    /**
     * Runs a router command on the network device and gives its JSON reply, or null for a
     * command that can't be read. The command is a JSON object, possibly sent as a quoted JSON
     * string: GetWanSetting reports the WAN setting (proto dhcp, static or sta), SettingWan keeps
     * a new one (result 1, or 0 when incomplete); SettingWifi keeps the name (ssid, not empty)
     * and key of the Wi-Fi the device offers, which GetWifiSetting reports: until one is set the
     * device offers the network it joined, if any. GetWifiList lists the networks the device sees
     * (its ssids, strongest first: each WPA2-secured, at 90 % signal less 10 a place).
     */
    static String router(StubAccount.NetDev n, String command) {
        try {
            Object v = new JSONTokener(command).nextValue();
            JSONObject cmd = v instanceof String ? new JSONObject((String) v) : (JSONObject) v;
            JSONObject wan = new JSONObject(n.wan == null ? "{\"proto\":\"dhcp\"}" : n.wan);
            String action = cmd.getString("action");
            JSONObject reply = new JSONObject().put("action", action);
            if (action.equals("GetWanSetting")) {
                reply = new JSONObject(wan.toString()).put("action", action).put("roto", wan.getString("proto"));
            } else if (action.equals("GetWifiSetting")) {
                JSONObject wifi = n.wifi == null ? wan : new JSONObject(n.wifi);
                reply.put("ssid", wifi.optString("ssid", "")).put("key", wifi.optString("key", ""));
            } else if (action.equals("SettingWifi")) {
                boolean ok = !cmd.optString("ssid").isEmpty();
                if (ok) {
                    n.wifi = new JSONObject().put("ssid", cmd.getString("ssid")).put("key", cmd.optString("key")).toString();
                }
                reply.put("result", ok ? 1 : 0);
            } else if (action.equals("SettingWan")) {
                String proto = cmd.optString("proto");
                boolean ok = proto.equals("dhcp") || proto.equals("sta") && !cmd.optString("ssid").isEmpty()
                        || proto.equals("static") && cmd.has("ipaddr") && cmd.has("netmask") && cmd.has("gwaddr");
                if (ok) {
                    cmd.remove("action");
                    n.wan = cmd.toString();
                }
                reply.put("proto", proto).put("result", ok ? 1 : 0);
            } else if (action.equals("GetWifiList")) {
                JSONArray list = new JSONArray();
                for (String ssid : n.ssids) {
                    if (!ssid.isEmpty()) {
                        list.put(new JSONObject().put("ssid", ssid).put("encrypt", "psk2").put("percent", 90 - 10 * list.length()));
                    }
                }
                reply.put("data", list);
            }
            return reply.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte thinkerSetRouterInfo(String homeId, int deviceId, String value) {
        StubAccount.Dev d = host(homeId, deviceId);
        StubAccount.NetDev n = d == null ? null : acc.net(d.info.mMd5);
        String reply = n == null || value == null ? null : router(n, value);
        if (reply != null) {
            acc.post("thinkerSetRouterInfo", () -> obs.onThinkerSetRouterInfoResponse(homeId, deviceId, reply));
        } else {
            acc.log("thinkerSetRouterInfo unanswered for " + deviceId);
        }
        return 0;
    }

    /**
     * Matching listens for a remote: the answer is the code the host hears, one entry a byte
     * (decimal, as the match screen reads it). A host that hears no remote keeps listening and
     * sends nothing, so the user can still choose the brand by hand.
     */
    @Override
    public byte thinkerEnterMatch(String homeId, int deviceId) {
        StubAccount.Dev d = host(homeId, deviceId);
        StubAccount.NetDev n = d == null ? null : acc.net(d.info.mMd5);
        ArrayList<String> matches = new ArrayList<>();
        for (int i = 0; n != null && i + 1 < n.ir.length(); i += 2) {
            matches.add(Integer.toString(Integer.parseInt(n.ir.substring(i, i + 2), 16)));
        }
        if (matches.isEmpty()) {
            acc.log("thinkerEnterMatch hears no remote on " + deviceId);
        } else {
            acc.post("thinkerEnterMatch " + deviceId, () -> obs.onSmartMatchResponse(homeId, deviceId, matches));
        }
        return 0;
    }

    /**
     * Learning ends with the infrared code the host hears (type 0, infrared), or times out
     * when it hears none.
     */
    @Override
    public byte thinkerEnterStudy(String homeId, int deviceId) {
        StubAccount.Dev d = host(homeId, deviceId);
        StubAccount.NetDev n = d == null ? null : acc.net(d.info.mMd5);
        boolean heard = n != null && !n.ir.isEmpty();
        String code = heard ? n.ir : "";
        acc.post("thinkerEnterStudy " + deviceId, () -> obs.onThinkerStudyResponse(homeId, deviceId,
                heard ? StudyState.SUCCESS : StudyState.TIMEOUT, 0, code));
        return 0;
    }

    @Override
    public byte thinkerCancelStudy(String homeId, int deviceId) {
        acc.post("thinkerCancelStudy " + deviceId, () -> obs.onThinkerStudyResponse(homeId, deviceId, StudyState.CANCEL, 0, ""));
        return 0;
    }

    /**
     * Sends a code from the host; the answer says whether it went out.
     */
    @Override
    public byte thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte type) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = host(homeId, deviceId);
        boolean sent = d != null && code != null && code.length > 0 && acc.conn(h, d) != DevConnectState.OFFLINE;
        acc.post("thinkerSendButtonCode " + deviceId, () -> obs.onSendCodeResponse(homeId, deviceId, sent));
        return 0;
    }

    static TempHumInfo offset(StubAccount.Dev d) {
        return d.get("tempHumOffset", () -> new TempHumInfo(0, 0));
    }

    /**
     * What the host measures, corrected by its offsets (tenths of a degree, percent).
     */
    @Override
    public TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId) {
        StubAccount.Dev d = host(homeId, deviceId);
        StubAccount.NetDev n = d == null ? null : acc.net(d.info.mMd5);
        if (n == null) {
            return new TempAndHumInfo(0, 0);
        }
        TempHumInfo o = offset(d);
        return new TempAndHumInfo((int) Math.round(n.temp * 10) + o.mTempOffset, n.hum + o.mHumOffset);
    }

    /**
     * A host, or a temperature and humidity sensor: the devices that keep calibration offsets.
     */
    private StubAccount.Dev calibrated(String homeId, int deviceId) {
        StubAccount.Dev d = acc.dev(homeId, deviceId);
        return d != null && (d.info.mMainType == DeviceMainType.SYLAREX || d.info.mMainType == DeviceMainType.SLAVE
                && d.info.mSubType == SlaveType.THI_SENSOR.ordinal()) ? d : null;
    }

    @Override
    public byte toDeviceTempHumOffsetGet(String homeId, int deviceId) {
        StubAccount.Dev d = calibrated(homeId, deviceId);
        TempHumInfo o = d == null ? new TempHumInfo(0, 0) : StubAccount.copy(offset(d));
        acc.post("toDeviceTempHumOffsetGet", () -> obs.fromDeviceTempHumOffsetGet(d == null ? StateType.FAILED : StateType.OK, homeId, deviceId, o));
        return 0;
    }

    @Override
    public byte toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo info) {
        StubAccount.Home h = acc.home(homeId);
        StubAccount.Dev d = calibrated(homeId, deviceId);
        boolean ok = d != null && info != null;
        if (ok) {
            d.data.put("tempHumOffset", StubAccount.copy(info));
            acc.changed(h, d);
        }
        acc.post("toDeviceTempHumOffsetSet", () -> obs.fromDeviceTempHumOffsetSet(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }

    private static GSMModelInfo gsm(StubAccount.Dev d) {
        return d.get("gsm", () -> new GSMModelInfo(GSMModelState.NO_SIM, GSMModelModel.NORMAL, "", "", false, new ArrayList<>(),
                LanguageType.ENGLISH));
    }

    @Override
    public byte toDeviceGSMInfoGet(String homeId, int deviceId) {
        StubAccount.Dev d = host(homeId, deviceId);
        GSMModelInfo g = d == null ? null : StubAccount.copy(gsm(d));
        acc.post("toDeviceGSMInfoGet", () -> obs.fromDeviceGSMInfoGet(d == null ? StateType.FAILED : StateType.OK, homeId, deviceId, g));
        return 0;
    }

    /**
     * "set" keeps the model; "test" calls the call number, which needs a usable SIM.
     */
    @Override
    public byte toDeviceGSMModelSet(String homeId, int deviceId, String action, GSMModelModel model) {
        StubAccount.Dev d = host(homeId, deviceId);
        boolean ok = d != null && model != null && ("set".equals(action) || "test".equals(action) && gsm(d).mState == GSMModelState.USABLE);
        if (ok && "set".equals(action)) {
            gsm(d).mModel = model;
        }
        acc.post("toDeviceGSMModelSet " + action, () -> obs.fromDeviceGSMModelSet(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceGSMCallSet(String homeId, int deviceId, boolean on, String number) {
        StubAccount.Dev d = host(homeId, deviceId);
        boolean ok = d != null && number != null;
        if (ok) {
            gsm(d).mCallEn = on;
            gsm(d).mCallNum = number;
        }
        acc.post("toDeviceGSMCallSet", () -> obs.fromDeviceGSMCallSet(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }

    /**
     * "insert" adds the number to the SMS list, "delete" removes it.
     */
    @Override
    public byte toDeviceGSMSmsSet(String homeId, int deviceId, String action, String number) {
        StubAccount.Dev d = host(homeId, deviceId);
        ArrayList<String> sms = d == null ? new ArrayList<>() : gsm(d).mSmsList;
        boolean ok = d != null && number != null && !number.isEmpty()
                && ("insert".equals(action) && !sms.contains(number) || "delete".equals(action) && sms.contains(number));
        if (ok && "insert".equals(action)) {
            sms.add(number);
        } else if (ok) {
            sms.remove(number);
        }
        acc.post("toDeviceGSMSmsSet " + action, () -> obs.fromDeviceGSMSmsSet(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language) {
        StubAccount.Dev d = host(homeId, deviceId);
        boolean ok = d != null && language != null;
        if (ok) {
            gsm(d).mLanguage = language;
        }
        acc.post("toDeviceGSMLangSet", () -> obs.fromDeviceGSMLangSet(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }
}
