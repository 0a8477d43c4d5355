/*
 * Part of the stand-in for the vendor's web services (see CloudServer): the open API
 * (https://open.vendor.example/openSystem/api) that the home-screen widgets post their signed JSON
 * requests to, answered on the account the SDK stand-in holds.
 */
package cloud;

import com.gl.AcPanelStateInfo;
import com.gl.ColorBulbState;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.MacroInfo;
import com.gl.RcStateInfo;
import com.gl.SecurityModeType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Properties;

/**
 * One open API request: method getDeviceRequest, getSingleDeviceRequest, ctrlDeviceRequest,
 * getMacroRequest, ctrlMacroRequest, getSecurityModeRequest or ctrlSecurityModeRequest, on the
 * home home_id. Every method but getSingleDeviceRequest, which the app sends unsigned, carries the
 * registered appID and sign = md5("Sylarex@" + appID + secret + time + ramdon + "@OpenSystem").
 * The answer repeats method, seq and home_id and says ack "ok", or ack "fail" with a msg.
 */
final class OpenApi {

    private final Account account;
    private final JsonObject request;
    private final String homeId;

    OpenApi(Account account, String body) {
        this.account = account;
        this.request = JsonParser.parseString(body).getAsJsonObject();
        this.homeId = text("home_id");
    }

    CloudServer.Answer answer() {
        String method = text("method");
        if (!method.equals("getSingleDeviceRequest") && !signed()) {
            return reply(fail("bad appID or sign"));
        }
        if (account.home(homeId) == null) {
            return reply(fail("no such home"));
        }
        switch (method) {
            case "getDeviceRequest":
                JsonArray devices = new JsonArray();
                for (DeviceInfo d : account.devices(homeId)) {
                    devices.add(account.describe(homeId, d));
                }
                return reply(ok("devices", devices));
            case "getSingleDeviceRequest": {
                DeviceInfo d = account.device(homeId, text("md5"), request.get("sub_id").getAsInt());
                if (d == null) {
                    return reply(fail("no such device"));
                }
                JsonArray one = new JsonArray();
                one.add(account.describe(homeId, d));
                return reply(ok("devices", one));
            }
            case "ctrlDeviceRequest":
                return reply(control());
            case "getMacroRequest": {
                JsonArray macros = new JsonArray();
                for (MacroInfo m : account.api.observerMacroHandle().macroListLoad(homeId)) {
                    JsonObject macro = new JsonObject();
                    macro.addProperty("name", m.mName);
                    macro.addProperty("macro_id", m.mMacroId);
                    macro.addProperty("icon", m.mIcon);
                    macro.addProperty("auto", m.mAutoOn);
                    macros.add(macro);
                }
                JsonObject answer = ok("macros", macros);
                answer.addProperty("center_id", center());
                return reply(answer);
            }
            case "ctrlMacroRequest":
                return reply(account.runScene(homeId, request.get("macro_id").getAsInt())
                        ? ok(null, null) : fail("no such scene"));
            case "getSecurityModeRequest": {
                SecurityModeType mode = account.api.observerSecurityHandle().getSecurityMode(homeId);
                JsonObject answer = ok(null, null);
                answer.addProperty("mode", mode.name().toLowerCase(Locale.ENGLISH));
                answer.addProperty("center_id", center());
                return reply(answer);
            }
            case "ctrlSecurityModeRequest": {
                SecurityModeType mode;
                try {
                    mode = SecurityModeType.valueOf(text("mode").toUpperCase(Locale.ENGLISH));
                } catch (IllegalArgumentException e) {
                    return reply(fail("no such mode"));
                }
                boolean done = account.setMode(homeId, mode);
                if (done) {
                    account.cloud.alert(account.api.getCurUsername(), "[" + account.home(homeId).mName
                            + "]security mode " + text("mode"));
                }
                return reply(done ? ok(null, null) : fail("the mode was not set"));
            }
            default:
                return reply(fail("no such method"));
        }
    }

    /**
     * ctrlDeviceRequest: the device md5/sub_id is set as data asks for its type; data in the answer
     * is the state the device reads back (a JSON text, or for an air conditioner the changed
     * attributes).
     */
    private JsonObject control() {
        DeviceInfo d = account.device(homeId, text("md5"), request.get("sub_id").getAsInt());
        if (d == null) {
            return fail("no such device");
        }
        JsonElement data = request.get("data");
        JsonObject in = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        boolean done;
        JsonElement back = null;
        switch (text("type")) {
            case "socket":
            case "manipulator":
                done = account.setOn(homeId, d, in.has("which") ? in.get("which").getAsInt() : 1,
                        in.get("onoff").getAsInt() == 1);
                back = state(d, "switch", "sw");
                break;
            case "fb":
                done = account.setOn(homeId, d, in.get("which").getAsInt(), in.get("sw").getAsInt() == 1);
                break;
            case "curtain":
                done = account.setCurtain(homeId, d, in.get("opt").getAsString().equals("stop") ? null : in.get("value").getAsInt());
                break;
            case "Color_Bulb":
                done = account.setBulb(homeId, d, new ColorBulbState(in.get("sw").getAsInt() == 1, in.get("model").getAsInt(),
                        in.get("white").getAsInt(), in.get("red").getAsInt(), in.get("green").getAsInt(),
                        in.get("blue").getAsInt(), in.get("bightness").getAsInt()));
                JsonObject p = account.describe(homeId, d).getAsJsonObject("property");
                p.add("bightness", p.remove("brightness"));
                p.remove("status");
                back = new com.google.gson.JsonPrimitive(p.toString());
                break;
            case "thermostats":
                done = account.setPanel(homeId, d, new AcPanelStateInfo(in.get("sw").getAsInt() == 1,
                        (byte) in.get("model").getAsInt(), (byte) in.get("speed").getAsInt(),
                        (byte) in.get("temp").getAsInt(), (byte) 0));
                JsonObject panel = account.describe(homeId, d).getAsJsonObject("property");
                panel.remove("status");
                back = new com.google.gson.JsonPrimitive(panel.toString());
                break;
            case "aircondition":
                return airCondition(d, data);
            case "irlib":
                done = in.get("ctrl_type").getAsString().equals("key")
                        && account.pressLibraryKey(homeId, d, in.get("ctrl_value").getAsInt());
                break;
            case "custom":
                done = account.pressKey(homeId, d, in.get("key_id").getAsInt());
                break;
            default:
                return fail("no such device type");
        }
        if (!done) {
            return fail("the device did not take the command");
        }
        account.cloud.alert(account.api.getCurUsername(), "[" + d.mName + "]controlled through the open API");
        JsonObject answer = ok(null, null);
        if (back != null) {
            answer.add("data", back);
        }
        return answer;
    }

    /** The device's on/off state as {"switch": 0 or 1}, in JSON text. */
    private JsonElement state(DeviceInfo d, String name, String field) {
        JsonObject state = new JsonObject();
        state.addProperty(name, account.describe(homeId, d).getAsJsonObject("property").get(field).getAsInt());
        return new com.google.gson.JsonPrimitive(state.toString());
    }

    /**
     * An air conditioner of the code library: data lists attributes (switch, model, speed, dir,
     * temp) and their new values, "roll" stepping to the next one; the answer lists them as set.
     */
    private JsonObject airCondition(DeviceInfo d, JsonElement data) {
        RcStateInfo now = account.api.observerRCHandle().getRcState(homeId, d.mDeviceId);
        int power = now.mAcPowerState, mode = now.mAcMode, temp = now.mAcTemperature,
                speed = now.mAcSpeed, dir = now.mAcDirection, key = 0;
        JsonArray changed = new JsonArray();
        for (JsonElement e : data.getAsJsonArray()) {
            String attr = e.getAsJsonObject().get("attr").getAsString();
            String value = e.getAsJsonObject().get("value").getAsString();
            boolean roll = value.equals("roll");
            switch (attr) {
                case "switch":
                    power = roll ? 1 - power : value.equals("on") ? 0 : 1;
                    key = 0;
                    break;
                case "model":
                    mode = roll ? (mode + 1) % Account.AC_MODES.size() : Account.AC_MODES.indexOf(value);
                    key = 1;
                    break;
                case "speed":
                    speed = roll ? (speed + 1) % Account.AC_SPEEDS.size() : Account.AC_SPEEDS.indexOf(value);
                    key = 3;
                    break;
                case "dir":
                    dir = roll ? (dir + 1) % Account.AC_DIRS.size() : Account.AC_DIRS.indexOf(value);
                    key = 4;
                    break;
                case "temp":
                    temp = (int) Math.round(Double.parseDouble(value));
                    key = 2;
                    break;
                default:
                    return fail("no such attribute " + attr);
            }
            if (mode < 0 || speed < 0 || dir < 0) {
                return fail("bad value " + value);
            }
            JsonObject item = new JsonObject();
            item.addProperty("attr", attr);
            changed.add(item);
        }
        if (!account.setAc(homeId, d, new DbAcCtrlInfo(power, mode, temp, speed, dir), key)) {
            return fail("the device did not take the command");
        }
        JsonObject p = account.describe(homeId, d).getAsJsonObject("property");
        for (JsonElement e : changed) {
            e.getAsJsonObject().add("value", p.get(e.getAsJsonObject().get("attr").getAsString()));
        }
        account.cloud.alert(account.api.getCurUsername(), "[" + d.mName + "]controlled through the open API");
        JsonObject answer = ok(null, null);
        answer.add("data", changed);
        return answer;
    }

    /** The home's security center (its control center's md5), "" when it has none. */
    private String center() {
        String center = account.home(homeId).mCtrlCenter;
        return center == null ? "" : center;
    }

    private boolean signed() {
        Properties settings = CloudServer.properties("cloud.properties");
        String appId = settings.getProperty("open.appId");
        String expected = md5("Sylarex@" + appId + settings.getProperty("open.secret") + text("time")
                + text("ramdon") + "@OpenSystem");
        return appId.equals(text("appID")) && expected.equalsIgnoreCase(text("sign"));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String text(String name) {
        JsonElement e = request.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject ok(String name, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ack", "ok");
        if (name != null) {
            answer.add(name, value);
        }
        return answer;
    }

    private JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ack", "fail");
        answer.addProperty("msg", message);
        return answer;
    }

    private CloudServer.Answer reply(JsonObject answer) {
        JsonObject out = new JsonObject();
        out.addProperty("method", text("method").replace("Request", "Response"));
        out.addProperty("seq", request.has("seq") ? text("seq") : text("time"));
        out.addProperty("home_id", homeId);
        for (String name : answer.keySet()) {
            out.add(name, answer.get(name));
        }
        return CloudServer.Answer.text(out.toString());
    }
}
