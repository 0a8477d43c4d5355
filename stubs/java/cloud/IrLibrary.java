/*
 * Part of the stand-in for the vendor's web services (see CloudServer): the cloud infrared code
 * library (https://ir.cloud.example/iot/..., the base the app settings hand out) and the
 * air-conditioner code library download, over the brands and models of cloud/irlib.json.
 */
package cloud;

import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylarex.smartPartner.utils.rc.RemoteCtrlUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Library types are LibRemoteType ordinals: 1 air conditioner, 2 TV, 3 set-top box, 4 IPTV. A
 * model's id (kfid, six digits) also names its code file. A model's codes are made from its
 * address: a TV, set-top box or IPTV key sends the four bytes address high, address low, command
 * and inverted command, the command being the model's base plus the key's number (its ordinal in
 * DbTvKeyType, DbStbKeyType or DbIptvKeyType); an air conditioner sends one frame with the whole
 * state: address high, address low, power (0 on), mode, temperature, speed, swing, the key pressed
 * and the low byte of their sum.
 */
final class IrLibrary {

    private IrLibrary() {
    }

    /**
     * A request under /iot/; every one but getrid names the controlling host (mac).
     */
    static CloudServer.Answer answer(String service, CloudServer.Request r) {
        if (r.param("mac").isEmpty()) {
            return CloudServer.Answer.error(400, "mac is required");
        }
        boolean english = r.param("lang").equals("en");
        switch (service) {
            case "getbrandlist.php":
                return brands(r.param("device_id"), english, null);
            case "getbrandlist_city.php":
                return brands(r.param("device_id"), english,
                        new double[]{Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng"))});
            case "getmodellist.php": {
                JsonArray out = new JsonArray();
                for (JsonElement b : type(r.param("device_id"))) {
                    if (b.getAsJsonObject().get("id").getAsString().equals(r.param("brand_id"))) {
                        for (JsonElement m : b.getAsJsonObject().getAsJsonArray("models")) {
                            out.add(entry(m.getAsJsonObject().get("id").getAsString(), m.getAsJsonObject().get("bn").getAsString()));
                        }
                    }
                }
                return CloudServer.Answer.text(out.toString());
            }
            case "getkeylist.php":
            case "getkeylistandevent.php": {
                int fileId = Integer.parseInt(r.param("kfid"));
                int type = typeOf(fileId);
                if (type < 2) {
                    return CloudServer.Answer.error(404, "no key list for model " + r.param("kfid"));
                }
                JsonObject keys = new JsonObject();
                JsonArray names = new JsonArray();
                for (Map.Entry<String, Integer> key : keys(type).entrySet()) {
                    names.add(key.getKey());
                    keys.addProperty(key.getKey(), hex(keyFrame(fileId, key.getValue())));
                }
                JsonObject out = new JsonObject();
                out.add("keylist", service.equals("getkeylist.php") ? names : keys);
                return CloudServer.Answer.json(out);
            }
            case "tvkeyevent.php": {
                byte[] frame = keyFrame(Integer.parseInt(r.param("kfid")), Integer.parseInt(r.param("keyid")));
                return frame == null ? CloudServer.Answer.error(404, "no such model or key")
                        : CloudServer.Answer.json(Map.of("irdata", hex(frame)));
            }
            case "keyevent.php": {
                String[] p = r.param("par").split("-");
                byte[] frame = acFrame(Integer.parseInt(r.param("kfid")), Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                        Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
                return frame == null ? CloudServer.Answer.error(404, "no such air conditioner")
                        : CloudServer.Answer.json(Map.of("irdata", hex(frame)));
            }
            case "getrid.php":
                return match(r.param("device_id"), r.param("vcode"), english);
            default:
                return CloudServer.Answer.error(404, "no such service " + service);
        }
    }

    /**
     * The brands of a type as [{id, bn}]; near a place (latitude, longitude), only the brands
     * serving within 500 km of it, nearest first.
     */
    private static CloudServer.Answer brands(String type, boolean english, double[] near) {
        Map<Double, JsonObject> found = new java.util.TreeMap<>();
        int i = 0;
        for (JsonElement e : type(type)) {
            JsonObject b = e.getAsJsonObject();
            double order = i++ * 1e-6;
            if (near != null) {
                if (!b.has("lat")) {
                    continue;
                }
                double km = distanceKm(near[0], near[1], b.get("lat").getAsDouble(), b.get("lng").getAsDouble());
                if (km > 500) {
                    continue;
                }
                order += km;
            }
            found.put(order, entry(b.get("id").getAsString(), b.get(english ? "en" : "bn").getAsString()));
        }
        JsonArray out = new JsonArray();
        found.values().forEach(out::add);
        return CloudServer.Answer.text(out.toString());
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * getrid: the models whose codes begin with the learned code's address bytes (vcode, hex
     * bytes each followed by a comma), as [{kfid, bn}] with the brand's name before the model's;
     * a code too short to carry an address matches none.
     */
    private static CloudServer.Answer match(String type, String vcode, boolean english) {
        String[] bytes = vcode.split(",");
        if (bytes.length < 2) {
            return CloudServer.Answer.text("[]");
        }
        int address = Integer.parseInt(bytes[0].trim(), 16) << 8 | Integer.parseInt(bytes[1].trim(), 16);
        JsonArray out = new JsonArray();
        for (JsonElement e : type(type)) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement m : b.getAsJsonArray("models")) {
                if (m.getAsJsonObject().get("addr").getAsInt() == address) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("kfid", m.getAsJsonObject().get("id").getAsString());
                    hit.addProperty("bn", b.get(english ? "en" : "bn").getAsString() + " " + m.getAsJsonObject().get("bn").getAsString());
                    out.add(hit);
                }
            }
        }
        return CloudServer.Answer.text(out.toString());
    }

    /**
     * down_new_aclib.php: the code table of air conditioner num (its file id), one line per state,
     * "power,mode,temperature,speed,swing=frame".
     */
    static CloudServer.Answer acLibrary(CloudServer.Request r) {
        int num = Integer.parseInt(r.param("num"));
        if (model(num) == null || typeOf(num) != 1) {
            return CloudServer.Answer.error(404, "no air-conditioner library " + num);
        }
        StringBuilder table = new StringBuilder();
        for (int power = 0; power <= 1; power++) {
            for (int mode = 0; mode < Account.AC_MODES.size(); mode++) {
                for (int temp = 16; temp <= 30; temp++) {
                    for (int speed = 0; speed < 4; speed++) {
                        for (int dir = 0; dir < 4; dir++) {
                            table.append(power).append(',').append(mode).append(',').append(temp).append(',')
                                    .append(speed).append(',').append(dir).append('=')
                                    .append(hex(acFrame(num, power, mode, temp, speed, dir, 0))).append('\n');
                        }
                    }
                }
            }
        }
        return new CloudServer.Answer(200, "application/octet-stream", table.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The frame of air conditioner fileId in the given state, or null for no such model. */
    static byte[] acFrame(int fileId, int power, int mode, int temp, int speed, int dir, int key) {
        JsonObject m = model(fileId);
        if (m == null || typeOf(fileId) != 1) {
            return null;
        }
        int address = m.get("addr").getAsInt();
        int[] values = {address >> 8, address & 0xff, power, mode, temp, speed, dir, key};
        byte[] frame = new byte[values.length + 1];
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
            sum += values[i];
        }
        frame[values.length] = (byte) sum;
        return frame;
    }

    /** The code of key (its number) on TV, set-top box or IPTV model fileId, or null. */
    static byte[] keyFrame(int fileId, int key) {
        JsonObject m = model(fileId);
        int type = typeOf(fileId);
        if (m == null || type < 2 || !keys(type).containsValue(key)) {
            return null;
        }
        int address = m.get("addr").getAsInt();
        int command = (m.get("base").getAsInt() + key) & 0xff;
        return new byte[]{(byte) (address >> 8), (byte) address, (byte) command, (byte) ~command};
    }

    /** The keys of a library type by name (as the app names them) with their numbers. */
    private static Map<String, Integer> keys(int type) {
        int count = type == 2 ? DbTvKeyType.values().length : type == 3 ? DbStbKeyType.values().length
                : DbIptvKeyType.values().length;
        Map<String, Integer> keys = new LinkedHashMap<>();
        for (int key = 0; key < count; key++) {
            String name = RemoteCtrlUtil.getDbCtrlKeyName(type, key);
            if (!name.isEmpty()) {
                keys.putIfAbsent(name, key);
            }
        }
        return keys;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(sb.length() == 0 ? "" : ",").append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static JsonObject entry(String id, String name) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("bn", name);
        return e;
    }

    private static JsonArray type(String type) {
        JsonArray brands = JsonParser.parseString(CloudServer.data("irlib.json")).getAsJsonObject().getAsJsonArray(type);
        return brands == null ? new JsonArray() : brands;
    }

    /** The library type of a model: the first digit of its six-digit id. */
    private static int typeOf(int fileId) {
        return fileId / 10000;
    }

    private static JsonObject model(int fileId) {
        for (JsonElement b : type(String.valueOf(typeOf(fileId)))) {
            for (JsonElement m : b.getAsJsonObject().getAsJsonArray("models")) {
                if (Integer.parseInt(m.getAsJsonObject().get("id").getAsString()) == fileId) {
                    return m.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
