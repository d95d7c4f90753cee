/*
 * Exercises the payment, coupon, voucher, price-difference, invoice, insurance, inspection-video
 * and order-action screens in Robolectric against the test server reached through the inherited
 * server field. Assertions cover shown text, started intents, dialogs and toasts, as well as the
 * server's recorded requests and JSON state. session runs before every test: it logs in and grants
 * camera and storage permissions so that the photo and scan screens go ahead. The helpers lay out
 * and read views (row, text, dialogText, shown) and feed results or key actions back into
 * activities (pick, scanIdCard, search). Tests that edit seeded server objects in place put them
 * back in finally blocks.
 */
package com.belviza.jikexiu.jkx2018;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.Event.PicEvent;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckStockActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.CouponActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.InvoiceToApplyActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.PicPigActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafePicActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaleRecordActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.UploadVideoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.VideoRemarkActivity;
import com.belviza.jikexiu.jkx2018.ui.adapter.GeekScalAdapter;
import com.belviza.jikexiu.jkx2018.ui.activity.order.PayActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.PhotoUploadActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.ThirtyOrderDetailActivty;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.OrderInfo_Web_Fragment;
import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;
import com.belviza.jikexiu.jkx2018.ui.view.baidu.ocr.ui.camera.CameraActivity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.RxDialogSureCancel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jikexiu.android.engineer.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment, coupons and share discount, vouchers, price differences, invoices, insurance, inspection video, order actions. */
public class PayTest extends StandInTest {

    @Before
    public void session() {
        logIn();
        // Without these grants the camera and picker screens would not start, and pick and
        // scanIdCard would find no started intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void paymentShowsPriceLocksRecommendedCouponAndOpensChosenChannel() {
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("orderId", "10201"));
        // The saving text appears only once the recommended coupon has been applied, so the rows
        // are read after it.
        waitFor(() -> text(pay.findViewById(R.id.mPayCouponPrice)).equals("已省50.00元"));
        RecyclerView rows = pay.findViewById(R.id.recycle_pay);
        // The price rows must agree: 399.00 less the 50.00 coupon gives the 349.00 payable.
        assertTrue(text(row(rows, 0)).startsWith("维修总价￥399.00"));
        assertTrue(text(row(rows, 0)).endsWith("优惠券-￥50.00"));
        assertEquals("349.00", text(row(rows, 1)));

        View channels = row(rows, 2);
        // The channel list is nested in the third row; the second channel is chosen and then
        // confirmed.
        row(channels.findViewById(R.id.adapter_pay_two), 1).performClick();
        channels.findViewById(R.id.sure).performClick();
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals("https://service.example/si/app/v2/order/payment/alipay?orderId=10201", page.getStringExtra("url"));
        // Paying locks the recommended coupon (the first lock request) before the payment page
        // opens.
        assertEquals("30201", server.requests("promotion/coupon/lock").get(0).param("couponId"));
    }

    @Test
    public void couponCodeIsBoundAndLockedAndThePaymentShowsTheNewPrice() {
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("orderId", "10202"));
        // The pay screen must finish loading before the coupon screen opens on top, so the pay
        // screen can take the coupon chosen later.
        waitFor(() -> server.requests("promotion/coupon/recommend").size() == 1);
        CouponActivity coupons = start(CouponActivity.class, new Intent().putExtra("mOrderId", "10202"));
        RecyclerView list = coupons.findViewById(R.id.recycler_view_coupon);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The seeded list has two coupons, and the first one shows its minimum-amount condition.
        assertTrue(text(row(list, 0)).contains("订单金额未满1000.00元"));

        type(coupons, R.id.edit_coupon_dh, "JKX2020");
        click(coupons, R.id.tv_coupon_dh);
        // Redeeming the code adds a third coupon to the list.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("兑换成功", shown());
        // Choosing the new coupon asks for confirmation; confirming closes the coupon screen.
        row(list, 1).performClick();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        waitFor(coupons::isFinishing);
        // The pay screen that is still open updates its saving and rows; 211.20 is the payable
        // after both the 26.80 coupon and the 30.00 deposit shown in row 0.
        waitFor(() -> text(pay.findViewById(R.id.mPayCouponPrice)).equals("已省26.80元"));
        RecyclerView rows = pay.findViewById(R.id.recycle_pay);
        assertTrue(text(row(rows, 0)).endsWith("优惠券-￥26.80定金￥30.00"));
        assertEquals("211.20", text(row(rows, 1)));
    }

    @Test
    public void sharePhotoIsUploadedCheckedAndTheDiscountShown() throws Exception {
        PhotoUploadActivity upload = start(PhotoUploadActivity.class, new Intent().putExtra("orderId", "10209").putExtra("isData", true));
        click(upload, R.id.submit);
        // Submitting with no photo is refused with a toast.
        assertEquals("请先拍照", toast());
        click(upload, R.id.photo_add);
        // The photo button starts the picker for request 12306, which is answered with one
        // uncompressed PNG.
        pick(upload, 12306, false);
        click(upload, R.id.submit);
        // Success shows a dialog with the 20.00 discount, after one upload and a share-complete
        // request carrying the uploaded PNG's URL.
        waitFor(() -> dialogText().contains("20.00"));
        assertEquals(1, server.requests("v2/uploadFile").size());
        assertTrue(server.requests("v2/share/complete").get(0).param("imgUrl").endsWith(".png"));
        assertTrue(order("10209").get("discounts").toString().contains("分享立减"));
    }

    @Test
    public void groupBuyVoucherIsVerifiedAndConsumed() {
        CheckActivity check = start(CheckActivity.class, new Intent());
        // The second check option opens the voucher screen, where the code is searched with the
        // keyboard's search key.
        click(check, R.id.check2);
        CheckStockActivity stock = next(check, CheckStockActivity.class);
        search(stock, R.id.group_code, "7118131000000005100");
        waitFor(() -> stock.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        // Count and price are read together: "1" and "￥66.00".
        assertEquals("1￥66.00", text(stock.findViewById(R.id.group_number)) + text(stock.findViewById(R.id.group_price)));
        click(stock, R.id.sure);
        waitFor(() -> dialogText().contains("消费成功"));
        // The server marks the receipt consumed and records type "2" for the consume request.
        assertTrue(server.list("groupReceipts").get(0).getAsJsonObject().get("consumed").getAsBoolean());
        assertEquals("2", server.requests("v2/dianping/receipt/consume").get(0).param("type"));
    }

    @Test
    public void unknownOrWrongKindOfVoucherShowsTheStandInsMessage() {
        // Opened directly with type 2, and both searches are refused with the server's message.
        CheckStockActivity stock = start(CheckStockActivity.class, new Intent().putExtra("type", 2));
        search(stock, R.id.group_code, "7118131000000009999");
        waitFor(() -> dialogText().contains("团购券码无效，请核对后重试"));
        // Dismissing the first dialog lets dialogText read the next one; a dialog that is no
        // longer showing reads as "".
        ShadowDialog.getLatestDialog().dismiss();
        search(stock, R.id.group_code, "7118131000000005200");
        waitFor(() -> dialogText().contains("该券码不是优惠券"));
        // Neither refused code shows the confirm bar.
        assertEquals(View.GONE, stock.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void thirdPartyOrderPaysThePriceDifference() {
        ThirtyOrderDetailActivty thirty = start(ThirtyOrderDetailActivty.class, new Intent().putExtra("orderId", "10204"));
        search(thirty, R.id.thirty_order_code, "1174094685708382209");
        waitFor(() -> thirty.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        // The button text is removed, leaving the three amounts 352.00, 344.00 and 8.00, where 352
        // − 344 = 8.
        assertEquals("￥352.00￥344.00￥8.00", text(thirty.findViewById(R.id.ll_bottom)).replace("确认补差", ""));
        click(thirty, R.id.sure);
        waitFor(() -> dialogText().contains("补差成功"));
        // After confirming, the order's paidAmount is 344.
        assertEquals(344.0, order("10204").get("paidAmount").getAsDouble(), 0);
    }

    @Test
    public void thirdPartyOrderUsedBeforeIsRefused() {
        ThirtyOrderDetailActivty thirty = start(ThirtyOrderDetailActivty.class, new Intent().putExtra("orderId", "10204"));
        // This code is shown as valid on search and refused only on confirm.
        search(thirty, R.id.thirty_order_code, "1173486174037815303");
        waitFor(() -> thirty.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        click(thirty, R.id.sure);
        waitFor(() -> dialogText().contains("该第三方单号已补差，不能重复使用"));
        // Closing the refusal dialog moves its message to the tips line and hides the confirm bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertEquals("该第三方单号已补差，不能重复使用", text(thirty.findViewById(R.id.thirty_order_tips)));
        assertEquals(View.GONE, thirty.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void invoiceCodeSentToTheCustomerIsCheckedAndTheAuthorisationQrShown() {
        // Menu 43 on order 10205 starts the invoice screen, and that started intent is replayed to
        // build it.
        InvoiceToApplyActivity invoice = start(InvoiceToApplyActivity.class, opened(openType("10205", 43)));
        click(invoice, R.id.invoice_send_code);
        JsonObject state = order("10205").getAsJsonObject("invoice");
        // The server keeps the code it sent under the order's invoice object, together with the
        // number it went to.
        waitFor(() -> state.has("smsCode"));
        assertEquals("13900000205", state.get("smsTo").getAsString());
        // A code that surely differs from the sent one: "111111" if the sent code is "000000",
        // otherwise "000000".
        type(invoice, R.id.invoice_et_code, "000000".equals(state.get("smsCode").getAsString()) ? "111111" : "000000");
        click(invoice, R.id.invoice_commit);
        waitFor(() -> "验证码错误".equals(shown()));
        type(invoice, R.id.invoice_et_code, state.get("smsCode").getAsString());
        click(invoice, R.id.invoice_commit);
        // With the right code the form is hidden and the QR picture of the authorisation URL is
        // shown.
        waitFor(() -> invoice.findViewById(R.id.invoice_pic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invoice.findViewById(R.id.invoice_data).getVisibility());
        assertTrue(((ImageView) invoice.findViewById(R.id.invoice_qr_code)).getDrawable() != null);
        assertTrue(state.get("authUrl").getAsString().startsWith("https://invoice.example/wx/auth?orderId=10205"));
    }

    @Test
    public void inspectionVideoFromTheClipboardAndAReportWithPhotos() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a share text with a link and a code.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "链接: https://pan.baidu.com/s/1AbCdEf 提取码:x7k2 复制这段内容后打开App"));
        UploadVideoActivity video = start(UploadVideoActivity.class, new Intent().putExtra("orderId", "10207"));
        // Runs main-looper tasks due within 600 ms; after that the code field holds the code taken
        // from the clipboard text.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("x7k2", text(video.findViewById(R.id.et_videocode)));
        click(video, R.id.video_save);
        waitFor(() -> dialogText().contains("提交成功"));
        // The server stores only the link part of the clipboard text as videoUrl.
        assertEquals("https://pan.baidu.com/s/1AbCdEf", order("10207").getAsJsonObject("inspectionVideo").get("videoUrl").getAsString());

        click(video, R.id.video_report);
        VideoRemarkActivity remark = next(video, VideoRemarkActivity.class);
        type(remark, R.id.et_remark, "机身有划痕");
        RecyclerView photos = remark.findViewById(R.id.remark_recycle);
        // Tapping the first photo cell starts the picker for request 9.
        row(photos, 0).findViewById(R.id.adapter_remark_img).performClick();
        pick(remark, 9, false);
        click(remark, R.id.remark_save);
        // Saving asks for confirmation before the report is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> order("10207").has("inspectionReport"));
        waitFor(() -> dialogText().contains("提交成功"));
        assertEquals("机身有划痕", order("10207").getAsJsonObject("inspectionReport").get("reason").getAsString());
        // The report keeps the typed reason and the one picked photo.
        assertEquals(1, order("10207").getAsJsonObject("inspectionReport").getAsJsonArray("imgs").size());
    }

    /** The report's photo viewer deletes the photo it shows: after the middle one of three, the first. */
    @Test
    public void photoViewerDeletesThePhotoItShows() {
        // Collects the paths of posted PicEvents in order; it is unregistered in finally so that
        // later tests do not feed it.
        Deleted deleted = new Deleted();
        EventBus.getDefault().register(deleted);
        try {
            PicPigActivity viewer = start(PicPigActivity.class, new Intent()
                    .putExtra("imageUrl", new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}).putExtra("position", 1));
            click(viewer, R.id.delete_btn);
            // After b.jpg is deleted, the viewer shows the first of the two remaining photos,
            // a.jpg.
            assertEquals("1/2", text(viewer.findViewById(R.id.photo_title)));
            click(viewer, R.id.delete_btn);
            assertEquals(java.util.Arrays.asList("/sdcard/b.jpg", "/sdcard/a.jpg"), deleted.paths);
            // One thumbnail is left after two deletions.
            assertEquals(1, ((ViewGroup) viewer.findViewById(R.id.linearlayout_bottomId)).getChildCount());
        } finally {
            EventBus.getDefault().unregister(deleted);
        }
    }

    public static class Deleted {
        final java.util.List<String> paths = new ArrayList<>();

        @Subscribe
        public void on(PicEvent event) {
            paths.add(event.path);
        }
    }

    @Test
    public void insuranceIsSoldWithPlanCustomerAddressAndPhotosThenPaid() throws Exception {
        SafeBuyActivity buy = start(SafeBuyActivity.class, new Intent().putExtra("orderId", "10206"));
        RecyclerView form = buy.findViewById(R.id.recycle_safe);
        // Row 1 shows the device once the policy form has loaded for order 10206.
        waitFor(() -> text(row(form, 1)).equals("保障设备华为 Mate 40 Pro"));
        // Row 4 opens the plan picker, a dialog fragment; choosing its first plan loads two photo
        // rules into row 13 and sets the total to 199.00.
        row(form, 4).performClick();
        row(dialog(buy).findViewById(R.id.rv_list_picker), 0).performClick();
        waitFor(() -> ((RecyclerView) row(form, 13).findViewById(R.id.recycle_pic)).getAdapter().getItemCount() == 2);
        assertEquals("￥199.00", text(buy.findViewById(R.id.safe_price_total)));

        // A blank picture yields no ID number, and the name row keeps the order's customer name.
        scanIdCard(buy, row(form, 7), null);
        assertEquals("", text(row(form, 7).findViewById(R.id.safe_value_et)));
        assertEquals("吴先生", text(row(form, 8).findViewById(R.id.safe_value_et)));
        // A QR code of the card's lines fills both the ID number and the name.
        scanIdCard(buy, row(form, 7), "姓名 吴明\n公民身份号码 110105199001011234");
        assertEquals("110105199001011234", text(row(form, 7).findViewById(R.id.safe_value_et)));
        assertEquals("吴明", text(row(form, 8).findViewById(R.id.safe_value_et)));
        row(form, 9).findViewById(R.id.safe_send_msg).performClick();
        // The server keeps each sent code under the phone number, and the test reads it to know
        // the right one.
        waitFor(() -> server.state.has("policySmsCodes") && server.state.getAsJsonObject("policySmsCodes").has("13900000206"));
        String code = server.state.getAsJsonObject("policySmsCodes").get("13900000206").getAsString();
        ((TextView) row(form, 10).findViewById(R.id.safe_value_et)).setText(code.equals("1000") ? "1001" : "1000");
        row(form, 11).performClick();
        RecyclerView places = dialog(buy).findViewById(R.id.recycle_address);
        for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
            // `&&` binds tighter than `||`, so the wait holds when row 1 starts with the place
            // (the list has more than one row) or when row 0 does.
            waitFor(() -> places.getAdapter().getItemCount() > 1 && text(row(places, 1)).startsWith(place) || text(row(places, 0)).startsWith(place));
            // Clicks whichever of the first two rows matches; each click loads the next level of
            // places.
            row(places, text(row(places, 0)).startsWith(place) ? 0 : 1).performClick();
        }
        waitFor(() -> text(row(form, 11)).equals("所在地区广东省 深圳市 南山区"));
        // Each of the two photo rules gets one compressed photo, for requests 100 and 101.
        for (int rule = 0; rule < 2; rule++) {
            RecyclerView pics = row(row(form, 13).findViewById(R.id.recycle_pic), rule).findViewById(R.id.pic_recycleview);
            row(pics, 0).performClick();
            pick(buy, 100 + rule, true);
        }

        // The login runs out and the uploads are refused; after logging in again, submitting sends the photos again.
        server.closeSession(AppManager.getInstance().getSkey());
        click(buy, R.id.safe_sure_order);
        // With the session closed, the photo uploads are refused and the submit stops with a
        // toast.
        waitFor(() -> "上传图片失败，请重新上传".equals(toast()));
        logIn();
        click(buy, R.id.safe_sure_order);
        // After logging in again the photos upload, and the submit then fails on the wrong SMS
        // code.
        waitFor(() -> dialogText().contains("短信确认码错误"));
        ((TextView) row(form, 10).findViewById(R.id.safe_value_et)).setText(code);
        click(buy, R.id.safe_sure_order);
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // The total of four upload requests for two photos covers the refused round and the round
        // after the new login.
        assertEquals(4, server.requests("v2/uploadFile").size());
        // The started detail screen carries the new policy's id, which is looked up in the
        // server's salePolicies.
        JsonObject policy = find("salePolicies", shadowOf(buy).peekNextStartedActivity().getStringExtra("policyId"));
        assertEquals("广东省 深圳市 南山区", policy.getAsJsonObject("consumerInfo").get("cityName").getAsString());
        assertEquals("吴明", policy.getAsJsonObject("consumerInfo").get("userName").getAsString());
        assertEquals(2, policy.getAsJsonArray("files").size());

        SafeBuyDetailActivity detail = next(buy, SafeBuyDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.btm).getVisibility() == View.VISIBLE);
        RecyclerView rows = detail.findViewById(R.id.recycle_safe_detail);
        assertTrue(text(row(rows, 0)).contains("待支付"));
        assertTrue(text(row(rows, 1)).contains("碎屏保障￥199.00"));
        // The second-to-last row shows the phone number and ID number masked.
        assertTrue(text(row(rows, rows.getAdapter().getItemCount() - 2)).contains("手机号码139****0206身份证号110***********1234"));
        click(detail, R.id.safe_now_pay);
        String payPage = shadowOf(detail).getNextStartedActivity().getStringExtra("url");
        // The pay URL is built from hostThree, type 3, the current skey and the policy id.
        assertEquals(server.hostThree() + "app/pay/goPayPage?type=3&skey=" + AppManager.getInstance().getSkey() + "&payId=" + policy.get("id").getAsString(), payPage);
    }

    @Test
    public void policyPhotosRefusedByTheAuditAreUploadedAgain() throws Exception {
        SafePicActivity pictures = policyPhotos();
        click(pictures, R.id.save);
        // Saving with no photo picked is refused with a toast.
        assertEquals("请选择上传图片", toast());
        addPhoto(pictures, 0);
        click(pictures, R.id.save);
        waitFor(pictures::isFinishing);
        JsonObject policy = find("salePolicies", "P10206-0");
        // A save resets the policy's audit status to 0 and adds the photo to its seeded files,
        // giving 3.
        assertEquals(0, policy.get("fileAuditStatus").getAsInt());
        assertEquals(3, policy.getAsJsonArray("files").size());
    }

    /** A photo uploaded in a save round that failed is sent with the next round's; saving a policy without photo rules ends its spinner. */
    @Test
    public void policyPhotosOfAFailedSaveAreSentWithTheNextOne() throws Exception {
        JsonObject policy = find("salePolicies", "P10206-0");
        // A deep copy of the seeded policy, used in finally to restore every key.
        JsonObject seeded = policy.deepCopy();
        try {
            SafePicActivity pictures = policyPhotos();
            // The files count before the saves; it must grow by both photos.
            int saved = policy.getAsJsonArray("files").size();
            addPhoto(pictures, 0);
            policy.addProperty("engineerId", 0); // the stand-in refuses this save
            click(pictures, R.id.save);
            waitFor(() -> "保单不存在".equals(toast()));
            // The seeded engineerId is restored, so the second save is accepted.
            policy.add("engineerId", seeded.get("engineerId"));
            addPhoto(pictures, 1);
            click(pictures, R.id.save);
            waitFor(pictures::isFinishing);
            // The photo from the failed round is sent again with the new one, adding 2 in all.
            assertEquals(saved + 2, policy.getAsJsonArray("files").size());
        } finally {
            for (String key : seeded.keySet()) policy.add(key, seeded.get(key)); // as seeded, for the other tests
        }

        // Policy PL9002 has no photo rules, so saving is refused with a toast and the progress
        // dialog is not left showing.
        SafePicActivity none = start(SafePicActivity.class, new Intent().putExtra("policyId", "PL9002").putExtra("isNeedUpload", true));
        loaded();
        click(none, R.id.save);
        assertEquals("请选择图片", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Saving a policy's photos leaves the goods tab on its item sales; a policy refresh answered without data ends. */
    @Test
    public void saleRecordsKeepTheGoodsListAndEndARefreshAnsweredWithoutData() throws Exception {
        // Page 0 of the pager holds the goods list; its row count is recorded before the policy
        // save.
        SaleRecordActivity records = start(SaleRecordActivity.class, new Intent());
        RecyclerView goods = page(records, 0).findViewById(R.id.sacl_fragment_recycle);
        waitFor(() -> goods.getAdapter() instanceof GeekScalAdapter && goods.getAdapter().getItemCount() > 0); // not the loading skeleton
        int sales = goods.getAdapter().getItemCount();
        JsonObject policy = find("salePolicies", "P10206-0");
        JsonObject seeded = policy.deepCopy();
        try {
            SafePicActivity pictures = policyPhotos();
            addPhoto(pictures, 0);
            click(pictures, R.id.save);
            waitFor(pictures::isFinishing);
        } finally {
            for (String key : seeded.keySet()) policy.add(key, seeded.get(key)); // as seeded, for the other tests
        }
        // The save reloads the policies tab; the goods tab keeps its item sales.
        waitFor(() -> server.requests("policy/policyList").size() >= 1);
        // The pause gives the reply time to arrive before the idle runs the posted UI work.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertEquals(sales, goods.getAdapter().getItemCount());

        ((android.support.v4.view.ViewPager) records.findViewById(R.id.sale_record_viewpager)).setCurrentItem(1);
        waitFor(() -> server.requests("policy/policyList").size() == 2);
        server.closeSession(AppManager.getInstance().getSkey()); // the refresh is answered without data
        SmartRefreshLayout refresh = page(records, 1).findViewById(R.id.smartRefresh);
        // The forced refresh is the third request; its empty answer must still bring the layout
        // back to RefreshState.None.
        refresh.autoRefresh();
        waitFor(() -> server.requests("policy/policyList").size() == 3);
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void orderActionsRestartTheTaskAndPayTheCommission() {
        // Menu 61 asks to restart the order; confirming sets the order status to 1500, and a
        // second restart is refused with a toast.
        OrderFragmentActivity host = openType("10208", 61);
        OrderInfo_Web_Fragment detail = (OrderInfo_Web_Fragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_common_order_fragment);
        assertTrue(dialogText().contains("确定要重启此订单吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> order("10208").get("status").getAsInt() == 1500);
        detail.openType(menu(61));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "当前订单状态不能重启".equals(toast()));

        // Menu 54 opens a browser view intent on the type 4 pay page, with a payId that begins
        // "C10208-".
        detail.openType(menu(54));
        Intent browser = opened(host);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.hostThree() + "app/pay/goPayPage?type=4&payId=C10208-"));

        detail.openType(menu(59));
        // Menu 59 asks for the settlement way; confirming leads to two commission requests, and
        // the second carries type "2" and paymentWay "1".
        waitFor(() -> dialogText().contains("请选择本订单的结算方式"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> server.requests("pay/commission").size() == 2);
        StandInServer.Request wechat = server.requests("pay/commission").get(1);
        assertEquals("2", wechat.param("type"));
        assertEquals("1", wechat.param("paymentWay"));
        assertEquals(1, order("10208").get("paymentWay").getAsInt());
        // The share reaches the WeChat SDK, which finds no WeChat installed here.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));
    }

    @Test
    public void orderDetailMenusOpenTheVoucherAndSharePhotoScreens() {
        // Order 10208 is not a group-buy order, so menu 36 only shows a dialog; on order 10203 it
        // opens the voucher screen for that order.
        openType("10208", 36);
        waitFor(() -> dialogText().contains("该订单不是团购订单，无需验券"));
        Intent voucher = opened(openType("10203", 36));
        assertEquals(CheckStockActivity.class.getName() + "10203", voucher.getComponent().getClassName() + voucher.getStringExtra("orderId"));

        // Menu 52 shows the share offer; confirming starts the photo screen from the application
        // context, with isData true.
        openType("10209", 52);
        waitFor(() -> dialogText().contains("客户扫码分享后立减20.00元"));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sure).performClick();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoUploadActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getBooleanExtra("isData", false));
    }

    // ---- helpers ----

    /** The order's detail screen with a menu action chosen; returns the screen. */
    private static OrderFragmentActivity openType(String orderId, int menu) {
        // Starts the detail screen for the order and passes a menu item, holding only the id, to
        // the detail fragment's openType.
        OrderFragmentActivity host = start(OrderFragmentActivity.class, new Intent().putExtra("orderId", orderId));
        ((OrderInfo_Web_Fragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_common_order_fragment)).openType(menu(menu));
        return host;
    }

    /** The photo screen of policy P10206-0, with its two photo rules loaded. */
    private static SafePicActivity policyPhotos() {
        // Waits until both photo rules are listed, so addPhoto can reach rule 0 or rule 1.
        SafePicActivity pictures = start(SafePicActivity.class, new Intent().putExtra("policyId", "P10206-0").putExtra("isNeedUpload", true));
        RecyclerView rules = pictures.findViewById(R.id.recycle_pic);
        waitFor(() -> rules.getAdapter().getItemCount() == 2);
        return pictures;
    }

    /** Taps the add cell of the rule's photos and picks a photo for it. */
    private static void addPhoto(SafePicActivity pictures, int rule) throws Exception {
        RecyclerView pics = row(pictures.findViewById(R.id.recycle_pic), rule).findViewById(R.id.pic_recycleview);
        // The last cell of a rule's photo list is the add cell; tapping it starts the picker for
        // request 100 + rule.
        row(pics, pics.getAdapter().getItemCount() - 1).performClick();
        pick(pictures, 100 + rule, true);
    }

    /** The view of a page of the sales records' pager. */
    private static View page(android.support.v4.app.FragmentActivity a, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which is
        // how each page's fragment is found.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.sale_record_viewpager + ":" + position).getView();
    }

    private static Intent opened(android.app.Activity a) {
        // Waits for the start, then takes it off the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static MenuBean menu(int id) {
        MenuBean menu = new MenuBean();
        // Only the id is set; openType is given nothing else.
        menu.id = id;
        return menu;
    }

    /** The view of the dialog fragment the activity shows. */
    private static View dialog(android.support.v4.app.FragmentActivity a) {
        // Idles first, so that a pending dialog-fragment commit has run before the fragment is
        // looked up by its "dialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    /** Types into a search field and presses the keyboard's search key. */
    private static void search(android.app.Activity a, int id, String text) {
        TextView field = a.findViewById(id);
        field.setText(text);
        // Passing IME_ACTION_SEARCH to onEditorAction runs the field's editor-action listener as a
        // keyboard search would; the idle then runs the UI work this posts.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picture page the activity started for a result with one picture from the cache dir. */
    private static void pick(android.app.Activity a, int request, boolean compress) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Fails at once if the activity started the picker with a request code other than the
        // expected one.
        assertEquals(request, started.requestCode);
        // Also takes the next entry of the plain started-activity queue, so that a later opened or
        // getNextStartedActivity does not return the picker start.
        shadowOf(a).getNextStartedActivity();
        // nanoTime gives each picked photo its own file name in the cache directory.
        File file = new File(a.getCacheDir(), "IMG_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // With compress false the compressed path stays null and only the plain path is set.
        media.setCompressPath(compress ? file.getPath() : null);
        ArrayList<LocalMedia> picked = new ArrayList<>(Collections.singletonList(media));
        // Delivers RESULT_OK for the picker's original request, with a one-item media list.
        shadowOf(a).receiveResult(started.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("com.luck.picture.lib.media", picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the ID-card scan and takes the photo: the card's lines as a QR code, or (null) a blank picture. */
    private static void scanIdCard(SafeBuyActivity buy, View idRow, String card) throws Exception {
        // Tapping the scan starts the camera for a result; that start is taken from both queues,
        // then replayed to build the camera activity.
        idRow.findViewById(R.id.safe_llright).performClick();
        Intent toCamera = shadowOf(buy).getNextStartedActivityForResult().intent;
        shadowOf(buy).getNextStartedActivity();
        CameraActivity camera = start(CameraActivity.class, toCamera);
        // The picture the camera will read is written to the outputFilePath the scan asked for:
        // the card's text as a QR code, or a blank picture when card is null.
        qrPng(card, new File(toCamera.getStringExtra("outputFilePath")));
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).getNextStartedActivity();
        // The camera's own capture request is answered with RESULT_OK and no data, after which the
        // camera finishes with its result.
        shadowOf(camera).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        waitFor(camera::isFinishing);
        // The camera's result code and intent are handed back to the form for the original scan
        // request.
        shadowOf(buy).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject order(String id) {
        return find("orders", id);
    }

    /** The entry of a list in the stand-in's state with the given id. */
    private static JsonObject find(String list, String id) {
        // A linear scan that compares each entry's "id" as a string; an id that is missing fails
        // the test.
        for (JsonElement e : server.list(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + id + " in " + list);
    }

    /** The row at a position of a list, laid out. */
    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Scrolls, then measures to 1080 wide and up to 4000 high and lays out, so that the holder
        // for the position is bound and can be found.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    /** All texts shown in a view and its children, joined. */
    private static String text(View v) {
        // A TextView gives its own text whatever its visibility. A group concatenates only its
        // VISIBLE children, recursively, and any other view gives "". A layout with a TextView "A"
        // and a hidden TextView "B" gives "A".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) out.append(text(child));
            }
        }
        return out.toString();
    }

    /** The text of the latest toast, also of one shown as a view (blankj's ToastUtils). */
    private static String shown() {
        Toast latest = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. Otherwise it returns the inherited toast() text,
        // or, when that is null, the text of the toast's custom view.
        return latest == null ? null : toast() != null ? toast() : text(latest.getView());
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog reads as "", so waitFor(... contains ...) keeps polling
        // instead of failing on null.
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }
}
