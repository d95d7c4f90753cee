// Stand-in backend: the paths of the home workbench, the Mine tab, notices, rankings, settings and the widget (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class HomeEndpoints {
    /** Rows of one page of the ranking list (RankingActivity asks for more when a page is full). */
    private static final int RANK_PAGE = 20;

    private HomeEndpoints() {
    }

    static void register(StandInServer s) {
        workbench(s);
        notices(s);
        rankings(s);
        mine(s);
        settings(s);
    }

    /** Home tab and widget: order counters, monthly figures, to-dos to handle, orders to grab. */
    private static void workbench(StandInServer s) {
        s.on("getOrderNum", (r, m) -> {
            JsonArray dataNum = new JsonArray();
            for (JsonElement e : s.list("homeCounters")) {
                JsonObject counter = e.getAsJsonObject().deepCopy();
                counter.addProperty("num", countOrders(s, r.engineer, counter.getAsJsonArray("params")));
                dataNum.add(counter);
            }
            JsonObject data = new JsonObject();
            data.add("dataNum", dataNum);
            return StandInServer.ok(data);
        });
        s.on("engineer/performance", (r, m) -> {
            JsonObject figures = Endpoints.find(s.list("performance"), "engineerId", id(r.engineer));
            JsonObject data = figures == null ? new JsonObject() : figures.deepCopy();
            data.remove("engineerId");
            return StandInServer.ok(data);
        });
        // Open to-dos (waiting for or given a response) that the engineer is to handle.
        s.on("v2/backlog/getTobeProcessedNum", (r, m) -> {
            int num = 0;
            for (JsonElement e : s.list("todos")) {
                JsonObject todo = e.getAsJsonObject();
                if (text(r.engineer, "adminId").equals(text(todo, "handleId")) && todo.get("status").getAsInt() < 2) num++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", num);
            return StandInServer.ok(data);
        });
        // Orders in the grab pool (engineerId 0) of the engineer's city, as the grab map lists them.
        s.on("getGrabOrderNum", (r, m) -> {
            JsonObject at = Endpoints.find(s.list("engineerLocations"), "engineerId", id(r.engineer));
            String city = at == null ? null : text(at, "cityName");
            int num = 0;
            for (JsonElement e : s.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if ("0".equals(text(order, "engineerId")) && city != null && order.has("userExinfo")
                        && city.equals(text(order.getAsJsonObject("userExinfo"), "cityName"))) num++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", num);
            data.addProperty("title", "抢单");
            data.addProperty("type", "grab");
            data.addProperty("url", "");
            return StandInServer.ok(data);
        });
    }

    /** The engineer's orders whose fields hold one of the values of every param ("status" = "1100,1300"). */
    private static int countOrders(StandInServer s, JsonObject engineer, JsonArray params) {
        int num = 0;
        for (JsonElement e : s.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            boolean match = id(engineer).equals(text(order, "engineerId"));
            for (int i = 0; match && params != null && i < params.size(); i++) {
                JsonObject p = params.get(i).getAsJsonObject();
                String value = text(order, p.get("name").getAsString());
                match = value != null && Arrays.asList(p.get("values").getAsString().split(",")).contains(value);
            }
            if (match) num++;
        }
        return num;
    }

    /** Notices, pinned ones first, then the newest first. */
    private static void notices(StandInServer s) {
        s.on("getNotifyList", (r, m) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.list("notices")) list.add(e.getAsJsonObject());
            list.sort(Comparator.comparing((JsonObject n) -> -n.get("isTop").getAsInt())
                    .thenComparing(n -> n.get("time").getAsString(), Comparator.reverseOrder()));
            JsonArray data = new JsonArray();
            list.forEach(data::add);
            return StandInServer.ok(data);
        });
    }

    /**
     * Rankings: each entry holds an engineer's figures per period ("day", "month") and topic (wxl
     * repairs, xsdl sales, wxsmtj scan recommendations, ddcgl success rate). A list is filtered by
     * region (cityId: the engineer's city, regionId: his region, all) and sorted by the topic.
     */
    private static void rankings(StandInServer s) {
        s.on("ranking/toDetail", (r, m) -> {
            List<JsonObject> rows = ranked(s, r.engineer, r.param("date", "month"), r.param("region", "all"), r.param("type", "wxl"));
            int page = Math.max(1, r.intParam("page", 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * RANK_PAGE; i < rows.size() && i < page * RANK_PAGE; i++) data.add(rows.get(i));
            return StandInServer.ok(data);
        });
        // The home card: one group per region, the engineer's place in each topic this month.
        s.on("ranking/list", (r, m) -> {
            JsonArray groups = new JsonArray();
            for (String region : new String[]{"cityId", "regionId", "all"}) {
                JsonArray group = new JsonArray();
                String[] topics = {"wxl", "xsdl", "wxsmtj", "ddcgl"};
                String[] titles = {"维修单量", "销售单量", "扫码推荐", "成功率"};
                for (int t = 0; t < topics.length; t++) {
                    String topic = topics[t];
                    JsonObject item = new JsonObject();
                    item.addProperty("date", "month");
                    item.addProperty("region", region);
                    item.addProperty("topic", topic);
                    item.addProperty("title", titles[t]);
                    String place = "-";
                    for (JsonObject row : ranked(s, r.engineer, "month", region, topic)) {
                        if (row.get("id").getAsString().equals(id(r.engineer))) place = row.get("ranking").getAsString();
                    }
                    item.addProperty("num", place);
                    group.add(item);
                }
                groups.add(group);
            }
            return StandInServer.ok(groups);
        });
    }

    private static List<JsonObject> ranked(StandInServer s, JsonObject engineer, String date, String region, String topic) {
        JsonObject self = Endpoints.find(s.list("rankings"), "id", id(engineer));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("rankings")) {
            JsonObject entry = e.getAsJsonObject();
            if (!"all".equals(region) && (self == null || !text(self, region).equals(text(entry, region)))) continue;
            JsonObject figures = entry.getAsJsonObject(date);
            if (figures == null || !figures.has(topic)) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "pic", "cityId", "cityName", "regionName"}) row.add(key, entry.get(key));
            row.addProperty("cnum", figures.get(topic).getAsString());
            row.addProperty("type", 2);
            row.addProperty("status", 1);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> -row.get("cnum").getAsDouble()));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("ranking", String.valueOf(i + 1));
        return rows;
    }

    /** Mine tab: the profile header and the service agreement. */
    private static void mine(StandInServer s) {
        s.on("getMainInfo", (r, m) -> {
            JsonObject e = r.engineer;
            JsonObject data = new JsonObject();
            for (String key : new String[]{"name", "intro", "repaired", "star", "pic", "back", "agree"}) data.add(key, e.get(key));
            // The app adds the "%" itself.
            data.addProperty("success", text(e, "success").replace("%", ""));
            data.addProperty("agreementUrl", e.get("agree").getAsInt() == 0 ? "http://" + r.headers.get("host") + "/" + text(e, "agreementUrl") : "");
            return StandInServer.ok(data);
        });
        s.on("v2/agreement/save", (r, m) -> {
            r.engineer.addProperty("agree", 1);
            r.engineer.addProperty("agreeLat", r.param("lat", "0"));
            r.engineer.addProperty("agreeLng", r.param("lng", "0"));
            return StandInServer.envelope(200, "签署成功", "");
        });
    }

    /** Settings: the work state and the app version on offer, whose package is served under download/. */
    private static void settings(StandInServer s) {
        s.on("getEngWorkState", (r, m) -> StandInServer.ok(r.engineer.has("workState") ? r.engineer.get("workState") : new JsonPrimitive(0)));
        s.on("getVersion", (r, m) -> {
            JsonObject version = s.state.getAsJsonObject("appVersion");
            JsonObject data = new JsonObject();
            data.addProperty("vid", text(version, "vid"));
            data.addProperty("intro", text(version, "intro"));
            data.addProperty("type", text(version, "type"));
            data.addProperty("url", site(r) + "download/" + text(version, "file"));
            return StandInServer.ok(data);
        });
        // The package itself (the stand-in answers in JSON only, so the "APK" is a JSON document).
        s.onPublic("download/([\\w.-]+)", (r, m) -> {
            JsonObject version = s.state.getAsJsonObject("appVersion");
            if (!m.group(1).equals(text(version, "file"))) return StandInServer.fail(404, "no such file");
            JsonObject apk = new JsonObject();
            apk.addProperty("package", "com.jikexiu.android.engineer");
            apk.addProperty("versionCode", text(version, "vid"));
            apk.addProperty("file", m.group(1));
            return apk;
        });
    }

    /** The main host the request came to, e.g. "http://127.0.0.1:4711/si/app/". */
    private static String site(StandInServer.Request r) {
        return "http://" + r.headers.get("host") + StandInServer.MAIN;
    }

    private static String id(JsonObject engineer) {
        return engineer.get("id").getAsString();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
