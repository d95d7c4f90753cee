// Stand-in backend: the paths the app calls, answered from the server's state (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Endpoints {
    private Endpoints() {
    }

    static void register(StandInServer s) {
        session(s);
        HomeEndpoints.register(s);
        OrderEndpoints.register(s);
        RepairEndpoints.register(s);
        PayEndpoints.register(s);
        TodoEndpoints.register(s);
        MapEndpoints.register(s);
        ToolEndpoints.register(s);
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Whether a URL names a file that came up through v2/uploadFile. */
    static boolean uploaded(StandInServer s, String url) {
        if (url == null || url.trim().isEmpty()) return false;
        String name = url.substring(url.lastIndexOf('/') + 1);
        return s.files.containsKey("v2/file/" + name);
    }

    /** Serves a seeded picture named relative to the host as a placeholder (a full URL is another host's). */
    static void seedPicture(StandInServer s, String path) {
        if (!path.startsWith("http")) s.files.put(path, ToolEndpoints.placeholder(s.files.size()));
    }

    /** A seeded file's address as the app loads it: a path relative to the host gets the host in front. */
    static String address(StandInServer s, String path) {
        return path.startsWith("http") ? path : s.host() + path;
    }

    /** Log in with user name and password or with an SMS code, log out, time and push id. */
    private static void session(StandInServer s) {
        s.onPublic("login", (r, m) -> {
            JsonObject engineer = find(s.list("engineers"), "username", r.param("username", ""));
            if (engineer == null || !engineer.get("password").getAsString().equals(r.param("pwd"))) {
                return StandInServer.fail(1, "用户名或密码错误");
            }
            return StandInServer.ok(loginData(s, engineer, r.param("channelId")));
        });
        s.onPublic("sendSmsIdenCode", (r, m) -> {
            JsonObject engineer = find(s.list("engineers"), "mobile", r.param("mobile", ""));
            if (engineer == null) return StandInServer.fail(1, "该手机号未注册");
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            engineer.addProperty("smsCode", code);
            return StandInServer.ok(null);
        });
        s.onPublic("idenCheck", (r, m) -> {
            JsonObject engineer = find(s.list("engineers"), "mobile", r.param("mobile", ""));
            if (engineer == null || !engineer.has("smsCode") || !engineer.get("smsCode").getAsString().equals(r.param("idenCode"))) {
                return StandInServer.fail(1, "验证码错误");
            }
            engineer.remove("smsCode");
            return StandInServer.ok(loginData(s, engineer, r.param("channelId")));
        });
        s.on("loginOut", (r, m) -> {
            s.closeSession(r.headers.get("skey"));
            return StandInServer.ok(null);
        });
        s.onPublic("getTimeStamp", (r, m) -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "0");
            o.addProperty("timeStamp", System.currentTimeMillis());
            return o;
        });
        s.on("setChannelId", (r, m) -> {
            r.engineer.addProperty("channelId", r.param("channelId", ""));
            return StandInServer.ok(null);
        });
    }

    private static JsonObject loginData(StandInServer s, JsonObject engineer, String channelId) {
        if (channelId != null) engineer.addProperty("channelId", channelId);
        JsonObject data = new JsonObject();
        data.addProperty("skey", s.openSession(engineer));
        data.addProperty("engineerId", engineer.get("id").getAsInt());
        data.addProperty("name", engineer.get("name").getAsString());
        data.addProperty("costFlag", engineer.get("costFlag").getAsString());
        data.addProperty("adminId", engineer.get("adminId").getAsString());
        return data;
    }
}
