// Stand-in backend: the paths of the tools list, the mall, promotion, accessories, push (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class ToolEndpoints {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Rows of one accessory page, as SActivity pages them. */
    private static final int ACCESSORY_PAGE = 20;

    private ToolEndpoints() {
    }

    static void register(StandInServer s) {
        datesFromToday(s.list("itemSales"));
        datesFromToday(s.list("salePolicies"));
        tools(s);
        mall(s);
        accessories(s);
        push(s);
    }

    /** Seeded sales carry "createDaysAgo"/"payDaysAgo"/"effectDaysAgo"; they become dates counted back from today. */
    private static void datesFromToday(JsonArray list) {
        long now = System.currentTimeMillis();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            for (String kind : new String[]{"create", "pay", "effect"}) {
                if (o.has(kind + "DaysAgo")) {
                    o.addProperty(kind + "Time", now - o.get(kind + "DaysAgo").getAsLong() * DAY);
                }
            }
        }
    }

    /** The tools list's two service numbers and the promotion posters (each a plain one-colour picture). */
    private static void tools(StandInServer s) {
        for (JsonElement p : s.list("posters")) Endpoints.seedPicture(s, p.getAsString());
        s.on("getCustomerPhone", (r, m) -> StandInServer.ok(phones(s).get("customer")));
        s.on("getTechnicianPhone", (r, m) -> StandInServer.ok(phones(s).get("technician")));
        s.on("poster/getPosters", (r, m) -> {
            JsonArray urls = new JsonArray();
            for (JsonElement p : s.list("posters")) {
                urls.add(Endpoints.address(s, p.getAsString()));
            }
            return StandInServer.envelope(0, "成功", urls);
        });
    }

    /** Strong colours that stand out from the app's light screens and from each other. */
    private static final Color[] COLOURS = {new Color(0x1E88E5), new Color(0xE53935), new Color(0x43A047), new Color(0xFB8C00), new Color(0x8E24AA)};

    /** A small PNG of one colour, the n-th of COLOURS (round), so pictures listed together differ. */
    static byte[] placeholder(int n) {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(COLOURS[n % COLOURS.length]);
        graphics.fillRect(0, 0, 90, 160);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static JsonObject phones(StandInServer s) {
        return s.state.getAsJsonObject("servicePhones");
    }

    /** The mall's home figures, groups, insurances, goods, brands, status lists and sales records. */
    private static void mall(StandInServer s) {
        s.on("v2/item/queryHomePageSalesDetail", (r, m) -> {
            // This month's paid sales of the engineer: goods sold, policies sold and their amount.
            float amount = 0;
            int goods = 0;
            int policies = 0;
            for (JsonObject sale : mine(s.list("itemSales"), r)) {
                if (paidThisMonth(sale)) {
                    amount += sale.get("price").getAsFloat();
                    goods++;
                }
            }
            for (JsonObject policy : mine(s.list("salePolicies"), r)) {
                if (paidThisMonth(policy)) {
                    amount += policy.get("price").getAsFloat();
                    policies++;
                }
            }
            JsonObject figures = new JsonObject();
            figures.addProperty("amountMoney", Math.round(amount * 100) / 100f);
            figures.addProperty("assuranceService", policies);
            figures.addProperty("totalSales", goods);
            return list200(figures);
        });
        s.on("v2/item/queryHomePageItemGroups", (r, m) -> list200(s.list("itemGroups")));
        s.on("v2/item/queryHomePageInsurances", (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("insurances")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("redirectUrl", s.host() + row.get("redirectUrl").getAsString());
                out.add(row);
            }
            return list200(out);
        });
        s.on("v2/item/queryAllItemBrand", (r, m) -> list200(s.list("itemBrands")));
        s.on("v2/itemOrder/queryOrderStatusList", (r, m) ->
                list200(s.list(r.intParam("type", 1) == 1 ? "itemOrderStatuses" : "policyStatuses")));
        s.on("quote/selBrand", (r, m) -> StandInServer.envelope(0, "成功", s.list("offerings")));
        s.on("v2/item/queryItemList", (r, m) -> {
            // Group, then any of the chosen devices and brands (comma lists), then the name keyword.
            int group = r.intParam("itemGroupId", -1);
            List<String> devices = ids(r.param("deviceId"));
            List<String> brands = ids(r.param("itemBrandId"));
            String name = r.param("itemName", "");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("itemGroupId").getAsInt() != group) continue;
                if (!brands.isEmpty() && !brands.contains(item.get("itemBrandId").getAsString())) continue;
                if (!devices.isEmpty() && !anyIn(item.getAsJsonArray("deviceIds"), devices)) continue;
                if (!item.get("itemName").getAsString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
                JsonObject row = item.deepCopy();
                row.addProperty("redirectUrl", s.host() + item.get("redirectUrl").getAsString());
                out.add(row);
            }
            return list200(out);
        });
        s.on("v2/item/queryItemSalesRecord", (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonObject sale : mine(s.list("itemSales"), r)) {
                if (!matches(sale, r)) continue;
                JsonObject row = sale.deepCopy();
                row.addProperty("createTime", day(sale.get("createTime").getAsLong()));
                row.addProperty("statusDesc", statusDesc(s.list("itemOrderStatuses"), sale.get("status").getAsInt()));
                row.addProperty("redirectUrl", s.host() + sale.get("redirectUrl").getAsString());
                out.add(row);
            }
            return list200(out);
        });
        s.on("policy/policyList", (r, m) -> {
            JsonArray found = new JsonArray();
            for (JsonObject policy : mine(s.list("salePolicies"), r)) {
                if (matches(policy, r) && within(policy, "effectTime", r.param("dtEffectStartTime"), r.param("dtEffectEndTime"))) {
                    JsonObject row = policy.deepCopy();
                    row.addProperty("dtCreate", policy.get("createTime").getAsLong());
                    found.add(row);
                }
            }
            int rows = Math.max(1, r.intParam("rows", 10));
            int from = (Math.max(1, r.intParam("page", 1)) - 1) * rows;
            JsonArray page = new JsonArray();
            for (int i = from; i < found.size() && i < from + rows; i++) {
                page.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("policyList", page);
            return StandInServer.ok(data);
        });
    }

    /** The accessory list for the chosen category, brand, model and keyword; the cart a request id keeps. */
    private static void accessories(StandInServer s) {
        s.on("v2/accessory/getAccessoriesList", (r, m) -> {
            String category = r.param("categoryId", "");
            String brand = r.param("brandId", "");
            String device = r.param("deviceCode", "");
            String keyword = r.param("keyword", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("accessories")) {
                JsonObject a = e.getAsJsonObject();
                if (!category.isEmpty() && !a.get("categoryId").getAsString().equals(category)) continue;
                if (!brand.isEmpty() && !a.get("brandId").getAsString().equals(brand)) continue;
                if (!device.isEmpty() && !a.get("deviceCode").getAsString().equals(device)) continue;
                if (!(a.get("name").getAsString() + " " + a.get("code").getAsString()).toLowerCase(Locale.ROOT)
                        .contains(keyword.toLowerCase(Locale.ROOT))) continue;
                JsonObject row = a.deepCopy();
                row.addProperty("number", 0);
                found.add(row);
            }
            JsonArray page = new JsonArray();
            int from = (Math.max(1, r.intParam("page", 1)) - 1) * ACCESSORY_PAGE;
            for (int i = from; i < found.size() && i < from + ACCESSORY_PAGE; i++) {
                page.add(found.get(i));
            }
            return accessoryAnswer(page);
        });
        s.on("v2/accessory/cache", (r, m) -> {
            JsonObject carts = s.state.getAsJsonObject("accessoryCarts");
            String requestId = r.param("requestId", "");
            return accessoryAnswer(carts.has(requestId) ? carts.getAsJsonArray(requestId) : new JsonArray());
        });
        s.on("v2/accessory/shopCar/(\\w+)", (r, m) -> {
            // The cart page: the goods (code and quantity) it is opened with become the request's cart.
            JsonArray goods = new JsonArray();
            for (JsonElement e : new JsonParser().parse(r.param("goods", "[]")).getAsJsonArray()) {
                if (e.getAsJsonObject().get("stockNum").getAsInt() > 0) goods.add(e);
            }
            String requestId = r.param("requestId", "REQ" + System.nanoTime());
            s.state.getAsJsonObject("accessoryCarts").add(requestId, goods);
            JsonObject data = new JsonObject();
            data.addProperty("requestId", requestId);
            data.addProperty("scene", m.group(1));
            data.add("goods", goods);
            return StandInServer.envelope(200, "成功", data);
        });
    }

    /** Push receipts: a push that arrived or was opened, and a notice message received. */
    private static void push(StandInServer s) {
        s.on("setPushReceive", (r, m) -> {
            s.list("pushReceipts").add(r.param("id", ""));
            return StandInServer.ok(null);
        });
        s.on("message/receive", (r, m) -> {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("messageId", r.param("messageId", ""));
            receipt.addProperty("receiveTime", r.param("receiveTime", ""));
            s.list("messageReceipts").add(receipt);
            return StandInServer.ok(null);
        });
    }

    private static JsonObject accessoryAnswer(JsonArray accessories) {
        JsonObject data = new JsonObject();
        data.add("accessories", accessories);
        data.addProperty("canChooseOther", "Y");
        return StandInServer.envelope(200, "成功", data);
    }

    /** {"code": "200", "data": {"list": ...}}: the mall's callers read a string code and data.list. */
    private static JsonObject list200(JsonElement list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject o = StandInServer.envelope(200, "成功", data);
        o.addProperty("code", "200");
        return o;
    }

    private static List<JsonObject> mine(JsonArray list, StandInServer.Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("engineerId").getAsInt() == r.engineer.get("id").getAsInt()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The status (0 or none = any), customer mobile, creation and payment ranges a sales list is asked for. */
    private static boolean matches(JsonObject sale, StandInServer.Request r) {
        int status = r.intParam("status", 0);
        return (status == 0 || sale.get("status").getAsInt() == status)
                && sale.get("mobile").getAsString().contains(r.param("mobile", ""))
                && within(sale, "createTime", r.param("createStartTime"), r.param("createEndTime"))
                && within(sale, "payTime", r.param("payStartTime"), r.param("payEndTime"));
    }

    /** Whether the sale's time field lies in the days from..to (yyyy-MM-dd, both ends included; a blank end is open). */
    private static boolean within(JsonObject sale, String field, String from, String to) {
        boolean open = (from == null || from.isEmpty()) && (to == null || to.isEmpty());
        if (open) return true;
        if (!sale.has(field)) return false;
        String day = day(sale.get(field).getAsLong());
        return (from == null || from.isEmpty() || day.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static boolean paidThisMonth(JsonObject sale) {
        if (!sale.has("payTime")) return false;
        Calendar paid = Calendar.getInstance();
        paid.setTimeInMillis(sale.get("payTime").getAsLong());
        Calendar now = Calendar.getInstance();
        return paid.get(Calendar.YEAR) == now.get(Calendar.YEAR) && paid.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
    }

    private static String statusDesc(JsonArray statuses, int status) {
        JsonObject found = Endpoints.find(statuses, "statusId", String.valueOf(status));
        return found == null ? "" : found.get("statusDesc").getAsString();
    }

    private static List<String> ids(String commaList) {
        return commaList == null || commaList.trim().isEmpty() ? Collections.<String>emptyList()
                : Arrays.asList(commaList.trim().split("\\s*,\\s*"));
    }

    private static boolean anyIn(JsonArray values, List<String> wanted) {
        for (JsonElement v : values) {
            if (wanted.contains(v.getAsString())) return true;
        }
        return false;
    }
}
