// Stand-in backend: the paths of to-dos and reminders (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * To-dos (v2/backlog/*, answered with code 200 as their callers check), an order's reminders
 * (v2/reminder/*, code 200) and the old to-do module (queryTodo, updateTodo, addTodo, code 0).
 * The pictures the to-do screens send come up through v2/uploadFile (PayEndpoints).
 * A to-do's creator and handler are admin ids; the engineer's own is the adminId of his account.
 */
final class TodoEndpoints {
    private static final String[] STATUS = {"待响应", "已响应", "未响应"};

    private TodoEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("v2/backlog/type", (r, m) -> {
            JsonObject data = new JsonObject();
            data.add("type", s.list("todoTypes"));
            return ok200(data);
        });
        s.on("v2/backlog/check/repeat", (r, m) -> {
            List<JsonObject> open = new ArrayList<>();
            for (JsonElement e : s.list("todos")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("orderId").getAsString().equals(r.param("orderId", "")) && t.get("status").getAsInt() < 2) open.add(t);
            }
            JsonObject data = new JsonObject();
            data.addProperty("repeat", !open.isEmpty());
            // One open to-do is named; with several the app lists them.
            if (open.size() == 1) data.add("id", open.get(0).get("id"));
            return ok200(data);
        });
        s.on("v2/backlog/add", (r, m) -> add(s, r));
        s.on("v2/backlog/list", (r, m) -> list(s, r));
        s.on("v2/backlog/detail", (r, m) -> {
            JsonObject todo = Endpoints.find(s.list("todos"), "id", r.param("id", ""));
            if (todo == null) return StandInServer.fail(1, "待办不存在");
            JsonObject backlog = todo.deepCopy();
            JsonObject type = Endpoints.find(s.list("todoTypes"), "id", todo.get("type").getAsString());
            backlog.addProperty("typeContent", type == null ? "" : type.get("type").getAsString());
            JsonObject data = new JsonObject();
            data.add("backlog", backlog);
            return ok200(data);
        });
        for (String op : new String[]{"complete", "forward", "remark", "repeal"}) {
            s.on("v2/backlog/" + op, (r, m) -> handle(s, r, op));
        }
        s.on("v2/reminder/getReminderByOrderId", (r, m) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("reminders")) {
                JsonObject row = e.getAsJsonObject();
                if (!row.get("orderId").getAsString().equals(r.param("orderId", ""))) continue;
                JsonObject out = row.deepCopy();
                out.addProperty("statusStr", STATUS[row.get("status").getAsInt()]);
                rows.add(out);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.add("list", rows);
            return ok200(data);
        });
        oldTodos(s);
    }

    private static JsonObject ok200(JsonElement data) {
        return StandInServer.envelope(200, "成功", data);
    }

    private static int adminId(StandInServer.Request r) {
        return Integer.parseInt(r.engineer.get("adminId").getAsString());
    }

    private static JsonObject add(StandInServer s, StandInServer.Request r) {
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return StandInServer.fail(1, "备注内容不能为空");
        if (Endpoints.find(s.list("todoTypes"), "id", r.param("type", "")) == null) return StandInServer.fail(1, "事项类型不存在");
        JsonArray todos = s.list("todos");
        int id = 0;
        for (JsonElement e : todos) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        id++;
        long now = System.currentTimeMillis();
        // The engineer's to-do goes to the first customer-service colleague.
        JsonObject staff = s.list("todoStaff").get(0).getAsJsonObject();
        JsonObject todo = new JsonObject();
        todo.addProperty("id", id);
        todo.addProperty("backlogNo", "DB" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%04d", id));
        todo.addProperty("orderId", r.param("orderId", ""));
        todo.addProperty("type", Integer.parseInt(r.param("type")));
        todo.addProperty("level", 3);
        todo.addProperty("status", 0);
        todo.addProperty("content", content);
        todo.addProperty("imgUrl", r.param("imgUrl", ""));
        todo.addProperty("createId", adminId(r));
        todo.addProperty("createName", r.engineer.get("name").getAsString());
        todo.addProperty("createTime", now);
        todo.add("handleId", staff.get("id"));
        todo.add("handleName", staff.get("name"));
        todo.addProperty("handleTime", 0);
        todo.addProperty("remindTime", time(r.param("remindTime", "")));
        todo.add("recordList", new JsonArray());
        record(s, r, todo, "创建", content);
        todos.add(todo);
        return StandInServer.envelope(200, "添加成功", null);
    }

    /** Filters: levels, statuses (repeated), orderId, created range, tabId (1 to handle, 2 created, 3 handled); sortType; page/rows. */
    private static JsonObject list(StandInServer s, StandInServer.Request r) {
        int me = adminId(r);
        List<String> levels = all(r, "levels");
        List<String> statuses = all(r, "statuses");
        String orderId = r.param("orderId", "");
        long from = time(r.param("startCreateTime", ""));
        long to = time(r.param("endCreateTime", ""));
        int tab = r.intParam("tabId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("todos")) {
            JsonObject t = e.getAsJsonObject();
            long created = t.get("createTime").getAsLong();
            if (!levels.isEmpty() && !levels.contains(t.get("level").getAsString())) continue;
            if (!statuses.isEmpty() && !statuses.contains(t.get("status").getAsString())) continue;
            if (!orderId.isEmpty() && !t.get("orderId").getAsString().equals(orderId)) continue;
            if ((from > 0 && created < from) || (to > 0 && created > to)) continue;
            if (tab == 1 && t.get("handleId").getAsInt() != me) continue;
            if (tab == 2 && t.get("createId").getAsInt() != me) continue;
            if (tab == 3 && !handledBy(t, me)) continue;
            rows.add(t);
        }
        Comparator<JsonObject> byId = Comparator.comparingInt(t -> -t.get("id").getAsInt());
        switch (r.intParam("sortType", -1)) {
            case 0:
                rows.sort(Comparator.<JsonObject>comparingInt(t -> t.get("status").getAsInt()).thenComparing(byId));
                break;
            case 1:
                rows.sort(Comparator.<JsonObject>comparingLong(t -> -t.get("createTime").getAsLong()));
                break;
            case 2:
                // Soonest due first; those without a due time last.
                rows.sort(Comparator.<JsonObject>comparingLong(t -> t.get("remindTime").getAsLong() == 0 ? Long.MAX_VALUE : t.get("remindTime").getAsLong()));
                break;
            default:
                rows.sort(byId);
        }
        int rowsPerPage = Math.max(1, r.intParam("rows", 20));
        int start = (Math.max(1, r.intParam("page", 1)) - 1) * rowsPerPage;
        JsonArray page = new JsonArray();
        for (int i = start; i < rows.size() && i < start + rowsPerPage; i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.remove("recordList");
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("data", page);
        data.addProperty("total", rows.size());
        return ok200(data);
    }

    private static boolean handledBy(JsonObject todo, int admin) {
        for (JsonElement e : todo.getAsJsonArray("recordList")) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("operatorId").getAsInt() == admin && !"创建".equals(rec.get("opType").getAsString())) return true;
        }
        return false;
    }

    /** Complete and forward are the handler's, repeal the creator's, all while open; anyone may remark. */
    private static JsonObject handle(StandInServer s, StandInServer.Request r, String op) {
        JsonObject todo = Endpoints.find(s.list("todos"), "id", r.param("id", ""));
        if (todo == null) return StandInServer.fail(1, "待办不存在");
        if (r.param("remark", "").trim().isEmpty()) return StandInServer.fail(1, "请填写备注");
        int me = adminId(r);
        boolean open = todo.get("status").getAsInt() < 2;
        boolean handler = todo.get("handleId").getAsInt() == me;
        boolean creator = todo.get("createId").getAsInt() == me;
        String opType;
        switch (op) {
            case "complete":
                if (!open || !handler) return StandInServer.fail(1, "无权完成该待办");
                todo.addProperty("status", 2);
                todo.addProperty("handleTime", System.currentTimeMillis());
                opType = "完成";
                break;
            case "forward":
                if (!open || !handler) return StandInServer.fail(1, "无权转交该待办");
                // Back to the one who acted on it before the current handler.
                int to = todo.get("createId").getAsInt();
                for (JsonElement e : todo.getAsJsonArray("recordList")) {
                    int operator = e.getAsJsonObject().get("operatorId").getAsInt();
                    if (operator != me) {
                        to = operator;
                        break;
                    }
                }
                todo.addProperty("handleId", to);
                todo.addProperty("handleName", name(s, to));
                todo.addProperty("status", 1);
                opType = "转交";
                break;
            case "repeal":
                if (!open || !creator) return StandInServer.fail(1, "无权撤销该待办");
                todo.addProperty("status", 3);
                opType = "撤销";
                break;
            default:
                opType = "备注";
        }
        record(s, r, todo, opType, r.param("remark"));
        return StandInServer.envelope(200, "操作成功", null);
    }

    /** Adds a log entry, newest first. */
    private static void record(StandInServer s, StandInServer.Request r, JsonObject todo, String opType, String remark) {
        int id = 0;
        for (JsonElement t : s.list("todos")) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("recordList")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", id + 1);
        rec.add("backlogId", todo.get("id"));
        rec.addProperty("operatorId", adminId(r));
        rec.addProperty("operatorName", r.engineer.get("name").getAsString());
        rec.addProperty("opType", opType);
        rec.addProperty("remark", remark);
        rec.addProperty("imgUrl", r.param("imgUrl", ""));
        rec.addProperty("createTime", System.currentTimeMillis());
        JsonArray records = new JsonArray();
        records.add(rec);
        records.addAll(todo.getAsJsonArray("recordList"));
        todo.add("recordList", records);
    }

    private static String name(StandInServer s, int admin) {
        JsonObject staff = Endpoints.find(s.list("todoStaff"), "id", String.valueOf(admin));
        if (staff != null) return staff.get("name").getAsString();
        JsonObject engineer = Endpoints.find(s.list("engineers"), "adminId", String.valueOf(admin));
        return engineer == null ? "" : engineer.get("name").getAsString();
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch milliseconds, 0 when blank or unreadable. */
    private static long time(String text) {
        try {
            return text.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Every value of a repeated form field (Retrofit sends an array as key=a&key=b). */
    private static List<String> all(StandInServer.Request r, String key) {
        List<String> out = new ArrayList<>();
        for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                try {
                    out.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    /** The old to-do module: the engineer's matters with their logs. */
    private static void oldTodos(StandInServer s) {
        s.on("queryTodo", (r, m) -> {
            JsonObject matter = matter(s, r, r.param("todoId", ""));
            return matter == null ? StandInServer.fail(1, "事项不存在") : StandInServer.ok(matter);
        });
        s.on("addTodo", (r, m) -> {
            String content = r.param("content", "").trim();
            if (content.isEmpty()) return StandInServer.fail(1, "事项内容不能为空");
            JsonArray matters = s.list("matters");
            int n = matters.size() + 1;
            while (Endpoints.find(matters, "id", "m" + n) != null) n++;
            JsonObject matter = new JsonObject();
            matter.addProperty("id", "m" + n);
            matter.add("engineerId", r.engineer.get("id"));
            matter.addProperty("orderId", r.param("orderId", ""));
            matter.addProperty("type", r.intParam("type", 2));
            matter.addProperty("importance", r.intParam("importance", 1));
            matter.addProperty("handle", 0);
            matter.addProperty("content", content);
            matter.addProperty("remindTime", r.param("remindTime", ""));
            matter.addProperty("createTime", now());
            matter.add("logs", new JsonArray());
            matters.add(matter);
            return StandInServer.ok(null);
        });
        s.on("updateTodo", (r, m) -> {
            JsonObject matter = matter(s, r, r.param("id", ""));
            if (matter == null) return StandInServer.fail(1, "事项不存在");
            String log;
            switch (r.intParam("op", 0)) {
                case 11:
                    if (r.param("content", "").trim().isEmpty()) return StandInServer.fail(1, "事项内容不能为空");
                    matter.addProperty("content", r.param("content"));
                    log = "修改事项内容：" + r.param("content");
                    break;
                case 21:
                case 22:
                    matter.addProperty("importance", r.intParam("op", 0) == 21 ? 2 : 1);
                    log = r.intParam("op", 0) == 21 ? "添加标记" : "取消标记";
                    break;
                case 31:
                case 32:
                    matter.addProperty("handle", r.intParam("op", 0) == 31 ? 1 : 0);
                    log = r.intParam("op", 0) == 31 ? "完成事项" : "重新开启事项";
                    break;
                case 41:
                    s.list("matters").remove(matter);
                    return StandInServer.ok(null);
                case 51:
                    matter.addProperty("remindTime", r.param("remindTime", ""));
                    log = "修改提醒时间：" + r.param("remindTime", "");
                    break;
                default:
                    return StandInServer.fail(1, "不支持的操作");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", matter.get("id").getAsString() + "l" + (matter.getAsJsonArray("logs").size() + 1));
            entry.addProperty("content", log);
            entry.add("author", r.engineer.get("name"));
            entry.addProperty("createTime", now());
            matter.getAsJsonArray("logs").add(entry);
            return StandInServer.ok(null);
        });
    }

    /** The engineer's own matter of that id, or null. */
    private static JsonObject matter(StandInServer s, StandInServer.Request r, String id) {
        JsonObject matter = Endpoints.find(s.list("matters"), "id", id);
        return matter != null && matter.get("engineerId").getAsInt() == r.engineer.get("id").getAsInt() ? matter : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
