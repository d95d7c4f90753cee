// Stand-in backend: the paths of grabbing orders on the map, the same-city map and location upload (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders in the shared "orders" list with engineerId 0 are in the grab pool of their city
 * (userExinfo.cityName). An engineer's city is the one of his row in "engineerLocations", which
 * also keeps his last uploaded position; an upload is answered with the interval in ms until the
 * next one ("positionInterval"). Seeded visit days ("doorDay", days from the start of the stand-in,
 * with "doorTime" "HH:mm-HH:mm") become the order's orderOnsiteRepair, and its createTime that start.
 * The call records the app resends are OrderEndpoints' orderContact/submitCallInfo.
 */
final class MapEndpoints {
    /** A position sent within this many minutes counts as current on the same-city map. */
    private static final int RECENT_MINUTES = 10;
    private static final int FINISHED = 2300;
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private MapEndpoints() {
    }

    static void register(StandInServer s) {
        settle(s);

        s.on("grab/orderList\\.json", (r, m) -> {
            int me = engineerId(r);
            if (r.intParam("engineerId", me) != me) return StandInServer.fail(1, "工程师不符");
            String city = city(s, me);
            List<JsonObject> pool = new ArrayList<>();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (inPool(o) && city != null && city.equals(str(user(o), "cityName"))) {
                    pool.add(o);
                }
            }
            pool.sort((a, b) -> Long.compare(doorStart(a), doorStart(b)));
            JsonArray orders = new JsonArray();
            for (JsonObject o : pool) orders.add(grabRow(s, o, me));
            JsonObject page = new JsonObject();
            page.addProperty("page", 1);
            page.addProperty("start", 0);
            page.addProperty("rows", orders.size());
            page.addProperty("end", orders.size());
            page.addProperty("totalRows", String.valueOf(orders.size()));
            page.addProperty("pageTotal", 1);
            JsonObject answer = new JsonObject();
            answer.add("pageUtil", page);
            answer.add("orders", orders);
            return answer;
        });

        s.on("grab/seize/(\\w+)", (r, m) -> {
            int me = engineerId(r);
            JsonObject order = Endpoints.find(s.list("orders"), "id", m.group(1));
            if (order == null || user(order) == null) return StandInServer.fail(1, "订单不存在");
            if (intOf(order, "engineerId") == me) return StandInServer.envelope(1, "该订单已在您的订单中", 0);
            if (!inPool(order)) return StandInServer.envelope(1, "手慢了，该订单已被其他工程师抢走", -5);
            if (!str(user(order), "cityName").equals(city(s, me))) {
                return StandInServer.envelope(1, "该订单不在您的服务城市", 0);
            }
            order.addProperty("engineerId", me);
            order.addProperty("status", 1100);
            order.addProperty("statusStr", "待联系");
            order.addProperty("assignTime", TIME.format(new Date()));
            return StandInServer.ok(1);
        });

        s.on("v2/map/engineerLocation/getSameCityMapData", (r, m) -> {
            int me = engineerId(r);
            String city = city(s, me);
            JsonArray engineers = new JsonArray();
            JsonArray own = new JsonArray();
            JsonArray other = new JsonArray();
            for (JsonElement e : s.list("engineerLocations")) {
                JsonObject at = e.getAsJsonObject();
                int id = intOf(at, "engineerId");
                if (city == null || !city.equals(str(at, "cityName"))) continue;
                JsonObject engineer = Endpoints.find(s.list("engineers"), "id", String.valueOf(id));
                String name = engineer == null ? "" : str(engineer, "name");
                int count = 0;
                for (JsonElement oe : s.list("orders")) {
                    JsonObject o = oe.getAsJsonObject();
                    if (intOf(o, "engineerId") != id || intOf(o, "status") == FINISHED || !city.equals(str(user(o), "cityName"))) continue;
                    count++;
                    if (id == me) own.add(sameCityOrder(o, null));
                    else other.add(sameCityOrder(o, name));
                }
                if (id == me) continue;
                long minutes = at.has("time") ? (System.currentTimeMillis() - at.get("time").getAsLong()) / 60000 : -1;
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                row.addProperty("count", count);
                row.addProperty("lat", str(at, "lat"));
                row.addProperty("lng", str(at, "lng"));
                row.addProperty("isPositionSubTime", minutes >= 0 && minutes < RECENT_MINUTES ? 1 : 0);
                row.addProperty("timeSpace", minutes < 1 ? "" : minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前");
                engineers.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("engineerList", engineers);
            data.add("ownOrders", own);
            data.add("otherOrders", other);
            return StandInServer.ok(data);
        });

        s.on("position", (r, m) -> {
            String[] lngLat = r.param("position", "").split(":");
            double lng;
            double lat;
            try {
                lng = Double.parseDouble(lngLat[0]);
                lat = Double.parseDouble(lngLat[1]);
            } catch (RuntimeException e) {
                return StandInServer.fail(1, "位置格式错误");
            }
            int me = engineerId(r);
            JsonObject at = Endpoints.find(s.list("engineerLocations"), "engineerId", String.valueOf(me));
            if (at == null) {
                at = new JsonObject();
                at.addProperty("engineerId", me);
                s.list("engineerLocations").add(at);
            }
            long now = System.currentTimeMillis();
            at.addProperty("lat", String.valueOf(lat));
            at.addProperty("lng", String.valueOf(lng));
            at.addProperty("time", now);
            JsonObject sent = new JsonObject();
            sent.addProperty("engineerId", me);
            sent.addProperty("lat", lat);
            sent.addProperty("lng", lng);
            sent.addProperty("time", now);
            s.list("positions").add(sent);
            return StandInServer.ok(s.state.get("positionInterval").getAsString());
        });
    }

    /** Turns the seeded offsets (visit day, minutes since the last position) into dates. */
    private static void settle(StandInServer s) {
        long now = System.currentTimeMillis();
        for (JsonElement e : s.list("engineerLocations")) {
            JsonObject at = e.getAsJsonObject();
            if (at.has("minutesAgo")) {
                at.addProperty("time", now - at.remove("minutesAgo").getAsLong() * 60000);
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("doorDay") || !o.has("doorTime")) continue;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, o.remove("doorDay").getAsInt());
            String time = o.remove("doorTime").getAsString();
            String[] fromTo = time.split("-");
            JsonObject onsite = new JsonObject();
            onsite.addProperty("onsiteDate", day.format(c.getTime()) + " " + time);
            onsite.addProperty("doorStartDate", at(c, fromTo[0]));
            onsite.addProperty("doorEndDate", at(c, fromTo[1]));
            o.add("orderOnsiteRepair", onsite);
            o.addProperty("createTime", TIME.format(new Date(now)));
        }
    }

    private static long at(Calendar day, String hourMinute) {
        Calendar c = (Calendar) day.clone();
        String[] hm = hourMinute.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A pool order as the grab map reads it; isConflict: its visit overlaps one of the engineer's own. */
    private static JsonObject grabRow(StandInServer s, JsonObject o, int me) {
        JsonObject user = user(o);
        long start = doorStart(o);
        long end = doorEnd(o);
        boolean conflict = false;
        for (JsonElement e : s.list("orders")) {
            JsonObject mine = e.getAsJsonObject();
            if (intOf(mine, "engineerId") == me && doorStart(mine) < end && start < doorEnd(mine)) conflict = true;
        }
        StringBuilder malfunctions = new StringBuilder();
        if (o.has("malfunctions")) {
            for (JsonElement e : o.getAsJsonArray("malfunctions")) {
                if (malfunctions.length() > 0) malfunctions.append(",");
                malfunctions.append(str(e.getAsJsonObject(), "name"));
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", o.get("id").getAsString());
        row.addProperty("title", str(o, "title"));
        row.addProperty("cityName", str(user, "cityName"));
        row.addProperty("address", str(user, "address"));
        row.addProperty("lat", str(user, "lat"));
        row.addProperty("lng", str(user, "lng"));
        row.addProperty("doorStartDate", start);
        row.addProperty("doorEndDate", end);
        row.addProperty("doorDateStr", TIME.format(new Date(start)) + "," + TIME.format(new Date(end)));
        row.addProperty("isConflict", conflict);
        row.addProperty("malfunctions", malfunctions.toString());
        row.addProperty("message", str(o, "message"));
        row.addProperty("remindInfo", str(o, "remindInfo"));
        row.addProperty("priceTotal", Double.parseDouble(o.has("priceTotal") ? o.get("priceTotal").getAsString() : "0"));
        return row;
    }

    private static JsonObject sameCityOrder(JsonObject o, String engineerName) {
        JsonObject row = new JsonObject();
        if (engineerName == null) {
            row.addProperty("id", o.get("id").getAsString());
            row.addProperty("title", str(o, "title"));
            row.addProperty("message", str(o, "message"));
            row.addProperty("remindInfo", str(o, "remindInfo"));
            if (o.has("malfunctions")) row.add("malfunctions", o.get("malfunctions"));
        } else {
            row.addProperty("engineerName", engineerName);
        }
        row.addProperty("statusStr", str(o, "statusStr"));
        row.add("userExinfo", o.get("userExinfo"));
        if (o.get("orderOnsiteRepair") instanceof JsonObject) {
            JsonObject onsite = o.getAsJsonObject("orderOnsiteRepair").deepCopy();
            onsite.addProperty("orderId", o.get("id").getAsString());
            row.add("orderOnsiteRepair", onsite);
        }
        return row;
    }

    private static JsonObject user(JsonObject o) {
        return o.get("userExinfo") instanceof JsonObject ? o.getAsJsonObject("userExinfo") : null;
    }

    private static boolean inPool(JsonObject o) {
        return o.has("engineerId") && intOf(o, "engineerId") == 0;
    }

    private static int engineerId(StandInServer.Request r) {
        return r.engineer.get("id").getAsInt();
    }

    private static String city(StandInServer s, int engineerId) {
        JsonObject at = Endpoints.find(s.list("engineerLocations"), "engineerId", String.valueOf(engineerId));
        return at == null ? null : str(at, "cityName");
    }

    private static long doorStart(JsonObject o) {
        return onsite(o, "doorStartDate");
    }

    private static long doorEnd(JsonObject o) {
        return onsite(o, "doorEndDate");
    }

    private static long onsite(JsonObject o, String key) {
        JsonElement onsite = o.get("orderOnsiteRepair");
        return onsite instanceof JsonObject && ((JsonObject) onsite).has(key) ? ((JsonObject) onsite).get(key).getAsLong() : 0;
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
