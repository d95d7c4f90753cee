// Stand-in backend: the paths of the repair: check-in, IMEI, service form, plan and price, photos, finish, failure, mailing (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The repair of an order from the visit to the hand-back, each path answered in the envelope its
 * caller reads: check-in (v2/signin/*, code "200"), IMEI (submitIMEI code 0, simpleCheckIMEI "0",
 * need/imei and checkRepairTime "200"), start and finish (orderStartRepair, orderRepair, code 0),
 * the electronic service form (v2/workcard/*, submit and QR code 200), plan and price
 * (getOrderSolutionList "0", getOrderPriceDetail "200", orderSubmitSolution "0", coupons 0), order
 * photos (list/* "0", checkImgNode 200, v2/orderFile/save 0; the pictures themselves go through
 * v2/uploadFile), failure reasons, couriers, mailing back and receipt (code 0), and the OCR service
 * under the prefix OCR, which reads the codes printed on a photographed label.
 */
final class RepairEndpoints {
    /** Prefix of the OCR service (aip.baidubce.com in production): token and general text recognition. */
    static final String OCR = "/aip/";
    private static final String OCR_TOKEN = "24.standin-ocr-token.2592000";
    /** Order statuses (see seed/orders.json). */
    private static final int WAITING = 1300;
    private static final int REPAIRING = 1500;
    private static final int TO_SEND_BACK = 1700;
    private static final int UNPAID = 1900;
    private static final int DONE = 2300;

    private RepairEndpoints() {
    }

    static void register(StandInServer s) {
        checkIn(s);
        ocr(s);
        serviceForm(s);
        plan(s);
        finish(s);
        photos(s);
        mailing(s);
    }

    // ---------------------------------------------------------------- check-in, IMEI, start

    private static void checkIn(StandInServer s) {
        s.on("v2/signin/qrCode", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null || status(o) != WAITING) return text("500", o == null ? "订单不存在" : "订单当前状态不能签到", null);
            JsonObject signin = child(o, "signin");
            JsonObject data = new JsonObject();
            data.addProperty("distance", distance(o, r));
            if (flag(signin, "qr") && !signedIn(o)) {
                JsonObject request = new JsonObject();
                request.addProperty("requestId", UUID.randomUUID().toString().replace("-", ""));
                request.addProperty("orderId", o.get("id").getAsString());
                request.addProperty("scanned", false);
                s.list("signins").add(request);
                data.addProperty("requestId", request.get("requestId").getAsString());
                // the picture of the code the customer scans with WeChat, which leads it to v2/signin/scan
                data.addProperty("url", qr(s.host() + "v2/signin/scan?requestId=" + request.get("requestId").getAsString()));
            } else {
                data.addProperty("url", "");
            }
            return text("200", "成功", data);
        });
        // What the customer's WeChat opens when he scans the check-in QR code.
        s.onPublic("v2/signin/scan", (r, m) -> {
            JsonObject request = Endpoints.find(s.list("signins"), "requestId", r.param("requestId", ""));
            if (request == null) return StandInServer.fail(1, "二维码已失效");
            request.addProperty("scanned", true);
            child(Endpoints.find(s.list("orders"), "id", request.get("orderId").getAsString()), "signin").addProperty("done", true);
            return StandInServer.ok("工程师已签到");
        });
        s.on("v2/signin/result", (r, m) -> {
            JsonObject request = Endpoints.find(s.list("signins"), "requestId", r.param("requestId", ""));
            if (request == null || !request.get("orderId").getAsString().equals(r.param("orderId"))) {
                return text("401", "二维码已失效，请刷新", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("requestId", request.get("requestId").getAsString());
            data.addProperty("result", request.get("scanned").getAsBoolean() ? "success" : "waiting");
            return text("200", "成功", data);
        });
        s.on("v2/signin/skip", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            JsonObject signin = child(o, "signin");
            if (!flag(signin, "skip")) return StandInServer.envelope(501, "该订单需客户扫码确认上门，不能跳过", null);
            signin.addProperty("skipped", true);
            return StandInServer.envelope(200, "成功", null);
        });
        s.on("v2/workcard/need/imei", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return text("500", "订单不存在", null);
            JsonObject data = new JsonObject();
            data.addProperty("ignore", num(o, "imeiIgnore"));
            return text("200", "成功", data);
        });
        s.on("checkRepairTime", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return text("500", "订单不存在", null);
            if (status(o) != WAITING && status(o) != REPAIRING) return text("500", "订单当前状态不能开始维修", null);
            return text("200", null, null);
        });
        s.on("simpleCheckIMEI", (r, m) -> {
            JsonObject original = Endpoints.find(s.list("orders"), "id", r.param("orderId", ""));
            JsonObject data = new JsonObject();
            data.addProperty("checked", original != null && str(original, "deviceSn").equals(r.param("imei")) ? 1 : 0);
            return text("0", "成功", data);
        });
        s.on("orderStartRepair", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            if (status(o) != WAITING && status(o) != REPAIRING) return StandInServer.fail(1, "订单当前状态不能开始维修");
            JsonObject data = new JsonObject();
            if (r.intParam("op", 0) == 1) {
                data.addProperty("type", "dialog");
                data.addProperty("info", "确定开始维修吗？开始后将记录维修开始时间");
                return StandInServer.ok(data);
            }
            if (!signedIn(o)) return StandInServer.fail(1, "客户尚未确认上门，请先签到");
            if (needsStage(s, o, 1)) return StandInServer.fail(1, "请先填写维修前电子服务单");
            if (status(o) == WAITING) {
                setStatus(o, REPAIRING, "维修中");
                o.addProperty("repairStartTime", System.currentTimeMillis());
            }
            data.addProperty("type", "success");
            return StandInServer.ok(data);
        });
        s.on("submitIMEI", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            String imei = r.param("deviceSn", "").trim();
            if (imei.isEmpty()) return StandInServer.fail(1, "请填写IMEI");
            if (!imei.matches("\\d{15}")) return StandInServer.fail(1, "IMEI格式错误，应为15位数字");
            o.addProperty("deviceSn", imei);
            return StandInServer.ok(null);
        });
    }

    /** Text of how far the engineer stands from the customer, when more than a kilometre and the position is known. */
    private static String distance(JsonObject o, StandInServer.Request r) {
        double lat = number(r.param("latitude")), lng = number(r.param("longitude"));
        JsonObject user = o.has("userExinfo") && o.get("userExinfo").isJsonObject() ? o.getAsJsonObject("userExinfo") : null;
        double toLat = number(str(user, "lat")), toLng = number(str(user, "lng"));
        if ((lat == 0 && lng == 0) || (toLat == 0 && toLng == 0)) return "";
        double dLat = Math.toRadians(toLat - lat), dLng = Math.toRadians(toLng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(toLat)) * Math.pow(Math.sin(dLng / 2), 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return km > 1 ? String.format("您当前距离客户地址约%.1f公里，请确认已到达客户处", km) : "";
    }

    private static boolean signedIn(JsonObject o) {
        JsonObject signin = child(o, "signin");
        return !flag(signin, "qr") || flag(signin, "done") || flag(signin, "skipped");
    }

    // ---------------------------------------------------------------- OCR

    private static void ocr(StandInServer s) {
        // Every call gets the same access token back, and no parameter of the request is read.
        // Baidu's token service instead checks the client credentials it is sent and answers with
        // an error when they are wrong.
        s.onHost(OCR, "oauth/2\\.0/token", (r, m) -> {
            JsonObject token = new JsonObject();
            token.addProperty("access_token", OCR_TOKEN);
            token.addProperty("expires_in", "2592000");
            return token;
        });
        s.onHost(OCR, "rest/2\\.0/ocr/v1/general_basic", (r, m) -> {
            JsonObject answer = new JsonObject();
            if (!OCR_TOKEN.equals(r.param("access_token"))) {
                answer.addProperty("error_code", 110);
                answer.addProperty("error_msg", "Access token invalid or no longer valid");
                return answer;
            }
            List<String> words;
            try {
                // Only the texts of the bar codes and QR codes found in the picture are returned,
                // one entry for each distinct text. Printed words around the codes are not read,
                // so a picture without a code yields an empty words_result. Baidu's general text
                // recognition instead returns each line of text it recognises in the image.
                words = codes(Base64.getDecoder().decode(r.param("image", "")));
            } catch (IOException | IllegalArgumentException e) {
                words = null;
            }
            if (words == null) {
                answer.addProperty("error_code", 216201);
                answer.addProperty("error_msg", "image format error");
                return answer;
            }
            JsonArray result = new JsonArray();
            for (String word : words) {
                JsonObject w = new JsonObject();
                w.addProperty("words", word);
                result.add(w);
            }
            answer.addProperty("log_id", System.nanoTime());
            answer.add("words_result", result);
            answer.addProperty("words_result_num", result.size());
            return answer;
        });
    }

    /** The text of every bar code and QR code in the picture (null: not a picture). */
    static List<String> codes(byte[] picture) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) return null;
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Set<String> texts = new LinkedHashSet<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)) {
                texts.add(result.getText());
            }
        } catch (NotFoundException e) {
            // no code on the picture: no words
        }
        return new ArrayList<>(texts);
    }

    /** A QR code of the text, as a PNG data URL (what the app's image loader shows). */
    private static String qr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- electronic service form

    private static void serviceForm(StandInServer s) {
        s.on("v2/workcard/template/need", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            JsonObject data = new JsonObject();
            JsonObject t = o == null ? null : template(s, o);
            data.addProperty("need", o != null && needsStage(s, o, r.intParam("stage", 1)));
            data.addProperty("choose", t != null && flag(t, "optional"));
            return StandInServer.ok(data);
        });
        s.on("v2/workcard/template", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            JsonObject t = o == null ? null : template(s, o);
            JsonObject data = new JsonObject();
            if (t == null) return StandInServer.ok(data);
            int stage = r.intParam("stage", 1);
            JsonObject tpl = header(t);
            JsonObject groups = new JsonObject();
            for (JsonElement g : t.getAsJsonArray("groups")) {
                JsonArray items = new JsonArray();
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (num(item, "stage") != stage) continue;
                    JsonObject x = field(g.getAsJsonObject(), item);
                    x.addProperty("stage", String.valueOf(stage));
                    String value = value(o, item);
                    if (value != null && num(item.getAsJsonObject("ext"), "typeId") >= 3 && num(item.getAsJsonObject("ext"), "typeId") <= 4) {
                        JsonObject chosen = new JsonObject();
                        for (JsonElement option : item.getAsJsonObject("ext").getAsJsonArray("vauleList")) {
                            chosen.addProperty(option.getAsString(), chosen(value, option.getAsString()));
                        }
                        x.add("chooseValueList", chosen);
                    }
                    items.add(x);
                }
                if (items.size() > 0) groups.add(g.getAsJsonObject().get("groupName").getAsString(), items);
            }
            tpl.add("itemDTOList", groups);
            data.add("template", tpl);
            return StandInServer.ok(data);
        });
        s.on("v2/workcard/template/order", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            JsonObject t = o == null ? null : template(s, o);
            JsonObject data = new JsonObject();
            if (t == null) return StandInServer.ok(data);
            JsonObject card = header(t);
            JsonObject wc = child(o, "workcard");
            card.addProperty("wtId", num(t, "id"));
            card.addProperty("orderId", o.get("id").getAsString());
            for (String k : new String[]{"engineerSignatureUrl", "engineerSignatureTime", "userSignatureUrl", "userSignatureTime"}) {
                if (wc.has(k)) card.add(k, wc.get(k));
            }
            JsonArray groups = new JsonArray();
            for (JsonElement g : t.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                JsonObject dto = new JsonObject();
                dto.addProperty("id", num(group, "id"));
                dto.addProperty("groupName", group.get("groupName").getAsString());
                dto.addProperty("sort", num(group, "sort"));
                dto.addProperty("wtId", num(t, "id"));
                JsonArray entries = new JsonArray();
                for (JsonElement i : group.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject ext = item.getAsJsonObject("ext");
                    JsonObject x = field(group, item);
                    x.addProperty("stage", num(item, "stage"));
                    String value = value(o, item);
                    JsonObject saved = new JsonObject();
                    saved.addProperty("extName", ext.get("name").getAsString());
                    saved.addProperty("extValue", value);
                    saved.addProperty("stage", num(item, "stage"));
                    saved.addProperty("teId", num(item, "teId"));
                    saved.addProperty("wtgId", num(group, "id"));
                    saved.addProperty("wtiId", num(item, "id"));
                    x.add("extDTO", saved);
                    if (ext.has("vauleList")) {
                        JsonArray chosen = new JsonArray();
                        for (JsonElement option : ext.getAsJsonArray("vauleList")) {
                            JsonObject one = new JsonObject();
                            one.addProperty(option.getAsString(), chosen(value, option.getAsString()));
                            chosen.add(one);
                        }
                        x.add("chooseValueList", chosen);
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("extName", ext.get("name").getAsString());
                    JsonArray fields = new JsonArray();
                    fields.add(x);
                    entry.add("itemDTOList", fields);
                    entries.add(entry);
                }
                dto.add("itemsDTOList", entries);
                groups.add(dto);
            }
            card.add("groupDTOList", groups);
            data.add("workcard", card);
            return StandInServer.ok(data);
        });
        s.on("v2/workcard/template/submit", (r, m) -> {
            JsonObject sub = new JsonParser().parse(r.param("workcardJson", "{}")).getAsJsonObject();
            JsonObject o = order(s, r, str(sub, "orderId"));
            JsonObject t = o == null ? null : template(s, o);
            if (t == null) return StandInServer.fail(1, "订单没有电子服务单");
            int stage = num(sub, "stage");
            JsonObject wc = child(o, "workcard");
            JsonObject values = child(wc, "values").deepCopy();
            if (sub.has("extDTOList") && sub.get("extDTOList").isJsonArray()) {
                for (JsonElement e : sub.getAsJsonArray("extDTOList")) {
                    JsonObject ext = e.getAsJsonObject();
                    if (ext.has("extValue") && !ext.get("extValue").isJsonNull()) values.add(String.valueOf(num(ext, "wtiId")), ext.get("extValue"));
                }
            }
            if (stage == 1 || stage == 2) {
                for (JsonElement g : t.getAsJsonArray("groups")) {
                    for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject();
                        if (num(item, "stage") == stage && num(item, "required") == 1 && valueIn(values, item) == null) {
                            return StandInServer.fail(1, "请填写" + item.getAsJsonObject("ext").get("name").getAsString());
                        }
                    }
                }
            }
            wc.add("values", values);
            if (stage == 1 || stage == 2) {
                if (!stages(wc).contains(stage)) wc.getAsJsonArray("stages").add(stage);
                // what the order detail prompts next: the form after the repair, then the signatures
                o.addProperty("workcardStage", stage == 2 ? 3 : needsStage(s, o, 2) ? 2 : 0);
            } else if (stage == 3) {
                if (!str(sub, "engineerSignatureUrl").isEmpty()) {
                    wc.addProperty("engineerSignatureUrl", str(sub, "engineerSignatureUrl"));
                    wc.addProperty("engineerSignatureTime", num(sub, "engineerSignatureTime") == 0 ? System.currentTimeMillis() : sub.get("engineerSignatureTime").getAsLong());
                }
                if (!str(sub, "userSignatureUrl").isEmpty()) {
                    if (str(wc, "engineerSignatureUrl").isEmpty()) return StandInServer.fail(1, "请先由工程师签字");
                    wc.addProperty("userSignatureUrl", str(sub, "userSignatureUrl"));
                    wc.addProperty("userSignatureTime", num(sub, "userSignatureTime") == 0 ? System.currentTimeMillis() : sub.get("userSignatureTime").getAsLong());
                    o.addProperty("workcardStage", 0);
                }
            }
            return StandInServer.envelope(200, "提交成功", null);
        });
        s.on("order/detail/(\\w+)", (r, m) -> {
            JsonObject o = order(s, r, m.group(1));
            if (o == null) return noOrder();
            JsonObject vo = new JsonObject();
            for (String k : new String[]{"id", "title", "status", "deviceSn", "repairMethod", "payStatus", "thirtyOrderId", "message", "device", "userExinfo"}) {
                if (o.has(k)) vo.add(k, o.get(k));
            }
            BigDecimal price = price(s, o);
            vo.addProperty("paymentPrice", price == null ? 0 : price.doubleValue());
            vo.addProperty("orderTotalPrice", price == null ? 0 : price.doubleValue());
            JsonArray items = new JsonArray();
            for (JsonElement e : solutions(o)) {
                JsonObject sol = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String k : new String[]{"name", "solution", "groupId", "malfunctionId", "refId", "type", "warrantyPeriod"}) {
                    if (sol.has(k)) item.add(k, sol.get(k));
                }
                item.addProperty("price", number(str(sol, "price")));
                items.add(item);
            }
            vo.add("items", items);
            vo.add("originItems", o.has("malfunctions") ? o.get("malfunctions") : new JsonArray());
            JsonObject data = new JsonObject();
            data.add("orderDetailVo", vo);
            return StandInServer.ok(data);
        });
        s.on("v2/workcard/QRcode", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            if (str(child(o, "workcard"), "engineerSignatureUrl").isEmpty()) return StandInServer.fail(1, "工程师签字后才能生成客户确认二维码");
            JsonObject data = new JsonObject();
            // the code the customer scans to see and confirm his service form
            data.addProperty("url", qr(s.host().replace(StandInServer.MAIN, "/") + "h5/workcard/confirm.html?orderId=" + o.get("id").getAsString()));
            return StandInServer.envelope(200, "成功", data);
        });
        s.on("v2/workcard/template/button", (r, m) -> {
            JsonObject data = new JsonObject();
            data.addProperty("open", 1);
            return StandInServer.envelope(200, "成功", data);
        });
    }

    /** Whether the order's form of the stage is still to do: stage 1 until submitted, stage 2 until submitted and signed by the customer. */
    private static boolean needsStage(StandInServer s, JsonObject o, int stage) {
        JsonObject t = template(s, o);
        if (t == null) return false;
        boolean has = false;
        for (JsonElement g : t.getAsJsonArray("groups")) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                has |= num(i.getAsJsonObject(), "stage") == stage;
            }
        }
        JsonObject wc = child(o, "workcard");
        return has && (!stages(wc).contains(stage) || (stage == 2 && str(wc, "userSignatureUrl").isEmpty()));
    }

    private static JsonObject template(StandInServer s, JsonObject o) {
        return o.has("workcardTemplateId") ? Endpoints.find(s.list("workcardTemplates"), "id", o.get("workcardTemplateId").getAsString()) : null;
    }

    private static JsonObject header(JsonObject t) {
        JsonObject h = new JsonObject();
        for (String k : new String[]{"id", "name", "picUrl", "statement", "orderFields"}) {
            h.add(k, t.get(k));
        }
        return h;
    }

    /** A template item as the form screens read it (its field definition under thirtyExtDTO). */
    private static JsonObject field(JsonObject group, JsonObject item) {
        JsonObject x = new JsonObject();
        x.addProperty("id", num(item, "id"));
        x.addProperty("teId", num(item, "teId"));
        x.addProperty("wtgId", num(group, "id"));
        x.addProperty("required", num(item, "required"));
        x.addProperty("sort", num(item, "sort"));
        x.addProperty("startRepair", num(item, "stage") == 1 ? 1 : 0);
        x.addProperty("endRepair", num(item, "stage") == 2 ? 1 : 0);
        x.add("thirtyExtDTO", item.get("ext"));
        return x;
    }

    private static String value(JsonObject o, JsonObject item) {
        return valueIn(child(child(o, "workcard"), "values"), item);
    }

    /** The item's value among the values (by item id), or null when blank. */
    private static String valueIn(JsonObject values, JsonObject item) {
        String v = values.has(item.get("id").getAsString()) ? values.get(item.get("id").getAsString()).getAsString() : null;
        return v == null || v.trim().isEmpty() ? null : v;
    }

    private static boolean chosen(String value, String option) {
        if (value == null) return false;
        for (String v : value.split(",")) {
            if (v.equals(option)) return true;
        }
        return false;
    }

    private static List<Integer> stages(JsonObject wc) {
        if (!wc.has("stages")) wc.add("stages", new JsonArray());
        List<Integer> stages = new ArrayList<>();
        for (JsonElement e : wc.getAsJsonArray("stages")) stages.add(e.getAsInt());
        return stages;
    }

    // ---------------------------------------------------------------- plan and price

    private static void plan(StandInServer s) {
        s.on("getOrderSolutionList", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return text("1", "订单不存在", null);
            JsonArray rows = new JsonArray();
            for (JsonElement e : solutions(o)) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("orderTitle", o.get("title").getAsString());
                rows.add(row);
            }
            return text("0", "成功", rows);
        });
        s.on("getOrderPriceDetail", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return text("1", "订单不存在", null);
            JsonObject data = new JsonObject();
            BigDecimal planTotal = total(solutions(o), true);
            data.addProperty("sellTotalPrice", planTotal == null ? 0 : planTotal.doubleValue());
            data.add("promotionType", o.has("promotionType") ? o.get("promotionType") : new JsonArray());
            data.add("promotionDetails", o.has("discounts") ? o.get("discounts") : new JsonArray());
            BigDecimal due = due(s, o);
            JsonObject detail = new JsonObject();
            detail.addProperty("unpaidPrice", due == null ? 0 : due.doubleValue());
            detail.addProperty("depositPrice", number(str(o, "depositPrice")));
            data.add("priceDetail", detail);
            return text("200", "成功", data);
        });
        s.on("orderSubmitSolution", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return text("1", "订单不存在", null);
            JsonElement parsed = new JsonParser().parse(r.param("items", "[]"));
            JsonArray items = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
            if (items.size() == 0) return text("1", "维修方案不能为空", null);
            JsonArray saved = new JsonArray();
            JsonObject coupon = null;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "groupId", "malfunctionId", "refId", "name", "solution", "price", "type", "allowChangePrice", "warrantyPeriod", "smPromotionInfoDTO"}) {
                    if (item.has(k) && !item.get(k).isJsonNull()) row.add(k, item.get(k));
                }
                if (str(row, "name").isEmpty()) row.addProperty("name", name(s, o, row));
                double price = number(str(row, "price"));
                if (num(row, "type") != 2 && (price == -1 || str(row, "price").isEmpty())) return text("1", "维修方案中有待检测项", null);
                if (num(row, "type") == 3) {
                    if (coupon != null) return text("1", "优惠券只能使用一张", null);
                    coupon = Endpoints.find(s.list("vouchers"), "refId", String.valueOf(num(row, "refId")));
                    if (coupon == null) return text("3", "优惠券不存在", null);
                    if (!str(coupon, "usedBy").isEmpty() && !str(coupon, "usedBy").equals(o.get("id").getAsString())) return text("3", "优惠券已被使用", null);
                }
                saved.add(row);
            }
            JsonArray plan = new JsonArray();
            for (JsonElement e : saved) {
                if (num(e.getAsJsonObject(), "type") != 3) plan.add(e);
            }
            BigDecimal before = total(plan, true);
            if (coupon != null && (before == null || before.doubleValue() < coupon.get("minTotal").getAsDouble())) {
                return text("3", "订单金额不满足优惠券使用条件，优惠券已移除", null);
            }
            o.add("solutions", saved);
            for (JsonElement e : s.list("vouchers")) {
                if (str(e.getAsJsonObject(), "usedBy").equals(o.get("id").getAsString())) e.getAsJsonObject().addProperty("usedBy", "");
            }
            if (coupon != null) coupon.addProperty("usedBy", o.get("id").getAsString());
            BigDecimal price = price(s, o);
            o.addProperty("priceTotal", price == null ? "-1.00" : price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            return text("0", "维修方案修改成功", null);
        });
        s.on("getMalfunctionList", (r, m) -> text("0", "成功", s.list("malfunctionCatalog")));
        s.on("getSolution", (r, m) -> {
            JsonArray rows = new JsonArray();
            JsonElement mids = new JsonParser().parse(r.param("mids", "[]"));
            for (JsonElement mid : mids.isJsonArray() ? mids.getAsJsonArray() : new JsonArray()) {
                for (JsonElement e : s.list("solutionCatalog")) {
                    if (e.getAsJsonObject().get("malfunctionId").getAsString().equals(mid.getAsJsonObject().get("mid").getAsString())) rows.add(e);
                }
            }
            return text("0", "成功", rows);
        });
        s.on("getPriceOpList", (r, m) -> {
            JsonObject options = s.state.getAsJsonObject("priceOptions");
            String type = r.param("type", "");
            if (options == null || !options.has(type)) return text("1", "没有费用项目", null);
            JsonArray rows = new JsonArray();
            for (JsonElement e : options.getAsJsonArray(type)) {
                JsonObject row = new JsonObject();
                row.add("title", e);
                rows.add(row);
            }
            return text("0", "成功", rows);
        });
        s.on("getVouchersStatus", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return text("1", "订单不存在", null);
            boolean used = false;
            for (JsonElement e : solutions(o)) used |= num(e.getAsJsonObject(), "type") == 3;
            JsonObject data = new JsonObject();
            data.addProperty("vouchersStatus", used ? -1 : 0);
            data.addProperty("msg", used ? "订单已使用优惠券" : "");
            return text("0", "成功", data);
        });
        s.on("coupons", (r, m) -> {
            JsonObject voucher = Endpoints.find(s.list("vouchers"), "code", r.param("vouCode", "").trim());
            JsonObject answer = new JsonObject();
            String refused = voucher == null ? "优惠券不存在"
                    : !str(voucher, "usedBy").isEmpty() && !str(voucher, "usedBy").equals(r.param("orderId")) ? "优惠券已被使用"
                    : number(r.param("totalMoney")) < voucher.get("minTotal").getAsDouble() ? "订单金额满" + voucher.get("minTotal").getAsInt() + "元可用" : null;
            answer.addProperty("code", refused == null ? 0 : 1);
            answer.addProperty("msg", refused == null ? "成功" : refused);
            if (refused == null) {
                JsonObject data = new JsonObject();
                data.add("name", voucher.get("name"));
                data.add("price", voucher.get("price"));
                data.add("refId", voucher.get("refId"));
                data.add("solution", voucher.get("solution"));
                data.addProperty("type", 3);
                answer.add("data", data);
            }
            return answer;
        });
    }

    private static JsonArray solutions(JsonObject o) {
        return o.has("solutions") && o.get("solutions").isJsonArray() ? o.getAsJsonArray("solutions") : new JsonArray();
    }

    /** The name of a plan row sent without one: the order's own row or the catalog's of the same malfunction, or its solution. */
    private static String name(StandInServer s, JsonObject o, JsonObject row) {
        String malfunction = String.valueOf(num(row, "malfunctionId"));
        for (JsonElement e : solutions(o)) {
            if (String.valueOf(num(e.getAsJsonObject(), "malfunctionId")).equals(malfunction) && !str(e.getAsJsonObject(), "name").isEmpty()) return str(e.getAsJsonObject(), "name");
        }
        JsonObject known = Endpoints.find(s.list("solutionCatalog"), "malfunctionId", malfunction);
        return known != null ? str(known, "malfunctionName") : str(row, "solution");
    }

    /**
     * Sum of the plan rows: a row at a promotion price below its own price counts at that price, a
     * row explaining a listed group (groupId above 1000, parent groupId / 1000) counts nothing, and
     * a row still to be inspected (-1) leaves the sum unknown (null) unless it is a cost item.
     */
    private static BigDecimal total(JsonArray rows, boolean promotions) {
        Set<Integer> groups = new HashSet<>();
        for (JsonElement e : rows) groups.add(num(e.getAsJsonObject(), "groupId"));
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            double price = number(str(row, "price"));
            if (price == -1 && num(row, "type") != 2) return null;
            if (promotions && row.has("smPromotionInfoDTO") && row.get("smPromotionInfoDTO").isJsonObject()) {
                double promotion = number(str(row.getAsJsonObject("smPromotionInfoDTO"), "promotionPrice"));
                if (promotion > 0 && promotion < price) price = promotion;
            }
            int group = num(row, "groupId");
            if (group > 1000 && groups.contains(group / 1000)) continue;
            sum = sum.add(BigDecimal.valueOf(price));
        }
        return sum;
    }

    /** The order's price: its plan less its deductions (discount rows of type "1"), not below 0; null while inspection is pending. */
    private static BigDecimal price(StandInServer s, JsonObject o) {
        BigDecimal sum = total(solutions(o), true);
        if (sum == null) return null;
        if (o.has("discounts")) {
            for (JsonElement e : o.getAsJsonArray("discounts")) {
                if ("1".equals(str(e.getAsJsonObject(), "type"))) sum = sum.subtract(BigDecimal.valueOf(number(str(e.getAsJsonObject(), "value"))));
            }
        }
        return sum.signum() < 0 ? BigDecimal.ZERO : sum;
    }

    /** What the customer still owes: the price less the deposit and what is paid. */
    private static BigDecimal due(StandInServer s, JsonObject o) {
        BigDecimal price = price(s, o);
        if (price == null) return null;
        BigDecimal due = price.subtract(BigDecimal.valueOf(number(str(o, "depositPrice")) + number(str(o, "paidAmount"))));
        return due.signum() < 0 ? BigDecimal.ZERO : due;
    }

    // ---------------------------------------------------------------- finish, failure

    private static void finish(StandInServer s) {
        s.on("checkImgNode", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            JsonObject data = new JsonObject();
            data.addProperty("checkImg", photosComplete(s, o) ? 1 : 0);
            return StandInServer.envelope(200, "成功", data);
        });
        s.on("orderRepair", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            if (status(o) != REPAIRING) return StandInServer.fail(1, "订单当前状态不能操作");
            int op = r.intParam("op", 0);
            JsonObject data = new JsonObject();
            if (op == 2) {
                JsonObject reason = Endpoints.find(s.list("repairFailReasons"), "id", r.param("reasonId", ""));
                if (reason == null) return StandInServer.fail(1, "请选择失败原因");
                if (num(reason, "needRemark") == 1 && r.param("reason", "").trim().isEmpty()) return StandInServer.fail(1, "请填写备注信息");
                JsonObject fail = new JsonObject();
                fail.add("reasonId", reason.get("id"));
                fail.add("reasonName", reason.get("name"));
                fail.addProperty("remark", r.param("reason", ""));
                o.add("repairFail", fail);
                afterRepair(o, BigDecimal.ZERO);
                data.addProperty("type", "success");
                return StandInServer.ok(data);
            }
            if (op != 1 && op != 11) return StandInServer.fail(1, "不支持的操作");
            if (!photosComplete(s, o)) return StandInServer.fail(1, "图片未传完，请先上传图片");
            if (needsStage(s, o, 2)) return StandInServer.fail(1, "电子服务单未完成，请先完成电子服务单");
            BigDecimal due = due(s, o);
            if (due == null) return StandInServer.fail(1, "维修方案中有待检测项，请先修改维修方案");
            if (op == 1) {
                data.addProperty("type", "dialog");
                data.addProperty("info", due.signum() > 0 ? "确认维修完成吗？完成后请向客户收取￥" + due.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                        : "确认维修完成吗？本单无需收款，完成后订单结束");
                return StandInServer.ok(data);
            }
            o.addProperty("repairEndTime", System.currentTimeMillis());
            afterRepair(o, due);
            data.addProperty("type", "success");
            return StandInServer.ok(data);
        });
        s.on("completePay", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            if (status(o) != REPAIRING && status(o) != UNPAID) return StandInServer.fail(1, "订单当前状态不能完成");
            setStatus(o, DONE, "已完成");
            return StandInServer.ok(null);
        });
        s.on("promotion/coupon/isUsePromotion", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            JsonObject coupon = o == null ? null : couponDiscount(o);
            BigDecimal sum = o == null ? null : total(solutions(o), true);
            boolean usable = coupon == null || (sum != null && sum.doubleValue() >= number(str(coupon, "minTotal")));
            return maintf(usable, usable ? "成功" : "订单金额低于优惠券使用门槛" + str(coupon, "minTotal") + "元");
        });
        s.on("promotion/coupon/unLockPromotion", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            JsonObject coupon = o == null ? null : couponDiscount(o);
            if (coupon == null) return maintf(false, "订单没有锁定的优惠券");
            o.getAsJsonArray("discounts").remove(coupon);
            return maintf(true, "优惠券已退还至用户账户");
        });
        s.on("v2/getRepairFailList", (r, m) -> StandInServer.ok(s.list("repairFailReasons")));
    }

    /** A mailed-in device goes back first; then the order waits for payment, or ends (failed, or nothing due). */
    private static void afterRepair(JsonObject o, BigDecimal due) {
        if (num(o, "repairMethod") == 0 && !o.has("sendBack")) {
            setStatus(o, TO_SEND_BACK, "待回寄");
        } else if (o.has("repairFail")) {
            setStatus(o, DONE, "维修失败");
        } else if (due != null && due.signum() > 0) {
            setStatus(o, UNPAID, "待收款");
        } else {
            setStatus(o, DONE, "已完成");
        }
    }

    private static JsonObject couponDiscount(JsonObject o) {
        if (!o.has("discounts")) return null;
        for (JsonElement e : o.getAsJsonArray("discounts")) {
            if ("couponDiscount".equals(str(e.getAsJsonObject(), "field"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject maintf(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    // ---------------------------------------------------------------- photos

    private static void photos(StandInServer s) {
        for (JsonElement e : s.list("orders")) {
            for (JsonElement f : files(e.getAsJsonObject())) {
                Endpoints.seedPicture(s, str(f.getAsJsonObject(), "path"));
            }
        }
        s.on("list/fileRule/([\\w-]+)", (r, m) -> {
            JsonObject o = order(s, r, m.group(1));
            if (o == null) return text("1", "订单不存在", null);
            JsonArray rules = new JsonArray();
            for (JsonElement e : rules(s, o)) {
                JsonObject rule = e.getAsJsonObject().deepCopy();
                rule.addProperty("status", 1);
                rule.addProperty("templateId", num(o, "fileTemplateId"));
                rules.add(rule);
            }
            return text("0", "成功", rules);
        });
        s.on("list/orderFile/([\\w-]+)", (r, m) -> {
            JsonObject o = order(s, r, m.group(1));
            if (o == null) return text("1", "订单不存在", null);
            JsonArray files = new JsonArray();
            for (JsonElement e : files(o)) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                file.addProperty("orderId", o.get("id").getAsString());
                file.addProperty("path", Endpoints.address(s, str(file, "path")));
                JsonObject rule = Endpoints.find(rules(s, o), "id", String.valueOf(num(file, "fileRuleId")));
                file.addProperty("fileTitle", rule == null ? "" : str(rule, "title"));
                files.add(file);
            }
            return text("0", "成功", files);
        });
        s.on("deadline", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return text("1", "订单不存在", null);
            JsonObject data = new JsonObject();
            boolean show = o.has("repairStartTime") && !photosComplete(s, o);
            data.addProperty("isShow", show);
            data.addProperty("endTime", show ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.get("repairStartTime").getAsLong() + 24 * 3600 * 1000L)) : "");
            return text("200", "成功", data);
        });
        s.on("checkUploadFirst", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            JsonObject data = new JsonObject();
            data.addProperty("first", files(o).size() == 0 ? 1 : 0);
            return StandInServer.envelope(200, "成功", data);
        });
        s.on("v2/orderFile/save", (r, m) -> {
            JsonElement parsed = new JsonParser().parse(r.param("orderFileJsonStr", "[]"));
            if (!parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) return StandInServer.fail(1, "没有要保存的图片");
            List<JsonObject[]> adds = new ArrayList<>();
            for (JsonElement e : parsed.getAsJsonArray()) {
                JsonObject upload = e.getAsJsonObject();
                JsonObject o = order(s, r, str(upload, "orderId"));
                if (o == null) return noOrder();
                if (Endpoints.find(rules(s, o), "id", str(upload, "fileRuleId")) == null) return StandInServer.fail(1, "照片分类不存在");
                String url = str(upload, "url");
                if (!Endpoints.uploaded(s, url)) return StandInServer.fail(1, "图片未上传：" + url);
                JsonObject file = new JsonObject();
                file.addProperty("fileRuleId", Integer.parseInt(str(upload, "fileRuleId")));
                file.addProperty("path", url);
                file.addProperty("fileAuditStatus", 2);
                file.addProperty("fileAuditRemark", "");
                file.addProperty("source", num(upload, "source"));
                file.addProperty("describe", str(upload, "describe"));
                file.addProperty("dtCreate", System.currentTimeMillis());
                adds.add(new JsonObject[]{o, file});
            }
            for (JsonObject[] add : adds) {
                add[1].addProperty("id", 1000 + files(add[0]).size());
                files(add[0]).add(add[1]);
            }
            return StandInServer.ok(null);
        });
    }

    private static JsonArray rules(StandInServer s, JsonObject o) {
        JsonObject template = o.has("fileTemplateId") ? Endpoints.find(s.list("fileTemplates"), "id", o.get("fileTemplateId").getAsString()) : null;
        return template == null ? new JsonArray() : template.getAsJsonArray("rules");
    }

    private static JsonArray files(JsonObject o) {
        if (!o.has("files")) o.add("files", new JsonArray());
        return o.getAsJsonArray("files");
    }

    /** Each photo section with a minimum holds at least that many photos not rejected (status 0). */
    private static boolean photosComplete(StandInServer s, JsonObject o) {
        for (JsonElement e : rules(s, o)) {
            JsonObject rule = e.getAsJsonObject();
            int count = 0;
            for (JsonElement f : files(o)) {
                JsonObject file = f.getAsJsonObject();
                if (num(file, "fileRuleId") == num(rule, "id") && num(file, "fileAuditStatus") != 0) count++;
            }
            if (count < num(rule, "min")) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- mailing back, receipt

    private static void mailing(StandInServer s) {
        s.on("getExpressList", (r, m) -> StandInServer.ok(s.list("expresses")));
        s.on("getConsignmentSheetItem", (r, m) -> StandInServer.ok(s.list("consignmentItems")));
        s.on("getSendBackConsignmentSheetItem", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            JsonArray items = new JsonArray();
            for (String item : str(o, "consignmentSheet").split(",")) {
                if (!item.trim().isEmpty()) items.add(item.trim());
            }
            return StandInServer.ok(items);
        });
        s.on("v2/order/post/postFeeStrategy", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            JsonObject data = new JsonObject();
            data.addProperty("postFeeStrategy", o.has("postFeeStrategy") ? num(o, "postFeeStrategy") : 1);
            return StandInServer.envelope(200, "成功", data);
        });
        s.on("orderSendBack", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            JsonObject shipment = shipment(s, r);
            if (shipment.has("refused")) return StandInServer.fail(1, shipment.get("refused").getAsString());
            o.add("sendBack", shipment);
            if (status(o) == TO_SEND_BACK) afterRepair(o, due(s, o));
            return StandInServer.ok(null);
        });
        s.on("orderConfirmReceipt", (r, m) -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o == null) return noOrder();
            String imei = r.param("deviceSn", "");
            if (!imei.matches("\\d{15}")) return StandInServer.fail(1, "IMEI格式错误，应为15位数字");
            JsonObject receipt = shipment(s, r);
            if (receipt.has("refused")) return StandInServer.fail(1, receipt.get("refused").getAsString());
            receipt.addProperty("advance", r.param("advance", ""));
            receipt.addProperty("bearer", r.param("bearer", ""));
            receipt.addProperty("deviceSn", imei);
            o.add("receipt", receipt);
            o.addProperty("deviceSn", imei);
            o.addProperty("consignmentSheet", r.param("consignmentSheet", ""));
            return StandInServer.ok(null);
        });
    }

    /** The courier, tracking number, freight and accompanying items a mailing or receipt sends ("refused": why it cannot be kept). */
    private static JsonObject shipment(StandInServer s, StandInServer.Request r) {
        JsonObject shipment = new JsonObject();
        if (r.param("expressId") != null) {
            JsonObject express = Endpoints.find(s.list("expresses"), "id", r.param("expressId"));
            if (express == null) shipment.addProperty("refused", "快递公司不存在");
            else if (r.param("expressSn", "").trim().isEmpty()) shipment.addProperty("refused", "请填写快递单号");
            else {
                shipment.add("expressId", express.get("id"));
                shipment.add("expressName", express.get("title"));
                shipment.addProperty("expressSn", r.param("expressSn").trim());
            }
        } else {
            shipment.addProperty("expressName", "其它");
        }
        if (r.param("price") != null) shipment.addProperty("price", r.param("price"));
        shipment.addProperty("consignmentSheet", r.param("consignmentSheet", ""));
        shipment.addProperty("remark", r.param("consignmentSheetRemark", ""));
        shipment.addProperty("time", System.currentTimeMillis());
        return shipment;
    }

    // ---------------------------------------------------------------- helpers

    /** The logged-in engineer's order of that id, or null. */
    private static JsonObject order(StandInServer s, StandInServer.Request r, String id) {
        JsonObject o = id == null ? null : Endpoints.find(s.list("orders"), "id", id);
        return o != null && o.has("engineerId") && o.get("engineerId").getAsInt() == r.engineer.get("id").getAsInt() ? o : null;
    }

    private static JsonObject noOrder() {
        return StandInServer.fail(1, "订单不存在");
    }

    /** The answer of callers that read "code" as text and the message as "msg" or "message". */
    private static JsonObject text(String code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("message", msg);
        answer.addProperty("success", code.equals("0") || code.equals("200"));
        answer.addProperty("stime", String.valueOf(System.currentTimeMillis()));
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static int status(JsonObject o) {
        return num(o, "status");
    }

    private static void setStatus(JsonObject o, int status, String text) {
        o.addProperty("status", status);
        o.addProperty("statusStr", text);
    }

    /** The object under the key, made empty when missing. */
    private static JsonObject child(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
