/*
 * Part of the stand-in for the vendor's web services (see CloudServer): the voice service, which
 * carries out a spoken command on the account's home and keeps the account's voice charges and
 * usage.
 */
package cloud;

import com.gl.DeviceInfo;
import com.gl.MacroInfo;
import com.gl.SecurityModeType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Commands are plain sentences in English ("turn on the desk lamp", "turn off desk lamp", "run
 * movie night", "arm home", "disarm") or Chinese ("打开台灯", "关闭台灯", "执行观影", "布防在家",
 * "撤防"), naming a device or scene of the home as the app names it. Each command carried out is
 * charged at voice.price and kept as a consume record.
 */
final class Voice {

    /** One record: time in seconds, amount in yuan, pay type (1 Alipay, 2 WeChat) and item name. */
    private static final class Record {
        final long time;
        final String money;
        final int payType;
        final String name;

        Record(long time, String money, int payType, String name) {
            this.time = time;
            this.money = money;
            this.payType = payType;
            this.name = name;
        }
    }

    private final List<Record> consumed = new ArrayList<>();

    /**
     * ctrl_slave.php: txt, home_id and language_type (CN or EN); answers {"txt": reply}.
     */
    CloudServer.Answer command(Account account, CloudServer.Request r) {
        String homeId = r.param("home_id");
        if (account.home(homeId) == null) {
            return CloudServer.Answer.error(400, "no such home");
        }
        boolean english = !r.param("language_type").equals("CN");
        String txt = r.param("txt").trim().replaceAll("[.。!！?？]+$", "");
        String reply = carryOut(account, homeId, txt.toLowerCase(Locale.ENGLISH), english);
        if (reply == null) {
            reply = english ? "Sorry, I did not understand \"" + txt + "\"." : "抱歉，没有听懂“" + txt + "”。";
        } else {
            synchronized (consumed) {
                consumed.add(new Record(System.currentTimeMillis() / 1000,
                        CloudServer.properties("cloud.properties").getProperty("voice.price"), 0, txt));
            }
            account.cloud.alert(account.api.getCurUsername(), "[voice]" + txt);
        }
        return CloudServer.Answer.json(Map.of("txt", reply));
    }

    /** The reply to the command once carried out, or null when it names nothing of the home. */
    private String carryOut(Account account, String homeId, String txt, boolean english) {
        String[][] verbs = {{"turn on ", "打开"}, {"turn off ", "关闭"}, {"run ", "执行"}, {"arm ", "布防"}, {"disarm", "撤防"}};
        for (int v = 0; v < verbs.length; v++) {
            for (String verb : verbs[v]) {
                if (!txt.startsWith(verb)) {
                    continue;
                }
                String name = txt.substring(verb.length()).replaceFirst("^the ", "").trim();
                if (v <= 1) {
                    for (DeviceInfo d : account.devices(homeId)) {
                        if (d.mName.toLowerCase(Locale.ENGLISH).equals(name)) {
                            if (!account.setOn(homeId, d, 1, v == 0)) {
                                return english ? d.mName + " did not respond." : d.mName + "没有响应。";
                            }
                            return english ? "OK, " + d.mName + " is " + (v == 0 ? "on." : "off.")
                                    : "好的，" + d.mName + "已" + (v == 0 ? "打开。" : "关闭。");
                        }
                    }
                } else if (v == 2) {
                    for (MacroInfo m : account.api.observerMacroHandle().macroListLoad(homeId)) {
                        if (m.mName.toLowerCase(Locale.ENGLISH).equals(name) && account.runScene(homeId, m.mMacroId)) {
                            return english ? "OK, running " + m.mName + "." : "好的，正在执行" + m.mName + "。";
                        }
                    }
                } else {
                    SecurityModeType mode = v == 4 ? SecurityModeType.DISARM : mode(name);
                    if (mode != null && account.setMode(homeId, mode)) {
                        return english ? "OK, security mode " + mode.name().toLowerCase(Locale.ENGLISH) + "."
                                : "好的，安防模式已切换。";
                    }
                }
                return null;
            }
        }
        return null;
    }

    private static SecurityModeType mode(String name) {
        switch (name) {
            case "home":
            case "在家":
                return SecurityModeType.HOME;
            case "away":
            case "leave":
            case "离家":
                return SecurityModeType.LEAVE;
            case "night":
            case "夜间":
                return SecurityModeType.NIGHT;
            default:
                return null;
        }
    }

    /**
     * fetch_charge.php / fetch_consume.php: username, session, page (from 1) and amount; the
     * account's charges (cloud/voice-charges.json) or its commands, newest first, as an array of
     * {time, money, payType, name}.
     */
    CloudServer.Answer records(Account account, CloudServer.Request r, boolean charges) {
        if (!account.signedIn(r.param("username"), r.param("session"))) {
            return CloudServer.Answer.error(403, "not signed in");
        }
        List<Record> all = new ArrayList<>();
        if (charges) {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(
                    CloudServer.data("voice-charges.json")).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                all.add(new Record(c.get("time").getAsLong(), c.get("money").getAsString(), c.get("payType").getAsInt(), c.get("name").getAsString()));
            }
        } else {
            synchronized (consumed) {
                all.addAll(consumed);
            }
        }
        java.util.Collections.reverse(all);
        int page = Integer.parseInt(r.param("page")), amount = Integer.parseInt(r.param("amount"));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * amount); i < Math.min(all.size(), page * amount); i++) {
            Record rec = all.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("time", rec.time);
            json.addProperty("money", new BigDecimal(rec.money).toPlainString());
            json.addProperty("payType", rec.payType);
            json.addProperty("name", rec.name);
            out.add(json);
        }
        return CloudServer.Answer.text(out.toString());
    }
}
