// Stand-in backend: the paths of payment, coupons, vouchers, price differences, invoices, insurance, inspection video (see StandInServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

import static server.StandInServer.envelope;

final class PayEndpoints {
    private static final long DAY = 24L * 3600 * 1000;

    private PayEndpoints() {
    }

    static void register(StandInServer s) {
        coupons(s);
        share(s);
        groupBuy(s);
        thirty(s);
        invoice(s);
        policy(s);
        regions(s);
        inspection(s);
        orderActions(s);
        s.on("v2/uploadFile", (r, m) -> {
            String name = r.param("file");
            if (name == null || !s.files.containsKey("v2/file/" + name)) return obj("code", 1, "msg", "没有上传文件");
            return obj("code", 0, "msg", "成功", "url", "http://" + r.headers.get("host") + StandInServer.MAIN + "v2/file/" + name);
        });
    }

    // ---- coupons bound to an order, recommended, bound by code and locked ----

    private static void coupons(StandInServer s) {
        s.on("promotion/coupon/recommend", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null) return obj("code", "500", "success", false, "message", "订单不存在");
            double total = planTotal(order);
            JsonArray list = new JsonArray();
            JsonObject best = null;
            for (JsonElement e : s.list("promotionCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "orderId").equals(str(order, "id"))) continue;
                String reason = unusable(s, c, order);
                list.add(obj("id", c.get("id"), "name", c.get("name"), "discountType", c.get("discountType"), "discount", c.get("discount"),
                        "startFee", c.get("startFee"), "startTime", c.get("startTime"), "endTime", c.get("endTime"),
                        "leftTime", Math.max(0, c.get("endTime").getAsLong() - System.currentTimeMillis()),
                        "ableForOrder", reason == null, "unableForOrderReason", reason,
                        "checkStatus", c.equals(lockedCoupon(s, order))));
                if (reason == null && (best == null || discount(c, total) > discount(best, total))) best = c;
            }
            if (!"true".equals(r.param("isBest"))) return obj("code", "200", "success", true, "message", "成功", "data", list);
            if (best == null) return obj("code", "200", "success", false, "message", "暂无可用优惠券");
            return obj("code", "200", "success", true, "message", "成功", "data", obj("id", best.get("id"), "ableForOrder", true));
        });
        s.on("promotion/coupon/bind", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            JsonObject c = Endpoints.find(s.list("promotionCoupons"), "code", r.param("code", "").trim());
            if (order == null || c == null) return obj("code", "500", "success", false, "message", "券码不存在");
            if (c.has("orderId")) return obj("code", "500", "success", false, "message", "该券码已被兑换");
            c.addProperty("orderId", str(order, "id"));
            return obj("code", "200", "success", true, "message", "兑换成功");
        });
        s.on("promotion/coupon/lock", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            JsonObject c = Endpoints.find(s.list("promotionCoupons"), "id", r.param("couponId", ""));
            if (order == null || c == null || !str(c, "orderId").equals(str(order, "id"))) {
                return obj("code", "500", "success", false, "message", "优惠券不存在");
            }
            String reason = discountRow(order, "shareDiscount") != null ? "已使用分享立减，不能再使用优惠券" : unusable(s, c, order);
            if (reason != null) return obj("code", "500", "success", false, "message", reason);
            discounts(order).remove(discountRow(order, "couponDiscount"));
            discounts(order).add(obj("field", "couponDiscount", "title", "优惠券", "value", money(discount(c, planTotal(order))), "type", "1",
                    "couponId", c.get("id"), "minTotal", money(num(c, "startFee"))));
            return obj("code", "200", "success", true, "message", "优惠券使用成功");
        });
    }

    /** Why a coupon bound to the order cannot be used on it, or null when it can. */
    private static String unusable(StandInServer s, JsonObject c, JsonObject order) {
        if (c.get("endTime").getAsLong() < System.currentTimeMillis()) return "优惠券已过期";
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o != order && c.equals(lockedCoupon(s, o))) return "优惠券已被其他订单使用";
        }
        int type = c.get("discountType").getAsInt();
        if ((type == 0 || type == 2) && planTotal(order) < num(c, "startFee")) {
            return "订单金额未满" + money(num(c, "startFee")) + "元";
        }
        return null;
    }

    /** The coupon locked on the order: its "couponDiscount" row among the order's discounts (which the price detail lists). */
    private static JsonObject lockedCoupon(StandInServer s, JsonObject order) {
        JsonObject row = discountRow(order, "couponDiscount");
        return row == null ? null : Endpoints.find(s.list("promotionCoupons"), "id", str(row, "couponId"));
    }

    private static JsonArray discounts(JsonObject order) {
        if (!order.has("discounts")) order.add("discounts", new JsonArray());
        return order.getAsJsonArray("discounts");
    }

    private static JsonObject discountRow(JsonObject order, String field) {
        for (JsonElement e : discounts(order)) {
            if (field.equals(str(e.getAsJsonObject(), "field"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The sum of the order's plan rows (a row still to be inspected, -1, counts nothing). */
    private static double planTotal(JsonObject order) {
        double sum = 0;
        if (order.has("solutions")) {
            for (JsonElement e : order.getAsJsonArray("solutions")) sum += Math.max(0, num(e.getAsJsonObject(), "price"));
        }
        return sum;
    }

    /** Amount off: types 0/1 take the amount, types 2/3 a rate in tenths (9 = 10% off). */
    private static double discount(JsonObject c, double total) {
        int type = c.get("discountType").getAsInt();
        double d = num(c, "discount");
        return round(type <= 1 ? Math.min(d, total) : total * (10 - d) / 10);
    }

    // ---- the share discount (QR shared by customers, photo of the share uploaded) ----

    private static void share(StandInServer s) {
        s.on("v2/share/info", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || !order.has("share")) return envelope(10001, "该订单暂不支持分享立减", null);
            JsonObject share = order.getAsJsonObject("share");
            return envelope(200, "成功", obj("share", true, "content", share.get("content"), "discountPrice", share.get("discountPrice"),
                    "url", qr("https://share.example/order?orderId=" + str(order, "id"))));
        });
        s.on("v2/share/list", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || !order.has("share")) return envelope(500, "该订单暂不支持分享立减", null);
            return envelope(200, "成功", obj("share", true, "list", order.getAsJsonObject("share").get("scans")));
        });
        s.on("v2/share/check/coupon", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null) return envelope(500, "订单不存在", null);
            boolean unused = false;
            for (JsonElement e : s.list("promotionCoupons")) {
                JsonObject c = e.getAsJsonObject();
                unused |= str(c, "orderId").equals(str(order, "id")) && unusable(s, c, order) == null && lockedCoupon(s, order) == null;
            }
            return envelope(200, "成功", obj("coupon", unused));
        });
        s.on("v2/share/complete", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || !order.has("share")) return envelope(500, "该订单暂不支持分享立减", null);
            JsonObject share = order.getAsJsonObject("share");
            if (share.getAsJsonArray("scans").size() == 0) return envelope(500, "暂无客户扫码分享", null);
            if (!Endpoints.uploaded(s, r.param("imgUrl"))) return envelope(500, "请上传分享截图", null);
            discounts(order).remove(discountRow(order, "shareDiscount"));
            discounts(order).add(obj("field", "shareDiscount", "title", "分享立减", "value", money(num(share, "discountPrice")), "type", "1"));
            share.addProperty("imgUrl", r.param("imgUrl"));
            return envelope(200, "成功", obj("share", true, "discountPrice", share.get("discountPrice")));
        });
    }

    // ---- group-buy vouchers ----

    private static void groupBuy(StandInServer s) {
        s.on("v2/dianping/verify", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || !order.has("groupBuy")) return envelope(500, "该订单不是团购订单，无需验券", null);
            return envelope(200, "成功", null);
        });
        s.on("v2/dianping/receipt/info", (r, m) -> {
            JsonObject receipt = Endpoints.find(s.list("groupReceipts"), "receiptCode", r.param("receiptCode", "").trim());
            String problem = receiptProblem(receipt, r);
            if (problem != null) return envelope(501, problem, null);
            return envelope(200, "成功", obj("receiptInfo", obj("count", receipt.get("count"), "price", receipt.get("price"),
                    "receiptCode", receipt.get("receiptCode"))));
        });
        s.on("v2/dianping/receipt/consume", (r, m) -> {
            JsonObject receipt = Endpoints.find(s.list("groupReceipts"), "receiptCode", r.param("receiptCode", "").trim());
            String problem = receiptProblem(receipt, r);
            if (problem != null) return envelope(501, problem, null);
            receipt.addProperty("consumed", true);
            receipt.add("orderId", r.param("orderId") == null ? JsonNull.INSTANCE : new JsonPrimitive(r.param("orderId")));
            receipt.add("engineerId", r.engineer.get("id"));
            return envelope(200, "团购券已核销", null);
        });
    }

    private static String receiptProblem(JsonObject receipt, StandInServer.Request r) {
        if (receipt == null) return "团购券码无效，请核对后重试";
        if (receipt.get("consumed").getAsBoolean()) return "该团购券已使用";
        int type = r.intParam("type", 0);
        if (type != 0 && type != receipt.get("type").getAsInt()) return type == 1 ? "该券码不是商品券" : "该券码不是优惠券";
        return null;
    }

    // ---- a third-party order's price difference ----

    private static void thirty(StandInServer s) {
        s.on("v2/thirty/order/detail", (r, m) -> {
            JsonObject t = Endpoints.find(s.list("thirtyOrders"), "thirtyOrderId", r.param("thirtyOrderId", "").trim());
            if (t == null) return envelope(500, "第三方单号不存在", null);
            return envelope(200, "成功", thirtyData(t));
        });
        s.on("v2/thirty/order/addPayment", (r, m) -> {
            JsonObject t = Endpoints.find(s.list("thirtyOrders"), "thirtyOrderId", r.param("thirtyOrderId", "").trim());
            JsonObject order = order(s, r, r.param("orderId"));
            if (t == null || order == null) return envelope(500, t == null ? "第三方单号不存在" : "订单不存在", null);
            if (t.has("usedBy")) return envelope(1001, "该第三方单号已补差，不能重复使用", null);
            t.addProperty("usedBy", str(order, "id"));
            order.addProperty("paidAmount", round(num(order, "paidAmount") + num(t, "paymentPrice")));
            discounts(order).add(obj("field", "thirtyPayment", "title", "第三方已付", "value", money(num(t, "paymentPrice")), "type", "2"));
            return envelope(200, "补差成功", null);
        });
        s.on("PriceSpread/getOrderPriceInfo", (r, m) -> {
            JsonObject t = Endpoints.find(s.list("thirtyOrders"), "thirtyOrderId", r.param("thirtyOrderId", "").trim());
            return t == null ? envelope(500, "第三方单号不存在", null) : envelope(200, "成功", thirtyData(t));
        });
        s.on("PriceSpread/savePriceSpread", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null) return envelope(500, "订单不存在", null);
            try {
                order.addProperty("priceSpread", round(Double.parseDouble(r.param("priceSpread", ""))));
            } catch (NumberFormatException e) {
                return envelope(500, "差价金额不正确", null);
            }
            return envelope(200, "保存成功", null);
        });
    }

    private static JsonObject thirtyData(JsonObject t) {
        return obj("thirtyOrderId", t.get("thirtyOrderId"), "orderPriceTotal", t.get("orderPriceTotal"),
                "discountPrice", t.get("discountPrice"), "paymentPrice", t.get("paymentPrice"), "origin", t.get("origin"));
    }

    // ---- an invoice (code to the customer, checked, WeChat authorisation QR) ----

    private static void invoice(StandInServer s) {
        s.on("invoice/status", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null) return obj("code", "500", "success", false, "message", "订单不存在");
            int status = order.has("invoice") ? order.getAsJsonObject("invoice").get("status").getAsInt() : 4;
            String msg = status == 1 ? "可以申请开票" : status == 2 ? "客户已授权，发票开具中" : "该订单暂不支持开具发票";
            return obj("code", "200", "success", true, "message", "成功", "data", obj("status", status, "msg", msg));
        });
        s.on("invoice/sendCode", (r, m) -> {
            JsonObject invoice = invoiceOf(s, r);
            if (invoice == null || invoice.get("status").getAsInt() != 1) {
                return obj("code", "500", "success", false, "message", "当前订单不能申请开票");
            }
            invoice.addProperty("smsCode", String.valueOf(100000 + (int) (Math.random() * 900000)));
            invoice.add("smsTo", order(s, r, r.param("orderId")).getAsJsonObject("userExinfo").get("mobile"));
            return obj("code", "200", "success", true, "message", "验证码已发送至客户手机");
        });
        s.on("invoice/checkCodeToWxAuthUrl", (r, m) -> {
            JsonObject invoice = invoiceOf(s, r);
            if (invoice == null || !invoice.has("smsCode") || !str(invoice, "smsCode").equals(r.param("code"))) {
                return obj("code", "500", "success", false, "message", "验证码错误");
            }
            invoice.remove("smsCode");
            invoice.addProperty("status", 2);
            invoice.addProperty("authUrl", "https://invoice.example/wx/auth?orderId=" + r.param("orderId") + "&ticket="
                    + Long.toHexString(Double.doubleToLongBits(Math.random())));
            return obj("code", "200", "success", true, "message", "验证成功", "data", obj("authUrl", invoice.get("authUrl"), "appid", "wx-invoice"));
        });
        s.on("invoice/QRCodeUrl", (r, m) -> {
            JsonObject invoice = invoiceOf(s, r);
            if (invoice == null || !invoice.has("authUrl")) return obj("code", "500", "success", false, "message", "客户尚未授权");
            return obj("code", "200", "success", true, "message", "成功", "data", qr(str(invoice, "authUrl")));
        });
    }

    private static JsonObject invoiceOf(StandInServer s, StandInServer.Request r) {
        JsonObject order = order(s, r, r.param("orderId"));
        return order == null || !order.has("invoice") ? null : order.getAsJsonObject("invoice");
    }

    // ---- device insurance (plans, confirmation code, policy, its photos) ----

    private static void policy(StandInServer s) {
        s.on("policy/getPolicySolutionByCondition", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || !order.has("device")) return envelope(500, "该订单设备暂不支持购买保障服务", null);
            JsonObject device = order.getAsJsonObject("device"), user = order.getAsJsonObject("userExinfo");
            JsonArray solutions = new JsonArray();
            for (JsonElement e : s.list("policySolutions")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("brandId").equals(device.get("brandId"))) {
                    solutions.add(obj("id", p.get("id"), "name", p.get("name"), "maxInsuranceAmount", p.get("maxInsuranceAmount"),
                            "cycle", p.get("cycle"), "price", p.get("price")));
                }
            }
            return envelope(200, "成功", obj("brandId", device.get("brandId"), "deviceId", device.get("deviceId"),
                    "deviceAttributeId", device.get("deviceAttributeId"), "title", device.get("title"), "IMEI", device.get("imei"),
                    "userName", user.get("userName"), "mobile", user.get("mobile"), "address", "", "solutions", solutions));
        });
        s.on("policy/getRulesBySolutionId", (r, m) -> {
            JsonObject p = Endpoints.find(s.list("policySolutions"), "id", r.param("solutionId", ""));
            if (p == null) return envelope(500, "保障方案不存在", null);
            return envelope(200, "成功", obj("rules", p.get("rules")));
        });
        s.on("policy/getMessageVerificationCode", (r, m) -> {
            String mobile = r.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) return envelope(500, "手机号格式不正确", null);
            codes(s).addProperty(mobile, String.valueOf(1000 + (int) (Math.random() * 9000)));
            return envelope(200, "确认码已发送至客户手机", null);
        });
        s.on("policy/submitPolicy", (r, m) -> submitPolicy(s, r));
        s.on("policy/getPolicyInfo", (r, m) -> {
            JsonObject p = policy(s, r, r.param("policyId", ""));
            if (p == null) return envelope(500, "保单不存在", null);
            JsonObject info = p.deepCopy();
            if (!info.has("consumerInfo")) info.add("consumerInfo", obj("userName", "", "mobile", str(p, "mobile"), "idCardNum", ""));
            if (!info.has("deviceInfo")) info.add("deviceInfo", obj("model", str(p, "title")));
            info.addProperty("dtCreate", (long) num(p, "createTime"));
            return envelope(200, "成功", obj("policyInfo", info, "lastPayTime", (long) num(p, "createTime") + 1800 * 1000));
        });
        s.on("policy/getRulesByPolicyId", (r, m) -> {
            JsonObject p = policy(s, r, r.param("policyId", ""));
            if (p == null) return envelope(500, "保单不存在", null);
            JsonArray rules = new JsonArray();
            for (JsonElement item : p.getAsJsonArray("items")) {
                rules.addAll(Endpoints.find(s.list("policySolutions"), "id", str(item.getAsJsonObject(), "id")).getAsJsonArray("rules"));
            }
            return envelope(200, "成功", obj("rules", rules));
        });
        // A seeded policy's photos are named relative to the host, as the seeded order photos are, and served as placeholders.
        for (JsonElement p : s.list("salePolicies")) {
            for (JsonElement f : p.getAsJsonObject().getAsJsonArray("files")) {
                Endpoints.seedPicture(s, str(f.getAsJsonObject().getAsJsonObject("attatchment"), "url"));
            }
        }
        s.on("policy/getFiles", (r, m) -> {
            JsonObject p = policy(s, r, r.param("policyId", ""));
            if (p == null) return envelope(500, "保单不存在", null);
            JsonArray files = p.getAsJsonArray("files").deepCopy();
            for (JsonElement f : files) {
                JsonObject attatchment = f.getAsJsonObject().getAsJsonObject("attatchment");
                attatchment.addProperty("url", Endpoints.address(s, str(attatchment, "url")));
            }
            return envelope(200, "成功", obj("files", files));
        });
        s.on("policy/saveFiles", (r, m) -> {
            JsonObject vo = new JsonParser().parse(r.param("policyVoJsonStr", "{}")).getAsJsonObject();
            JsonObject p = policy(s, r, str(vo, "id"));
            if (p == null) return envelope(500, "保单不存在", null);
            JsonArray files = vo.has("files") ? vo.getAsJsonArray("files") : new JsonArray();
            for (JsonElement f : files) {
                if (!Endpoints.uploaded(s, str(f.getAsJsonObject().getAsJsonObject("attatchment"), "url"))) return envelope(500, "图片未上传成功", null);
            }
            if (files.size() == 0) return envelope(500, "请选择图片", null);
            for (JsonElement f : files) p.getAsJsonArray("files").add(policyFile(p, f.getAsJsonObject()));
            p.addProperty("fileAuditStatus", 0);
            return envelope(200, "图片已提交审核", null);
        });
    }

    private static JsonObject submitPolicy(StandInServer s, StandInServer.Request r) {
        JsonObject vo = new JsonParser().parse(r.param("policyVoJsonStr", "{}")).getAsJsonObject();
        JsonObject order = order(s, r, str(vo, "sourceOrderId"));
        if (order == null || !order.has("device")) return envelope(500, "订单不存在", null);
        JsonObject user = vo.has("userExinfo") ? vo.getAsJsonObject("userExinfo") : new JsonObject();
        JsonArray ids = vo.has("insurancePolicySolutionIds") ? vo.getAsJsonArray("insurancePolicySolutionIds") : new JsonArray();
        if (ids.size() == 0) return envelope(500, "请选择保障服务", null);
        String mobile = str(user, "mobile");
        if (!codes(s).has(mobile) || !str(vo, "verCode").equals(str(codes(s), mobile))) return envelope(500, "短信确认码错误", null);
        if (str(user, "idCardNum").length() != 18) return envelope(500, "身份证号不正确", null);
        String area = area(s, user);
        if (area == null) return envelope(500, "请选择所在地区", null);
        JsonObject policy = obj("id", "P" + str(order, "id") + "-" + s.list("salePolicies").size(), "engineerId", r.engineer.get("id"),
                "sourceOrderId", str(order, "id"), "title", str(vo, "title"), "imei", str(vo, "imei"), "deviceId", vo.get("deviceId"),
                "deviceInfo", obj("model", str(vo, "title")), "createTime", System.currentTimeMillis(), "remark", str(vo, "remark"), "mobile", mobile,
                "status", 2001, "payStatus", 1001, "fileAuditStatus", 0, "files", new JsonArray(),
                "consumerInfo", obj("userName", str(user, "userName"), "mobile", mobile, "idCardNum", str(user, "idCardNum"),
                        "cityId", user.get("cityId"), "cityName", area));
        JsonArray items = new JsonArray();
        double price = 0;
        for (JsonElement id : ids) {
            JsonObject p = Endpoints.find(s.list("policySolutions"), "id", id.getAsNumber().intValue() + "");
            if (p == null) return envelope(500, "保障方案不存在", null);
            for (JsonElement rule : p.getAsJsonArray("rules")) {
                int count = 0;
                for (JsonElement f : vo.getAsJsonArray("files")) {
                    JsonObject file = f.getAsJsonObject();
                    if (file.get("fileTemplateRuleId").getAsInt() == rule.getAsJsonObject().get("id").getAsInt()
                            && Endpoints.uploaded(s, str(file.getAsJsonObject("attatchment"), "url"))) count++;
                }
                if (count < rule.getAsJsonObject().get("min").getAsInt()) return envelope(500, "图片数量不足：" + str(rule.getAsJsonObject(), "title"), null);
            }
            long now = System.currentTimeMillis();
            items.add(obj("id", p.get("id"), "name", p.get("name"), "type", 1, "maximumInsuredAmount", p.get("maxInsuranceAmount"),
                    "cycle", p.get("cycle"), "price", p.get("price"), "policyHeadImg", p.get("policyHeadImg"),
                    "dtEffect", now, "dtOverdue", now + p.get("cycle").getAsInt() * 30 * DAY));
            price += num(p, "price");
        }
        for (JsonElement f : vo.getAsJsonArray("files")) policy.getAsJsonArray("files").add(policyFile(policy, f.getAsJsonObject()));
        policy.add("items", items);
        policy.addProperty("price", price);
        codes(s).remove(mobile);
        s.list("salePolicies").add(policy);
        return envelope(200, "提交成功", obj("policyId", policy.get("id")));
    }

    private static JsonObject policyFile(JsonObject policy, JsonObject file) {
        int n = policy.getAsJsonArray("files").size() + 1;
        return obj("id", n, "insurancePolicyId", policy.get("id"), "fileTemplateRuleId", str(file, "fileTemplateRuleId"), "auditStatus", 0,
                "attatchment", obj("id", String.valueOf(n), "url", str(file.getAsJsonObject("attatchment"), "url")));
    }

    /** "province city district" for a chain of ids that exists in the region lists, else null. */
    private static String area(StandInServer s, JsonObject user) {
        JsonObject p = Endpoints.find(s.list("regions"), "id", str(user, "provinceId"));
        JsonObject c = p == null ? null : Endpoints.find(p.getAsJsonArray("cities"), "id", str(user, "cityId"));
        JsonObject d = c == null ? null : Endpoints.find(c.getAsJsonArray("dists"), "id", str(user, "distId"));
        return d == null ? null : str(p, "name") + " " + str(c, "name") + " " + str(d, "name");
    }

    private static JsonObject codes(StandInServer s) {
        if (!s.state.has("policySmsCodes")) s.state.add("policySmsCodes", new JsonObject());
        return s.state.getAsJsonObject("policySmsCodes");
    }

    // ---- the address dictionary on the second host ----

    private static void regions(StandInServer s) {
        s.onHost(StandInServer.TWO, "v1/common/province/list", (r, m) -> envelope(0, "成功", obj("provinceList", places(s.list("regions")))));
        s.onHost(StandInServer.TWO, "v1/common/city/list", (r, m) -> {
            JsonObject p = Endpoints.find(s.list("regions"), "id", r.param("provinceId", ""));
            return envelope(0, "成功", obj("cityList", places(p == null ? new JsonArray() : p.getAsJsonArray("cities"))));
        });
        s.onHost(StandInServer.TWO, "v1/common/dist/list", (r, m) -> {
            JsonArray dists = new JsonArray();
            for (JsonElement p : s.list("regions")) {
                JsonObject c = Endpoints.find(p.getAsJsonObject().getAsJsonArray("cities"), "id", r.param("cityId", ""));
                if (c != null) dists = c.getAsJsonArray("dists");
            }
            return envelope(0, "成功", obj("distList", places(dists)));
        });
    }

    private static JsonArray places(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            out.add(obj("id", p.get("id"), "name", p.get("name"), "code", p.get("code"), "letter", p.get("letter"), "regionCode", p.get("regionCode")));
        }
        return out;
    }

    // ---- inspection video and the report with photos ----

    private static void inspection(StandInServer s) {
        s.on("inspection/video/uploadInspectionVideo", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || num(order, "videoInspection") != 1) return envelope(500, "该订单无需视频验机", null);
            String url = r.param("videoUrl", "").trim(), code = r.param("code", "").trim();
            if (!url.matches("(https?://)?(yun|pan|eyun)\\.baidu\\.com/\\S+")) return envelope(500, "视频链接不正确，请填写网盘分享链接", null);
            if (!code.matches("\\w{4}")) return envelope(500, "提取码为4位字母或数字", null);
            order.add("inspectionVideo", obj("videoUrl", url, "code", code, "status", "待审核"));
            return envelope(200, "提交成功", null);
        });
        s.on("inspection/video/submitVideoInspectionReport", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || num(order, "videoInspection") != 1) return envelope(500, "该订单无需视频验机", null);
            if (r.param("reason", "").trim().isEmpty()) return envelope(500, "请填写报备原因", null);
            JsonArray imgs = new JsonArray();
            for (String url : r.param("imgs", "").split(",")) {
                if (!Endpoints.uploaded(s, url)) return envelope(500, "图片未上传成功", null);
                imgs.add(url);
            }
            order.add("inspectionReport", obj("reason", r.param("reason").trim(), "imgs", imgs, "status", "待审核"));
            return envelope(200, "提交成功", null);
        });
    }

    // ---- restart the task, default payment way, commission payment ----

    private static void orderActions(StandInServer s) {
        s.on("order/restart", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || !order.has("restartable") || !order.get("restartable").getAsBoolean()) {
                return envelope(500, "当前订单状态不能重启", null);
            }
            order.addProperty("restartable", false);
            order.remove("menus"); // its own menu was the stopped task's; now its status gives it
            order.addProperty("status", 1500);
            order.addProperty("statusStr", "维修中");
            return envelope(200, "任务已重启", null);
        });
        s.on("order/pay/defaultPaymentWay", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null) return envelope(500, "订单不存在", null);
            return envelope(200, "成功", obj("paymentWay", order.has("paymentWay") ? order.get("paymentWay").getAsInt() : 0));
        });
        s.on("pay/commission", (r, m) -> {
            JsonObject order = order(s, r, r.param("orderId"));
            if (order == null || !order.has("commission")) return envelope(500, "该订单无需支付佣金", null);
            int type = r.intParam("type", 1), way = r.intParam("paymentWay", 2);
            if (way != 1 && way != 2) return envelope(500, "请选择结算方式", null);
            JsonArray payments = s.list("commissionPayments");
            String id = "C" + str(order, "id") + "-" + payments.size();
            payments.add(obj("id", id, "orderId", str(order, "id"), "type", type, "paymentWay", way,
                    "amount", way == 1 ? planTotal(order) : num(order, "commission"), "engineerId", r.engineer.get("id")));
            if (type == 2) order.addProperty("paymentWay", way);
            return envelope(200, "成功", obj("url", "http://" + r.headers.get("host") + StandInServer.THREE
                    + "app/pay/goPayPage?type=" + (type == 1 ? 4 : 5) + "&payId=" + id));
        });
    }

    // ---- helpers ----

    /** The order of that id if it is the requesting engineer's. */
    private static JsonObject order(StandInServer s, StandInServer.Request r, String id) {
        JsonObject o = id == null ? null : Endpoints.find(s.list("orders"), "id", id.trim());
        return o != null && o.has("engineerId") && o.get("engineerId").equals(r.engineer.get("id")) ? o : null;
    }

    /** The policy of that id if the requesting engineer sold it. */
    private static JsonObject policy(StandInServer s, StandInServer.Request r, String id) {
        JsonObject p = Endpoints.find(s.list("salePolicies"), "id", id);
        return p != null && p.get("engineerId").equals(r.engineer.get("id")) ? p : null;
    }

    /** A QR code of the text as a PNG data URL (what the app's image loader shows). */
    private static String qr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
