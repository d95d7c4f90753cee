// Stand-in backend: the paths of the order list, an order's detail and menu, contacting the customer (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders live in the state list "orders" (seed/orders.json documents their fields); an engineer
 * sees the orders whose engineerId is his. Status codes: 1000 awaiting accept, 1100 to contact,
 * 1300 to repair (visit agreed), 1500 in repair, 1700 to send back, 1900 to collect, 2300 done.
 * An order's action menu is its own "menus" ({"main": [ids], "more": [ids]}) if it has one, else
 * the one orderStatusMenus gives for its statusStr.
 */
final class OrderEndpoints {
    /** Texts an order may get, and visit changes it allows, when its seed gives no smsLimit / visitChangesLeft. */
    private static final int SMS_LIMIT = 3;
    private static final int VISIT_CHANGES = 3;

    private OrderEndpoints() {
    }

    static void register(StandInServer s) {
        list(s);
        detail(s);
        contact(s);
        visit(s);
    }

    /** The order list: filter conditions, tab counts, pages, accept or refuse an assigned order. */
    private static void list(StandInServer s) {
        s.on("order/getQueryCondition", (r, m) -> StandInServer.ok(s.list("orderQueryConditions")));
        s.on("order/list/count", (r, m) -> {
            JsonObject data = new JsonObject();
            data.add("dataNum", counted(s, r, s.list("orderTabs")));
            return StandInServer.ok(data);
        });
        s.on("order/list", (r, m) -> {
            List<JsonObject> rows = matching(s, r.engineer, r.params);
            sort(rows, r.param("sort", "createTime_desc"));
            int size = Math.max(1, r.intParam("pageSize", 20));
            int page = Math.max(1, r.intParam("pageNo", 1));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) out.add(row(rows.get(i)));
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.add("rows", out);
            return StandInServer.ok(data);
        });
        // op 1 accepts (the order waits for contact), op 2 refuses (it leaves the engineer). The
        // caller in the main tab reads status 1, the one in the filtered list code 0.
        s.on("intercept/engAssignResponse", (r, m) -> {
            JsonObject order = own(s, r);
            int op = r.intParam("op", 0);
            JsonObject answer;
            if (order == null || num(order, "takeOrder", 0) != 1 || !id(r.engineer).equals(r.param("engineerId"))) {
                answer = StandInServer.fail(1, "订单已处理或不存在");
                answer.addProperty("status", 0);
                return answer;
            }
            if (op == 1) {
                order.addProperty("takeOrder", 0);
                setStatus(order, 1100, "待联系");
                answer = StandInServer.envelope(0, "接单成功", null);
            } else if (op == 2) {
                // Back to the dispatcher: nobody's order, and not in the grab pool either.
                order.remove("engineerId");
                order.addProperty("refusedBy", id(r.engineer));
                answer = StandInServer.envelope(0, "已拒单", null);
            } else {
                answer = StandInServer.fail(1, "未知操作");
                answer.addProperty("status", 0);
                return answer;
            }
            answer.addProperty("status", 1);
            return answer;
        });
    }

    /** An order's action menus (v2 main and more buttons, the older four groups) and the e-form prompt. */
    private static void detail(StandInServer s) {
        s.on("v2/order/menu", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            JsonObject menus = statusMenus(s, order);
            JsonArray main = menuList(s, order, menus.getAsJsonArray("main"));
            if (main.size() == 0 && menus.has("remark")) {
                JsonObject tip = new JsonObject();
                tip.add("id", JsonNull.INSTANCE);
                tip.addProperty("name", "");
                tip.addProperty("remark", menus.get("remark").getAsString());
                main.add(tip);
            }
            JsonObject data = new JsonObject();
            data.add("main_menus", main);
            data.add("more_menus", menuList(s, order, menus.getAsJsonArray("more")));
            // The icons are the server's files; the stand-in has none, so the app keeps its placeholder.
            for (JsonElement e : data.getAsJsonArray("more_menus")) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("iconUrl", "http://" + r.headers.get("host") + StandInServer.MAIN + "menuIcon/" + item.get("id").getAsInt() + ".png");
            }
            return StandInServer.ok(data);
        });
        // Every menu item in its group (10 handle, 20 change, 30 pay, 40 more); ids as text.
        s.on("getDynamicMenu", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            String[] groups = {"处理", "修改", "支付", "更多"};
            JsonArray data = new JsonArray();
            for (int g = 0; g < groups.length; g++) {
                JsonArray items = new JsonArray();
                for (JsonElement e : s.list("orderMenuItems")) {
                    JsonObject item = e.getAsJsonObject();
                    if (group(item.get("id").getAsInt()) == (g + 1) * 10) items.add(oldItem(s, order, item));
                }
                JsonObject menu = new JsonObject();
                menu.addProperty("id", String.valueOf((g + 1) * 10));
                menu.addProperty("name", groups[g]);
                menu.add("menus", items);
                data.add(menu);
            }
            return StandInServer.ok(data);
        });
        // The ids open for the order's status: the items and the groups that hold them.
        s.on("getMenu", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            JsonObject menus = statusMenus(s, order);
            List<String> ids = new ArrayList<>();
            for (String part : new String[]{"main", "more"}) {
                for (JsonElement e : menus.getAsJsonArray(part)) {
                    String group = String.valueOf(group(e.getAsInt()));
                    if (!ids.contains(group)) ids.add(group);
                    ids.add(e.getAsString());
                }
            }
            JsonArray data = new JsonArray();
            for (String id : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                data.add(o);
            }
            return StandInServer.ok(data);
        });
        // A service form is due while the order has a workcardStage (1 before, 2 after the repair).
        s.on("v2/workcard/template/need/detail", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            int stage = num(order, "workcardStage", 0);
            JsonObject data = new JsonObject();
            data.addProperty("need", stage > 0);
            data.addProperty("choose", false);
            data.addProperty("stage", stage);
            data.addProperty("open", 0);
            data.addProperty("url", "");
            return StandInServer.ok(data);
        });
    }

    /** Calling and texting the customer, the call record, the contact result and notes. */
    private static void contact(StandInServer s) {
        // The number to dial: the privacy number of a privacy order, else the customer's (or his
        // backup number when backup=1).
        s.on("v2/pls/bind", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            boolean privacy = num(order, "privacy", 0) == 1;
            String phone = privacy ? text(order, "privacyMobile")
                    : "1".equals(r.param("backup")) && order.has("backupMobile") ? text(order, "backupMobile")
                    : text(user(order), "mobile");
            if (phone == null) return StandInServer.fail(1, "该订单没有客户电话");
            JsonObject data = new JsonObject();
            data.addProperty("phoneX", phone);
            data.addProperty("isPrivacy", privacy ? 1 : 0);
            return StandInServer.envelope(200, "成功", data);
        });
        s.on("v2/sms/check/limit", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            JsonObject data = new JsonObject();
            data.addProperty("messageLimit", smsLeft(order) > 0 ? 1 : 0);
            return StandInServer.envelope(200, "成功", data);
        });
        // A finished call read from the phone's call log; hasContact when the order already has a
        // contact result, so that no new result is asked for.
        s.on("orderContact/submitCallInfo", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            JsonArray calls = s.list("orderCalls");
            JsonObject call = record(r, "orderId", "mobile", "callStatus", "callTime", "callStartTime", "callDialTime",
                    "callDialendTime", "latitude", "longitude", "pls", "type");
            call.addProperty("id", calls.size() + 1);
            calls.add(call);
            JsonObject data = new JsonObject();
            data.addProperty("id", call.get("id").getAsInt());
            data.addProperty("hasContact", num(order, "isContact", 0) == 1);
            return StandInServer.ok(data);
        });
        s.on("orderContact/resulttpl/list", (r, m) -> {
            if (own(s, r) == null) return StandInServer.fail(1, "订单不存在");
            return listed(s.list("contactResultTemplates"));
        });
        // type 1 after a call, 2 after a text, 3 entered without a call.
        s.on("orderContact/add", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            int type = r.intParam("type", 3);
            String result = type == 2 ? "短信：" + r.param("contentTpl", "") : r.param("contactResult", "");
            if (result.trim().isEmpty()) return StandInServer.fail(1, "请选择联系结果");
            JsonObject entry = record(r, "type", "contactResult", "contentTpl", "content", "mobile", "id", "callTime", "callStatus");
            entry.addProperty("time", now());
            contacted(order, type, result).add(entry);
            return StandInServer.envelope(0, "提交成功", null);
        });
        s.on("orderContact/smstpl/list", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("smsTemplates")) {
                JsonObject tpl = e.getAsJsonObject().deepCopy();
                tpl.addProperty("content", fill(tpl.get("content").getAsString(), order, r.engineer));
                list.add(tpl);
            }
            return listed(list);
        });
        // The server sends the text to the customer, at most smsLimit texts an order.
        s.on("v2/sms/sendMessage", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            String content = r.param("msgContent", "");
            if (content.trim().isEmpty()) return StandInServer.fail(1, "短信内容不能为空");
            if (smsLeft(order) <= 0) return StandInServer.fail(1, "该订单短信发送次数已达上限");
            order.addProperty("smsSent", num(order, "smsSent", 0) + 1);
            JsonObject sms = record(r, "msgTpl", "msgContent", "backup");
            sms.addProperty("mobile", text(user(order), "mobile"));
            sms.addProperty("time", now());
            contacted(order, 2, "已发短信：" + r.param("msgTpl", "")).add(sms);
            return StandInServer.ok("发送成功");
        });
        s.on("trackCodeList", (r, m) -> {
            if (own(s, r) == null) return StandInServer.fail(1, "订单不存在");
            return StandInServer.ok(s.list("trackCodes"));
        });
        // A note with an optional follow-up code; the order then shows "有备注".
        s.on("saveOrderLog", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            if (r.param("trackContent", "").trim().isEmpty() && r.param("remark", "").trim().isEmpty()) {
                return StandInServer.fail(1, "请选择联系结果或者填写备注");
            }
            JsonObject log = record(r, "trackId", "trackContent", "remark", "trackInterval");
            log.addProperty("time", now());
            array(order, "logs").add(log);
            order.addProperty("engineerRemark", 1);
            return StandInServer.ok(null);
        });
        // The order's to-dos (menu 41 leads on to the note screen).
        s.on("queryOrderTodo", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            JsonArray data = new JsonArray();
            for (JsonElement e : s.list("todos")) {
                JsonElement orderId = e.getAsJsonObject().get("orderId");
                if (orderId != null && !orderId.isJsonNull() && orderId.getAsString().equals(order.get("id").getAsString())) data.add(e);
            }
            return StandInServer.ok(data);
        });
    }

    /** Changing the visit: the reasons, the hours offered and the changes left; the change itself. */
    private static void visit(StandInServer s) {
        s.on("selectReason", (r, m) -> {
            JsonObject order = r.param("orderId") == null ? null : own(s, r);
            JsonObject data = new JsonObject();
            data.addProperty("endTime", "22");
            data.addProperty("span", "4");
            if (order != null) data.addProperty("leftTime", num(order, "visitChangesLeft", VISIT_CHANGES));
            data.add("reasonList", s.list("visitChangeReasons"));
            JsonObject answer = StandInServer.envelope(200, "成功", data);
            answer.addProperty("status", 200);
            return answer;
        });
        s.on("orderChangeOnsite", (r, m) -> {
            JsonObject order = own(s, r);
            if (order == null) return StandInServer.fail(1, "订单不存在");
            if (num(order, "visitChangesLeft", VISIT_CHANGES) <= 0) return StandInServer.fail(1, "预约时间可修改次数为0");
            Date start;
            Date end;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                f.setLenient(true);
                start = f.parse(r.param("stime", ""));
                end = f.parse(r.param("etime", ""));
            } catch (ParseException e) {
                return StandInServer.fail(1, "时间格式错误");
            }
            if (!end.after(start)) return StandInServer.fail(1, "结束时间须晚于开始时间");
            JsonObject onsite = new JsonObject();
            onsite.addProperty("onsiteDate", new SimpleDateFormat("yyyy-MM-dd").format(start)
                    + " " + r.param("stime").substring(11) + "-" + r.param("etime").substring(11));
            onsite.addProperty("doorStartDate", start.getTime());
            onsite.addProperty("doorEndDate", end.getTime());
            order.add("orderOnsiteRepair", onsite);
            order.addProperty("visitChangesLeft", num(order, "visitChangesLeft", VISIT_CHANGES) - 1);
            JsonObject change = record(r, "stime", "etime", "changeReason", "changeReasonId");
            change.addProperty("time", now());
            array(order, "visitChanges").add(change);
            return StandInServer.ok(null);
        });
    }

    // ---- helpers ----

    private static String id(JsonObject engineer) {
        return engineer.get("id").getAsString();
    }

    /** The order named by the request's orderId if it is the engineer's, else null. */
    private static JsonObject own(StandInServer s, StandInServer.Request r) {
        JsonObject order = Endpoints.find(s.list("orders"), "id", r.param("orderId", ""));
        if (order == null || !order.has("engineerId") || order.get("engineerId").isJsonNull()) return null;
        return order.get("engineerId").getAsString().equals(id(r.engineer)) ? order : null;
    }

    /**
     * The engineer's orders that match the keyword (id, title, customer name or phone), the created
     * day range (createStartTime/createEndTime on createTime), the visit day range
     * (doorStartDate/doorEndDate on the visit's start, all yyyy-MM-dd) and every other param as an
     * order field holding one of its comma-joined values (e.g. status=1100,1300).
     */
    private static List<JsonObject> matching(StandInServer s, JsonObject engineer, Map<String, String> params) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            JsonElement owner = order.get("engineerId");
            if (owner == null || owner.isJsonNull() || !owner.getAsString().equals(id(engineer))) continue;
            if (matches(order, params)) out.add(order);
        }
        return out;
    }

    private static boolean matches(JsonObject order, Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            String name = p.getKey();
            String value = p.getValue() == null ? "" : p.getValue().trim();
            if (value.isEmpty() || name.equals("pageNo") || name.equals("pageSize") || name.equals("sort")) continue;
            if (name.equals("keyword")) {
                if (!(contains(order, "id", value) || contains(order, "title", value)
                        || contains(user(order), "userName", value) || contains(user(order), "mobile", value))) return false;
            } else if (name.startsWith("create") || name.startsWith("door")) {
                String day = name.startsWith("create") ? text(order, "createTime") : visitDay(order);
                if (day == null || day.length() < 10) return false;
                int cmp = day.substring(0, 10).compareTo(value.length() < 10 ? value : value.substring(0, 10));
                if (name.endsWith("StartTime") || name.equals("doorStartDate") ? cmp < 0 : cmp > 0) return false;
            } else {
                String field = text(order, name);
                if (field == null || !Arrays.asList(value.split(",")).contains(field)) return false;
            }
        }
        return true;
    }

    private static String visitDay(JsonObject order) {
        JsonPrimitive start = at(order, new String[]{"orderOnsiteRepair", "doorStartDate"});
        return start == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(start.getAsLong()));
    }

    /** The tabs with the number of orders each holds under the request's filters. */
    private static JsonArray counted(StandInServer s, StandInServer.Request r, JsonArray tabs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tabs) {
            JsonObject tab = e.getAsJsonObject().deepCopy();
            Map<String, String> params = new HashMap<>(r.params);
            for (JsonElement p : tab.getAsJsonArray("params")) {
                params.put(p.getAsJsonObject().get("name").getAsString(), p.getAsJsonObject().get("values").getAsString());
            }
            tab.addProperty("num", matching(s, r.engineer, params).size());
            if (tab.has("child")) tab.add("child", counted(s, r, tab.getAsJsonArray("child")));
            out.add(tab);
        }
        return out;
    }

    /** sort is "<field path>_asc" or "_desc", e.g. orderOnsiteRepair.doorStartDate_asc; orders without the field go last. */
    private static void sort(List<JsonObject> rows, String sort) {
        int cut = sort.lastIndexOf('_');
        String[] path = (cut < 0 ? sort : sort.substring(0, cut)).split("\\.");
        boolean desc = cut >= 0 && sort.substring(cut + 1).equals("desc");
        Comparator<JsonPrimitive> values = (a, b) -> a.isNumber() && b.isNumber()
                ? Double.compare(a.getAsDouble(), b.getAsDouble()) : a.getAsString().compareTo(b.getAsString());
        rows.sort((a, b) -> {
            JsonPrimitive x = at(a, path);
            JsonPrimitive y = at(b, path);
            if (x == null || y == null) return x == null ? (y == null ? 0 : 1) : -1;
            return desc ? values.compare(y, x) : values.compare(x, y);
        });
    }

    private static JsonPrimitive at(JsonObject o, String[] path) {
        JsonElement e = o;
        for (String key : path) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(key);
        }
        return e != null && e.isJsonPrimitive() ? e.getAsJsonPrimitive() : null;
    }

    /** A list row: the order with whether it may still be texted. */
    private static JsonObject row(JsonObject order) {
        JsonObject row = order.deepCopy();
        row.addProperty("messageLimit", smsLeft(order) > 0 ? 1 : 0);
        return row;
    }

    private static int smsLeft(JsonObject order) {
        return num(order, "smsLimit", SMS_LIMIT) - num(order, "smsSent", 0);
    }

    private static JsonObject statusMenus(StandInServer s, JsonObject order) {
        if (order.has("menus") && order.get("menus").isJsonObject()) return order.getAsJsonObject("menus");
        JsonObject all = s.state.getAsJsonObject("orderStatusMenus");
        String status = text(order, "statusStr");
        JsonObject menus = status == null ? null : all.getAsJsonObject(status);
        if (menus != null) return menus;
        JsonObject none = new JsonObject();
        none.add("main", new JsonArray());
        none.add("more", new JsonArray());
        return none;
    }

    private static JsonArray menuList(StandInServer s, JsonObject order, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = Endpoints.find(s.list("orderMenuItems"), "id", id.getAsString());
            if (item == null) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("id", item.get("id").getAsInt());
            bean.addProperty("name", item.get("name").getAsString());
            bean.addProperty("url", url(s, order, item));
            bean.addProperty("remark", "");
            out.add(bean);
        }
        return out;
    }

    private static JsonObject oldItem(StandInServer s, JsonObject order, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", item.get("id").getAsString());
        o.addProperty("name", item.get("name").getAsString());
        o.addProperty("url", url(s, order, item));
        o.addProperty("icon_0", "");
        o.addProperty("icon_1", "");
        return o;
    }

    /** A menu item's url with the order's id for {orderId} and the host's address (http://host:port/) for {root}. */
    private static String url(StandInServer s, JsonObject order, JsonObject item) {
        return item.get("url").getAsString().replace("{orderId}", order.get("id").getAsString()).replace("{root}", s.host().replace(StandInServer.MAIN, "/"));
    }

    /** Menu ids 11-16 handle, 21-24 change, 31-38 pay, from 41 on more. */
    private static int group(int id) {
        return Math.min(id / 10, 4) * 10;
    }

    /** Marks the order contacted; an order waiting for contact goes on to wait for the repair. Returns its contact log. */
    private static JsonArray contacted(JsonObject order, int type, String result) {
        order.addProperty("isContact", 1);
        order.addProperty("contactType", type);
        order.addProperty("contactResult", result);
        if (num(order, "status", 0) == 1100 && type != 2) setStatus(order, 1300, "待维修");
        return array(order, "contacts");
    }

    private static void setStatus(JsonObject order, int status, String text) {
        order.addProperty("status", status);
        order.addProperty("statusStr", text);
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    /** The named request params that were sent, as an object. */
    private static JsonObject record(StandInServer.Request r, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            if (r.param(name) != null) o.addProperty(name, r.param(name));
        }
        return o;
    }

    private static JsonObject listed(JsonArray list) {
        JsonObject answer = StandInServer.envelope(0, "成功", null);
        answer.add("list", list);
        return answer;
    }

    /** A text template with {userName}, {engineerName}, {title} and {onsiteDate} filled in. */
    private static String fill(String template, JsonObject order, JsonObject engineer) {
        JsonElement onsite = order.get("orderOnsiteRepair");
        String date = onsite != null && onsite.isJsonObject() ? text(onsite.getAsJsonObject(), "onsiteDate") : null;
        return template.replace("{userName}", String.valueOf(text(user(order), "userName")))
                .replace("{engineerName}", engineer.get("name").getAsString())
                .replace("{title}", String.valueOf(text(order, "title")))
                .replace("{onsiteDate}", date == null ? "约定时间" : date);
    }

    /** The order's customer (userExinfo), or an empty object. */
    private static JsonObject user(JsonObject order) {
        JsonElement e = order.get("userExinfo");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A number field, or the default when the order has none (orders of other areas' seeds carry fewer fields). */
    private static int num(JsonObject o, String key, int def) {
        String v = text(o, key);
        return v == null ? def : (int) Double.parseDouble(v);
    }

    private static boolean contains(JsonObject o, String key, String value) {
        String v = text(o, key);
        return v != null && v.contains(value);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
