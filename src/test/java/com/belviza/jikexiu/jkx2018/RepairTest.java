/*
 * Drives the app's repair screens under Robolectric against a local server, then reads the
 * server's JSON state (orders, vouchers, uploaded files and received requests) to check what each
 * screen sent. Each test opens a screen with the extras its caller would pass and works it through
 * helpers that click, type, tap list rows found by their text and answer dialogs. It then asserts
 * on toasts and on the saved order. When a screen starts another, the test takes the started
 * intent from the Robolectric shadow, builds that activity and hands its result back with back(),
 * pick() or shoot(). chooseType() and typeChosen() share three fields and must be called in that
 * order for each added plan row.
 */
package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ChangeCostActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ChangeRepairPlanActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ChoosePlanTypeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecNextActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecQmActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecServiceActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecStartEndActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.MailDeviceV2Activity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.PictureUpLoadActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.RepairFailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ReportImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.StandardSolutionActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.UploadImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.UseCouponsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ocr.ConfirmReceipActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.MaintainFinishActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.RepairPlanActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.SandardMalfunctionActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.PictureUpLoad_Fragment;
import com.blankj.utilcode.util.CacheUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.jikexiu.android.engineer.R;
import com.luck.picture.lib.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The repair of an order, from the check-in on site to mailing the device back. */
@Config(qualifiers = "w400dp-h4000dp")
public class RepairTest extends StandInTest {

    /**
     * Runs before every test. The engineer is logged in, and the application is granted the camera
     * and storage permissions that the scan and photo flows below use.
     */
    @Before
    public void engineerOnSite() {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Sends text recognition to the same server: the server's main path inside its host is
        // replaced by /aip/, so the first test can count the recognition call under
        // /aip/rest/2.0/ocr/v1/general_basic.
        System.setProperty("jkx.ocr_host", server.host().replace(StandInServer.MAIN, "/aip/"));
    }

    // ------------------------------------------------------------------ check-in and the IMEI

    @Test
    public void checkInFromTheOrderMenu_thenTheImeiOfAPhotographedLabelStartsTheRepair() throws Exception {
        // Order 10101's detail shows the check-in action on its main menu button; tapping it opens
        // the QR dialog that the next line finds by its text.
        Activity detail = fromTheMenu("10101", R.id.mCommonTv, "上门签到");
        Dialog qr = dialog("邀请客户通过微信扫码确认上门");
        // One second of looper time lets the dialog poll once; the customer has not scanned yet,
        // so the dialog must still be showing.
        tick(1000);
        assertTrue(qr.isShowing());

        // the customer scans the code with WeChat; the next poll sees it
        read(server.host() + "v2/signin/scan?requestId=" + last("signins").get("requestId").getAsString());
        // The scan request carried the request id held by the newest entry of the server's signins
        // list; the next second of looper time lets the following poll see the scan and close the
        // dialog.
        tick(1000);
        waitFor(() -> !qr.isShowing());
        // Closing the dialog makes the detail page start the IMEI page. started() consumes the
        // detail's started intents until one names UploadImeiActivity.
        UploadImeiActivity imei = start(UploadImeiActivity.class, started(detail, UploadImeiActivity.class));

        click(imei, R.id.imei_scan);
        ScanlImeiActivity scan = start(ScanlImeiActivity.class, started(imei, ScanlImeiActivity.class));
        // The album path is chosen rather than the camera, so pick() can hand over a generated
        // label picture.
        click(scan, R.id.photo_title_album);
        // The label is a Code 128 bar code of the 15-digit IMEI, passed back through
        // PickerActivity to the scan page.
        pick(scan, label("356938035643809"));
        // The recognized IMEI lands in the input in groups of four: 356938035643809 becomes 3569
        // 3803 5643 809.
        waitFor(() -> "3569 3803 5643 809".equals(text(imei, R.id.input_imei)));
        // One recognition request was made for the one picture.
        assertEquals(1, hits("/aip/rest/2.0/ocr/v1/general_basic"));

        click(imei, R.id.imei_save);
        // The confirmation shows the IMEI without the spaces the input displays.
        confirm("您输入的IMEI是： 356938035643809");
        waitFor(imei::isFinishing);
        // After the confirmation the order holds status 1500 and the IMEI, stored without spaces.
        assertEquals(1500, order("10101").get("status").getAsInt());
        assertEquals("356938035643809", order("10101").get("deviceSn").getAsString());
    }

    @Test
    public void skippingTheCustomersConfirmation_opensTheFormDueBeforeTheRepair() {
        // Here the engineer skips the customer's scan with the dialog's next button instead of
        // waiting for it.
        Activity detail = fromTheMenu("10102", R.id.mCommonTv, "上门签到");
        dialog("邀请客户通过微信扫码确认上门").findViewById(R.id.next_tv).performClick();
        // The form is opened through routing on the application, not by the detail activity, so
        // routed() is used; stage 1 is the form due before the repair.
        Intent due = routed(ElecStartEndActivity.class);
        assertEquals("1", due.getStringExtra("stage"));
        // The server records the sign-in as skipped.
        assertTrue(order("10102").getAsJsonObject("signin").get("skipped").getAsBoolean());

        ElecStartEndActivity form = start(ElecStartEndActivity.class, due);
        View fields = form.findViewById(R.id.mElecRecycleView);
        // shown() waits, frame by frame, until the form's rows are bound and the power-on option
        // is visible.
        shown(fields, "正常开机");
        click(form, R.id.elecSESubmit);
        // Submitting with the appearance description empty is refused with a toast; said() also
        // reads toasts whose text sits in a custom view.
        waitFor(() -> "请输入外观描述".equals(said()));
        ((TextView) find(fields, v -> v.getId() == R.id.mEt2)).setText("屏幕边框磕碰");
        // With the description typed and the power-on option tapped, the next submit passes and
        // starts the IMEI page.
        tap(fields, "正常开机");
        click(form, R.id.elecSESubmit);
        started(form, UploadImeiActivity.class);
        // The description is saved in the workcard values under key 711.
        assertEquals("屏幕边框磕碰", order("10102").getAsJsonObject("workcard").getAsJsonObject("values").get("711").getAsString());
    }

    @Test
    public void anImeiOfTheWrongLength_isRefusedAndTheScreenStays() {
        // Started directly with the orderId extra, as the detail page would pass it.
        UploadImeiActivity imei = start(UploadImeiActivity.class, new Intent().putExtra("orderId", "10103"));
        // Fourteen digits, one short of the 15 the server requires.
        type(imei, R.id.input_imei, "86123456789012");
        click(imei, R.id.imei_save);
        confirm("您输入的IMEI是： 86123456789012");
        // The server's refusal comes back as a toast.
        waitFor(() -> "IMEI格式错误，应为15位数字".equals(said()));
        // The page stays open, and its save button is clickable again for another try.
        assertTrue(!imei.isFinishing() && imei.findViewById(R.id.imei_save).isClickable());
        // The order's deviceSn is left empty.
        assertEquals("", order("10103").get("deviceSn").getAsString());
    }

    @Test
    public void aRepairOrdersImei_mustMatchTheOriginalOrders() {
        // Order 10104-1 is a repair of order 10104; the suffix after the dash is dropped for the
        // IMEI check, as the assertion on simpleCheckIMEI below shows.
        UploadImeiActivity imei = start(UploadImeiActivity.class, new Intent().putExtra("orderId", "10104-1"));
        type(imei, R.id.input_imei, "356938035643800");
        click(imei, R.id.imei_save);
        // 356938035643800 differs from the original order's IMEI only in its last digit, which
        // brings up the refusal dialog.
        dialog("与原订单IMEI不一致，无法继续执行返修，请修改返修订单IMEI");
        // The check was sent the original order's id, 10104.
        assertEquals("10104", server.requests("simpleCheckIMEI").get(0).param("orderId"));
        // Retyping the original order's IMEI lets the save go through with no further dialog.
        type(imei, R.id.input_imei, "356938035643809");
        click(imei, R.id.imei_save);
        waitFor(imei::isFinishing);
        // The repair order, not the original, gets status 1500 and the IMEI.
        assertEquals(1500, order("10104-1").get("status").getAsInt());
        assertEquals("356938035643809", order("10104-1").get("deviceSn").getAsString());
    }

    // ------------------------------------------------------------------ the service form

    @Test
    public void serviceFormFilledAfterTheRepair_isSignedByEngineerAndCustomer() {
        // the order detail's prompt opens the form of the stage due (after the repair)
        ElecStartEndActivity form = start(ElecStartEndActivity.class, new Intent().putExtra("orderId", "10106").putExtra("stage", "2"));
        // The stage-2 form's fields, filled after the repair.
        View fields = form.findViewById(R.id.mElecRecycleView);
        // Waits for the outcome option to be bound, then taps it.
        tap(shown(fields, "已修复"), "已修复");
        ((TextView) find(fields, v -> v.getId() == R.id.mElecEdit)).setText("更换屏幕总成，触摸正常");
        // Submitting the form leads, through routing, to the service card.
        click(form, R.id.elecSESubmit);

        ElecServiceActivity card = start(ElecServiceActivity.class, routed(ElecServiceActivity.class));
        shown(card.findViewById(R.id.mExlserRecycleView), "更换屏幕总成，触摸正常");
        // A remark on the back cover, saved on the order earlier, appears on the card beside the
        // new repair note.
        assertTrue(find(card.findViewById(R.id.mExlserRecycleView), textIs("后盖有划痕")) != null);
        // The card first asks for the engineer's confirmation.
        assertEquals("确认电子服务单（工程师）", text(card, R.id.title));
        click(card, R.id.elecCommit);
        // sign() opens the pad the card started, draws one stroke, confirms it and answers the
        // declaration dialog.
        sign(card, "已完整并真实填写服务单");

        // the engineer's signature done, the customer's QR code is shown
        ElecNextActivity next = start(ElecNextActivity.class, routed(ElecNextActivity.class));
        // The QR page asks the server for the customer's code once; hits() counts requests on
        // exactly that path.
        waitFor(() -> hits(StandInServer.MAIN + "v2/workcard/QRcode") == 1);
        // No dialog that is still showing reports that the QR code could not be fetched.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), textIs("二维码获取失败")) != null));
        // Backing out of the QR page returns to the card, which now asks for the customer's
        // confirmation.
        click(next, R.id.back_btn);
        assertEquals("确认电子服务单（客户）", text(card, R.id.title));
        click(card, R.id.elecCommit);
        sign(card, "已认真阅读并同意服务单内容");
        // The customer's signature ends with the success dialog, and confirming it finishes the
        // card.
        confirm("服务单生成成功");
        assertTrue(card.isFinishing());

        JsonObject workcard = order("10106").getAsJsonObject("workcard");
        assertEquals("已修复", workcard.getAsJsonObject("values").get("721").getAsString());
        // Two uploads were made, one for each signature.
        assertEquals(2, server.requests("v2/uploadFile").size());
        for (String signature : new String[]{"engineerSignatureUrl", "userSignatureUrl"}) {
            String url = workcard.get(signature).getAsString();
            // Each saved signature URL must name a file the server holds; the key is the part from
            // v2/file/ on, so the host in front of it doesn't matter.
            assertTrue(url, server.files.containsKey(url.substring(url.indexOf("v2/file/"))));
        }
        // opened again, the form comes back signed, with the customer's QR code
        ElecServiceActivity signed = start(ElecServiceActivity.class, new Intent().putExtra("orderId", "10106"));
        // Reopened without a stage, the card lists the finished form down to the customer
        // signature row.
        View rows = shown(signed.findViewById(R.id.mExlserRecycleView), "客户签字");
        // the signatures are fetched back from where they were uploaded
        waitFor(() -> {
            // Twenty milliseconds of looper time per check give the image loads a chance to
            // deliver.
            tick(20);
            // Done once no signature ImageView in the rows is left without a drawable.
            return find(rows, v -> v.getId() == R.id.qzImg && ((ImageView) v).getDrawable() == null) == null;
        });
        // The reopened card has the plain title, not a confirmation step.
        assertEquals("电子服务单", text(signed, R.id.title));
        // The finished card fetches the customer's QR code again, which makes the second hit.
        waitFor(() -> hits(StandInServer.MAIN + "v2/workcard/QRcode") == 2);
    }

    // ------------------------------------------------------------------ the repair plan

    @Test
    public void repairPlan_aStandardSolutionAdded_isPricedAsTheScreenComputesAndSaved() {
        // order menu 21 passes the order id and title
        RepairPlanActivity plan = start(RepairPlanActivity.class, new Intent().putExtra("mOrderId", "10107").putExtra("mTitle", "苹果 iPhone 11 Pro"));
        // The plan loads with its one existing row.
        shown(plan.findViewById(R.id.repair_plan_recycle), "更换屏幕总成");
        // The total is 599.0.
        assertEquals("599.0", text(plan, R.id.item_repair_plan_foot_value));
        // The amount to pay is 549.0: 599 minus the channel discount of 50.
        assertEquals("549.0", text(plan, R.id.item_repair_virtual_money));

        // The add row is in the second list; tapping it starts the standard solution page for a
        // result.
        tap(shown(plan.findViewById(R.id.repair_plan_recycle2), "添加方案"), "添加方案");
        Intent toStandard = shadowOf(plan).getNextStartedActivityForResult().intent;
        StandardSolutionActivity standard = start(StandardSolutionActivity.class, toStandard);
        View tree = standard.findViewById(R.id.list_standard_solution);
        // The battery category is expanded first, so its problems become rows that can be tapped.
        tap(shown(tree, "电池"), "电池");
        tap(shown(tree, "电池鼓包"), "电池鼓包");
        // Confirming finishes the page, and back() delivers its result to the plan.
        click(standard, R.id.changeRepairPlan_titleBar_rightBtn);
        back(plan, toStandard, standard);

        // the battery at its promotion price 159 instead of 199; the channel discount of 50 off
        shown(plan.findViewById(R.id.repair_plan_recycle), "更换电池");
        // The total is 599 + 159 = 758, with the battery at its promotion price.
        assertEquals("758.0", text(plan, R.id.item_repair_plan_foot_value));
        // The amount to pay is 758 - 50 = 708.
        assertEquals("708.0", text(plan, R.id.item_repair_virtual_money));
        click(plan, R.id.repair_plan_save);
        waitFor(plan::isFinishing);
        assertEquals("维修方案修改成功!", said());
        // The saved total is the amount after the discount, with two decimals.
        assertEquals("708.00", order("10107").get("priceTotal").getAsString());
        JsonObject battery = solution("10107", 201);
        assertEquals("电池鼓包", battery.get("name").getAsString());
        // The saved row keeps the list price of 199, not the promotion price that the screen's
        // total used.
        assertEquals("199", battery.get("price").getAsString());
    }

    @Test
    public void aPlanRowStillToBeInspected_leavesThePriceOpenAndIsNotSaved() {
        RepairPlanActivity plan = start(RepairPlanActivity.class, new Intent().putExtra("mOrderId", "10109"));
        shown(plan.findViewById(R.id.repair_plan_recycle), "主板检测");
        // A row that still waits for inspection puts a text in the amount field instead of a
        // number.
        assertEquals("待检测", text(plan, R.id.item_repair_virtual_money));
        click(plan, R.id.repair_plan_save);
        // Saving is refused with a dialog asking to remove that row.
        dialog("维修方案中有待检测项，请删除后添加有报价的维修方案");
        // No orderSubmitSolution request reached the server.
        assertEquals(0, server.requests("orderSubmitSolution").size());
    }

    @Test
    public void theMalfunctionListFailing_isSaidAndSubmitDoesNotCrash() {
        // The catalog is kept and put back in the finally block, so the broken catalog lasts only
        // for this test.
        JsonElement catalog = server.state.get("malfunctionCatalog");
        server.state.add("malfunctionCatalog", new JsonObject()); // the list request now answers 500
        try {
            SandardMalfunctionActivity page = start(SandardMalfunctionActivity.class, new Intent()
                    .putExtra("mOrderId", "10107").putParcelableArrayListExtra("ordersluions", new ArrayList<>()));
            // The failed load is announced with a toast.
            waitFor(() -> "数据加载失败,请重试!".equals(toast()));
            // The reset ensures the next assertion can only see a toast raised by the submit.
            ShadowToast.reset();
            click(page, R.id.changeRepairPlan_titleBar_rightBtn);
            // Submitting with no data loaded repeats the message, and the page is not finished.
            assertEquals("数据加载失败,请重试!", toast());
            assertFalse(page.isFinishing());
        } finally {
            server.state.add("malfunctionCatalog", catalog);
        }
    }

    @Test
    public void aCostItemAndACouponChosenByType_changeThePlanTotal() {
        ChangeRepairPlanActivity plan = start(ChangeRepairPlanActivity.class, new Intent().putExtra("mOrderId", "10108"));
        // The plan's total loads as 599.0.
        waitFor(() -> "599.0".equals(text(plan, R.id.changeRepairPlan_price)));

        // chooseType() opens the plan type page, picks the price-increase type and returns the
        // intent to the cost page.
        ChangeCostActivity cost = start(ChangeCostActivity.class, chooseType(plan, R.id.choose_plan_type_price_increase));
        // The cost page's data has to be loaded before its type picker is opened.
        loaded();
        click(cost, R.id.tv_choose_type);
        // The picker of cost types is the newest dialog; wheel position 1 is the type asserted two
        // lines below.
        Dialog options = ShadowDialog.getLatestDialog();
        ((WheelPicker) options.findViewById(R.id.user_setting_picker)).setSelectedItemPosition(1);
        options.findViewById(R.id.tv_user_setting_picker_left_ok).performClick();
        assertEquals("加急费", text(cost, R.id.tv_choose_type));
        // A cost of 30 is added to the plan.
        type(cost, R.id.change_cost_price, "30");
        click(cost, R.id.changeRepairPlan_titleBar_rightBtn);
        // typeChosen() passes the new row back through the plan type page to the plan.
        typeChosen(plan, cost);
        // The total becomes 599 + 30 = 629.
        waitFor(() -> "629.0".equals(text(plan, R.id.changeRepairPlan_price)));

        UseCouponsActivity coupon = start(UseCouponsActivity.class, chooseType(plan, R.id.choose_plan_type_coupons));
        // The coupon is entered by its code.
        type(coupon, R.id.use_coupons_number, "TG50");
        click(coupon, R.id.changeRepairPlan_titleBar_rightBtn);
        typeChosen(plan, coupon);
        // TG50 takes 50 off the total: 629 - 50 = 579.
        waitFor(() -> "579.0".equals(text(plan, R.id.changeRepairPlan_price)));
        // The coupon check was sent the total before the coupon.
        assertEquals("629.0", server.requests("coupons").get(0).param("totalMoney"));

        click(plan, R.id.changeRepairPlan_titleBar_rightBtn);
        waitFor(plan::isFinishing);
        // The saved total is 579.00.
        assertEquals("579.00", order("10108").get("priceTotal").getAsString());
        // The voucher is now marked as used by this order.
        assertEquals("10108", voucher("TG50").get("usedBy").getAsString());
    }

    @Test
    public void anOrderWithoutSolutions_opensAnEmptyPlan() {
        ChangeRepairPlanActivity plan = start(ChangeRepairPlanActivity.class, new Intent().putExtra("mOrderId", "10116"));
        RecyclerView rows = plan.findViewById(R.id.changeRepairPlan_list);
        // The adapter is set once the empty reply has been handled.
        waitFor(() -> rows.getAdapter() != null);
        // The adapter has no rows.
        assertEquals(0, rows.getAdapter().getItemCount());
        // The price is shown as 0 with no decimal part.
        assertEquals("0", text(plan, R.id.changeRepairPlan_price));
    }

    // ------------------------------------------------------------------ finishing and the order photos

    @Test
    public void finishFromTheOrderMenu_withThePhotosComplete_completesTheOrder() {
        // The finish action sits on the right-hand menu button.
        fromTheMenu("10110", R.id.mCommonRightTv, "维修完成");
        MaintainFinishActivity finish = start(MaintainFinishActivity.class, routed(MaintainFinishActivity.class));
        // The finish page lists the warranty repair row.
        shown(finish.findViewById(R.id.repair_plan_recycle), "更换尾插（保修）");
        click(finish, R.id.repair_plan_save);
        // This order has nothing to collect, so confirming ends it.
        confirm("本单无需收款，完成后订单结束");
        // The order reaches status 2300.
        waitFor(() -> order("10110").get("status").getAsInt() == 2300);
        assertEquals("已完成", order("10110").get("statusStr").getAsString());
    }

    @Test
    public void finishWithARequiredPhotoSectionEmpty_asksForThePhotos() {
        Activity detail = fromTheMenu("10117", R.id.mCommonRightTv, "维修完成");
        // With a required photo section still empty, the finish action offers to upload photos
        // instead of finishing.
        confirm("图片未传完，无法完成订单维修，是否现在去上传图片？");
        // Confirming opens the photo page with the order id.
        assertEquals("10117", started(detail, PictureUpLoadActivity.class).getStringExtra("mOrderId"));
        // The order stays at 1500.
        assertEquals(1500, order("10117").get("status").getAsInt());
    }

    @Test
    public void aPhotoTakenForARequiredSection_isUploadedAndListed() {
        Activity menuTarget = start(PictureUpLoadActivity.class, new Intent().putExtra("mOrderId", "10112"));
        // PictureUpLoadActivity starts PictureUpLoad_Fragment as an activity; started() picks up
        // that intent.
        PictureUpLoad_Fragment photos = start(PictureUpLoad_Fragment.class, started(menuTarget, PictureUpLoad_Fragment.class));
        RecyclerView sections = photos.findViewById(R.id.picture_upload_recycler);
        // Section rows show their name with the minimum number of pictures.
        shown(sections, "整机正面 【至少1张】");
        // Waits, through reflection, until the page's private firstUpload field reads true before
        // a section is tapped.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(photos, "firstUpload"));
        // Clicking the row at adapter position 1 starts the picker that shoot() answers.
        sections.findViewHolderForAdapterPosition(1).itemView.performClick();
        shoot(photos);
        // Once a picture is waiting, the submit button shows the submit text.
        assertEquals("提交", text(photos, R.id.PictureUpLoad_submit));
        click(photos, R.id.PictureUpLoad_submit);
        confirm("确定要上传图片吗？");
        // The page finishes, and the success toast shows, after the server accepts the upload.
        waitFor(() -> photos.isFinishing() && "上传成功！".equals(said()));
        JsonObject file = order("10112").getAsJsonArray("files").get(0).getAsJsonObject();
        // The file is stored with fileRuleId 11.
        assertEquals(11, file.get("fileRuleId").getAsInt());

        // listed as waiting for review; the deadline stays up while a required section is empty
        PictureUpLoad_Fragment again = start(PictureUpLoad_Fragment.class, new Intent().putExtra("mOrderId", "10112"));
        // The same page, opened again for this order.
        RecyclerView listed = again.findViewById(R.id.picture_upload_recycler);
        // The uploaded picture is listed as waiting for review.
        shown(listed, "待审核");
        // The fault part section is still listed, with its minimum of one.
        assertTrue(find(listed, textIs("故障部位 【至少1张】")) != null);
        // The header keeps the upload deadline warning while a required section is empty.
        waitFor(() -> text(again, R.id.item_picture_head_txt).endsWith("前上传图片，逾期将产生处罚"));
        // Tapping the uploaded section opens its detail in the fragment container, marked as not
        // reviewed.
        listed.findViewHolderForAdapterPosition(1).itemView.performClick();
        shown(again.findViewById(R.id.fragment_container), "未审核");
    }

    // ------------------------------------------------------------------ repair failure and the IMEI report

    @Test
    public void repairFailureWithAReason_closesTheOrderAsFailed() {
        RepairFailActivity fail = start(RepairFailActivity.class, new Intent().putExtra("orderId", "10113"));
        // choose() waits for the reasons, opens their list dialog (found by its cancel text) and
        // taps the reason.
        choose(fail, "配件缺货");
        type(fail, R.id.repair_failed_reason, "屏幕总成缺货，预计一周到货");
        click(fail, R.id.repaire_fail_submit);
        confirm("确定维修失败吗？");
        waitFor(fail::isFinishing);
        // After confirming, the order reads as a failed repair.
        assertEquals("维修失败", order("10113").get("statusStr").getAsString());
        JsonObject reason = order("10113").getAsJsonObject("repairFail");
        assertEquals("配件缺货", reason.get("reasonName").getAsString());
        // The reason and the typed remark are saved as sent.
        assertEquals("屏幕总成缺货，预计一周到货", reason.get("remark").getAsString());
        // the failed order offers no more repair actions
        Activity detail = start(OrderFragmentActivity.class, new Intent().putExtra("orderId", "10113"));
        // The detail's main action turns into a closed-order notice; contentEquals compares the
        // CharSequence without converting it to a String.
        waitFor(() -> "维修失败，订单已结束".contentEquals(((TextView) detail.findViewById(R.id.mCommonTv)).getText()));
    }

    @Test
    public void aFailureReasonThatNeedsARemark_isRefusedWithoutOne() {
        RepairFailActivity fail = start(RepairFailActivity.class, new Intent().putExtra("orderId", "10113"));
        click(fail, R.id.repaire_fail_submit);
        // Submitting without any reason is refused first.
        assertEquals("请选择失败原因", said());
        choose(fail, "其他原因");
        // Choosing the other-reason option changes the remark's hint to ask for details.
        assertEquals("请填写具体原因", ((TextView) fail.findViewById(R.id.repair_failed_reason)).getHint().toString());
        click(fail, R.id.repaire_fail_submit);
        // Without the remark, that reason is refused as well.
        assertEquals("请填写备注信息", said());
        // Neither refusal sent an orderRepair request.
        assertEquals(0, server.requests("orderRepair").size());
    }

    @Test
    public void reportingTheImei_savesItOnTheOrder() {
        // order menu 24 passes the id as "orederId"
        ReportImeiActivity report = start(ReportImeiActivity.class, new Intent().putExtra("orederId", "10114"));
        // A 15-digit IMEI.
        type(report, R.id.input_imei, "867530912345678");
        click(report, R.id.imei_submit);
        confirm("您输入的IMEI是： 867530912345678");
        // The page finishes, and the success toast shows, only after the server has answered.
        waitFor(() -> report.isFinishing() && "提交成功".equals(said()));
        // The IMEI is stored on order 10114.
        assertEquals("867530912345678", order("10114").get("deviceSn").getAsString());
    }

    // ------------------------------------------------------------------ mailing the device back and the receipt

    @Test
    public void mailingTheDeviceBack_recordsTheShipmentAndEndsThePaidOrder() {
        MailDeviceV2Activity mail = start(MailDeviceV2Activity.class, new Intent().putExtra("orderId", "10115"));
        View form = mail.findViewById(R.id.mail_device_recycle);
        // The accessory rows show once the form has loaded.
        shown(form, "充电器");
        fillShipment(form, "12", "顺丰速运", "SF1234567890");
        // Clicking the charger row's multiselect container ticks it; it is saved as
        // consignmentSheet.
        row(form, "充电器").findViewById(R.id.devicev2_text_multiselect_container).performClick();
        click(mail, R.id.mail_submit);
        waitFor(mail::isFinishing);
        JsonObject shipment = order("10115").getAsJsonObject("sendBack");
        assertEquals("顺丰速运", shipment.get("expressName").getAsString());
        assertEquals("SF1234567890", shipment.get("expressSn").getAsString());
        // The freight is stored as typed.
        assertEquals("12", shipment.get("price").getAsString());
        assertEquals("充电器", shipment.get("consignmentSheet").getAsString());
        // After the device is mailed back, the paid order ends at status 2300.
        assertEquals(2300, order("10115").get("status").getAsInt());
    }

    @Test
    public void aFreightOfFiftyOrMoreOrOfOnlyASign_isRefusedBeforeMailing() {
        // 50 fails the range check, a lone sign the format check
        for (String freight : new String[]{"50", "+"}) {
            // Each pass starts a fresh page, and the reset ensures the assertion sees only this
            // pass's toast.
            ShadowToast.reset();
            MailDeviceV2Activity mail = start(MailDeviceV2Activity.class, new Intent().putExtra("orderId", "10115"));
            View form = mail.findViewById(R.id.mail_device_recycle);
            shown(form, "充电器");
            fillShipment(form, freight, "中通快递", "ZT0001");
            click(mail, R.id.mail_submit);
            // Both 50 and a lone plus sign are refused with the same message.
            assertEquals("请填写正确的快递费", said());
            // No orderSendBack request was sent.
            assertEquals(0, server.requests("orderSendBack").size());
        }
    }

    @Test
    public void confirmingTheReceipt_fromTheScreenMenu13Opens_recordsItWithTheImei() {
        // order menu 13 opens BaseFragmentActivity type 5 with the id as "orederId"
        BaseFragmentActivity host = start(BaseFragmentActivity.class, new Intent().putExtra("type", 5).putExtra("orederId", "10116"));
        // The receipt form is hosted in BaseFragmentActivity, whose type 5 selects it.
        View form = host.findViewById(R.id.confirm_receipt_recycle);
        shown(form, "公司承担");
        row(form, "公司到付").findViewById(R.id.confirmv2_text_select_container).performClick();
        // Two select rows are ticked; the receipt below stores both advance and bearer as 2.
        row(form, "公司承担").findViewById(R.id.confirmv2_text_select_container).performClick();
        ((TextView) row(form, "快递费金额").findViewById(R.id.confirmv2_text_input_textinput)).setText("15");
        row(form, "快递公司").findViewById(R.id.confirmv2_text_spinner_textinput).performClick();
        // The courier is picked from the list dialog, which is found by its title text.
        tap(shown(dialog("快递公司").getWindow().getDecorView(), "中通快递"), "中通快递");
        ((TextView) row(form, "快递单号").findViewById(R.id.confirmv2_text_scan_textinput)).setText("ZT7788990011");
        click(host, R.id.confirmreceipt_submit);
        // With the IMEI still empty, the submit is refused before any request.
        assertEquals("请填写完整IMEI信息", said());
        ((TextView) row(form, "设备IMEI").findViewById(R.id.confirmv2_text_scan_textinput)).setText("861234567890123");
        // The charger row is ticked as an accessory that came with the device.
        row(form, "充电器").findViewById(R.id.confirmv2_text_multiselect_container).performClick();
        click(host, R.id.confirmreceipt_submit);
        // Waits until the server's order gains a receipt object.
        waitFor(() -> order("10116").has("receipt"));
        JsonObject receipt = order("10116").getAsJsonObject("receipt");
        assertEquals("2", receipt.get("advance").getAsString());
        assertEquals("2", receipt.get("bearer").getAsString());
        assertEquals("15", receipt.get("price").getAsString());
        assertEquals("中通快递", receipt.get("expressName").getAsString());
        assertEquals("861234567890123", order("10116").get("deviceSn").getAsString());
        // The IMEI and the accessory are written on the order itself, not inside the receipt.
        assertEquals("充电器", order("10116").get("consignmentSheet").getAsString());
    }

    @Test
    public void freightPaidAndBorneByTheCustomer_isNotAsked_andTheWaybillIsReadFromItsLabel() throws Exception {
        ConfirmReceipActivity receipt = start(ConfirmReceipActivity.class, new Intent().putExtra("orderId", "10118"));
        View form = receipt.findViewById(R.id.confirm_receipt_recycle);
        shown(form, "快递费金额");
        // Ticking the customer-paid option removes the freight amount row.
        row(form, "客户已付").findViewById(R.id.confirmv2_text_select_container).performClick();
        // Twenty milliseconds let the list lay out again before checking that the row is gone.
        tick(20);
        assertTrue(find(form, textIs("快递费金额")) == null);
        row(form, "快递公司").findViewById(R.id.confirmv2_text_spinner_textinput).performClick();
        tap(shown(dialog("快递公司").getWindow().getDecorView(), "顺丰速运"), "顺丰速运");
        // The scan icon of the tracking number row opens the scan page.
        row(form, "快递单号").findViewById(R.id.confirmv2_text_scan_image).performClick();
        ScanlImeiActivity scan = start(ScanlImeiActivity.class, started(receipt, ScanlImeiActivity.class));
        click(scan, R.id.photo_title_album);
        pick(scan, label("SF1234567890"));
        // The number read from the label fills the tracking number row.
        shown(form, "SF1234567890");
        ((TextView) row(form, "设备IMEI").findViewById(R.id.confirmv2_text_scan_textinput)).setText("868001234567890");
        click(receipt, R.id.confirmreceipt_submit);
        waitFor(() -> order("10118").has("receipt"));
        JsonObject saved = order("10118").getAsJsonObject("receipt");
        // The customer-paid choice is saved as 1 for both advance and bearer.
        assertEquals("1", saved.get("advance").getAsString());
        assertEquals("1", saved.get("bearer").getAsString());
        // No price is sent, since the freight amount row was removed.
        assertTrue(!saved.has("price"));
        assertEquals("SF1234567890", saved.get("expressSn").getAsString());
    }

    @Test
    public void aReceiptTheStandInRefuses_showsItsReasonAndTheFormStays() {
        ConfirmReceipActivity receipt = start(ConfirmReceipActivity.class, new Intent().putExtra("orderId", "10118"));
        View form = receipt.findViewById(R.id.confirm_receipt_recycle);
        shown(form, "快递费金额");
        row(form, "客户已付").findViewById(R.id.confirmv2_text_select_container).performClick();
        tick(20);
        // The same customer-paid path as above; here the IMEI is the field being tested.
        row(form, "快递公司").findViewById(R.id.confirmv2_text_spinner_textinput).performClick();
        tap(shown(dialog("快递公司").getWindow().getDecorView(), "顺丰速运"), "顺丰速运");
        ((TextView) row(form, "快递单号").findViewById(R.id.confirmv2_text_scan_textinput)).setText("SF1234567890");
        ((TextView) row(form, "设备IMEI").findViewById(R.id.confirmv2_text_scan_textinput)).setText("86800123456789"); // a digit short
        click(receipt, R.id.confirmreceipt_submit);
        // The server refuses the 14-digit IMEI, and its reason is shown.
        waitFor(() -> "IMEI格式错误，应为15位数字".equals(said()));
        // The form stays open.
        assertTrue(!receipt.isFinishing());
    }

    @Test
    public void aRecognitionReplyWithoutWords_saysNothingWasRead() throws Exception {
        // a token the recognition service no longer takes: it answers with an error and no word count
        CacheUtils.getInstance().put("KEY_ACCESS_TOKEN", "revoked");
        // A lifetime of 2592000 seconds (30 days), fetched just now, makes the cached token look
        // fresh, so the page sends it as it is.
        CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_EXPIRATION", "2592000");
        CacheUtils.getInstance().put("KEY_ACCESS_TOKEN_FETCHTIME", String.valueOf(System.currentTimeMillis()));
        try {
            ConfirmReceipActivity receipt = start(ConfirmReceipActivity.class, new Intent().putExtra("orderId", "10118"));
            View form = receipt.findViewById(R.id.confirm_receipt_recycle);
            // The tracking number row is bound before its scan icon is clicked.
            shown(form, "快递单号");
            row(form, "快递单号").findViewById(R.id.confirmv2_text_scan_image).performClick();
            ScanlImeiActivity scan = start(ScanlImeiActivity.class, started(receipt, ScanlImeiActivity.class));
            click(scan, R.id.photo_title_album);
            pick(scan, label("SF1234567890"));
            // The recognition reply carries no words, so the scan page says that no text was
            // recognized.
            waitFor(() -> "未识别出文字".equals(said()));
            // The scan page stays open for another try.
            assertTrue(!scan.isFinishing());
        } finally {
            for (String key : new String[]{"KEY_ACCESS_TOKEN", "KEY_ACCESS_TOKEN_EXPIRATION", "KEY_ACCESS_TOKEN_FETCHTIME"}) {
                // Clears all three cache entries, so later tests don't start with the revoked
                // token.
                CacheUtils.getInstance().put(key, null);
            }
        }
    }

    @Test
    public void aStandardSolutionRequestTheStandInRefuses_isSaidAndThePageStays() {
        // One intent serves both pages, each given an empty list of existing solutions.
        Intent toStandard = new Intent().putExtra("mOrderId", "10107").putParcelableArrayListExtra("ordersluions", new ArrayList<>());
        Activity standard = start(StandardSolutionActivity.class, toStandard);
        Activity malfunctions = start(SandardMalfunctionActivity.class, toStandard);
        // The same battery problem is chosen on each page.
        for (Activity page : new Activity[]{standard, malfunctions}) {
            View tree = page.findViewById(R.id.list_standard_solution);
            tap(shown(tree, "电池"), "电池");
            tap(shown(tree, "电池鼓包"), "电池鼓包");
        }
        // the session runs out before the choice is sent
        server.closeSession(AppManager.getInstance().getSkey());
        // With the session closed on the server, each page's confirm is answered by the
        // expired-login toast.
        for (Activity page : new Activity[]{standard, malfunctions}) {
            // The reset keeps the first page's toast from passing the second page's check.
            ShadowToast.reset();
            click(page, R.id.changeRepairPlan_titleBar_rightBtn);
            waitFor(() -> "登录已失效，请重新登录".equals(toast()));
            // Neither page finishes.
            assertFalse(page.isFinishing());
        }
    }

    @Test
    public void aPlanPriceCleared_isSavedAsZero_andARowWithoutAProblemShowsNoneOfTheRowBefore() {
        ChangeRepairPlanActivity plan = start(ChangeRepairPlanActivity.class, new Intent().putExtra("mOrderId", "10112"));
        // Order 10112's plan loads with a total of 159.0.
        waitFor(() -> "159.0".equals(text(plan, R.id.changeRepairPlan_price)));
        View row = ((RecyclerView) plan.findViewById(R.id.changeRepairPlan_list)).findViewHolderForAdapterPosition(0).itemView;
        // The change-price control lets the first row's price be edited.
        row.findViewById(R.id.order_solution2_change_price).performClick();
        ((TextView) row.findViewById(R.id.order_solution2_price)).setText("");
        // Clearing the price brings the total to 0.0.
        assertEquals("0.0", text(plan, R.id.changeRepairPlan_price));
        click(plan, R.id.changeRepairPlan_titleBar_rightBtn);
        waitFor(plan::isFinishing);
        // The empty price is saved as 0.
        assertEquals("0", solution("10112", 501).get("price").getAsString());

        // a cost item (a row without a problem) added, then the row with the problem deleted
        ChangeRepairPlanActivity again = start(ChangeRepairPlanActivity.class, new Intent().putExtra("mOrderId", "10112"));
        // Reopened, the plan shows the saved total of 0.0.
        waitFor(() -> "0.0".equals(text(again, R.id.changeRepairPlan_price)));
        ChangeCostActivity cost = start(ChangeCostActivity.class, chooseType(again, R.id.choose_plan_type_price_increase));
        loaded();
        click(cost, R.id.tv_choose_type);
        // The cost type picker is confirmed at its first position.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_setting_picker_left_ok).performClick();
        type(cost, R.id.change_cost_price, "30");
        click(cost, R.id.changeRepairPlan_titleBar_rightBtn);
        typeChosen(again, cost);
        // The total becomes 0 + 30 = 30.0.
        waitFor(() -> "30.0".equals(text(again, R.id.changeRepairPlan_price)));
        RecyclerView rows = again.findViewById(R.id.changeRepairPlan_list);
        // The problem row, at position 0, is deleted.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_solution2_delete).performClick();
        // The RecyclerView drops the row over several frames, so the looper runs on until one
        // child is left.
        waitFor(() -> {
            tick(20);
            return rows.getChildCount() == 1;
        });
        // The remaining cost row must not show the deleted row's problem text; the failure message
        // lists the visible texts.
        assertFalse(visibleTexts(rows).toString(), visibleTexts(rows).contains("后盖破损"));
    }

    @Test
    public void anOrderWhoseImeiMayBeSkipped_isNotStartedWhenTheRepairTimeCheckRefuses() {
        JsonObject order = order("10114");
        // The order is set to a status that the repair time check refuses, and set back to 1500 in
        // the finally block.
        order.addProperty("status", 1900); // repaired and waiting for payment: the time check refuses
        try {
            UploadImeiActivity imei = start(UploadImeiActivity.class, new Intent().putExtra("orderId", "10114"));
            // The refusal comes as a dialog when the page opens.
            dialog("订单当前状态不能开始维修");
            // Waits 1.5 seconds of wall clock, not looper time, so any late start request would
            // have time to arrive.
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > until);
            // The start request was never sent.
            assertEquals(0, server.requests("orderStartRepair").size());
            // The page stays open.
            assertTrue(!imei.isFinishing());
        } finally {
            order.addProperty("status", 1500);
        }
        // while the repair may start, the order's IMEI is skipped and the repair started at once
        UploadImeiActivity imei = start(UploadImeiActivity.class, new Intent().putExtra("orderId", "10114"));
        // At status 1500 the page starts the repair by itself and finishes without asking for an
        // IMEI.
        waitFor(imei::isFinishing);
        // Exactly one start request was sent.
        assertEquals(1, server.requests("orderStartRepair").size());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the order's detail (as its row in the order list does) and taps the action the main menu shows. */
    private static Activity fromTheMenu(String orderId, int button, String action) {
        // The title extra is taken from the server's order, as the order list row would pass it.
        Activity detail = start(OrderFragmentActivity.class, new Intent().putExtra("orderId", orderId).putExtra("title", order(orderId).get("title").getAsString()));
        TextView name = detail.findViewById(button);
        // The menu label is filled once the detail loads; the wait ends when it shows the expected
        // action, and then the label's parent is clicked.
        waitFor(() -> action.contentEquals(name.getText()));
        ((View) name.getParent()).performClick();
        // Running the posted work lets the click open its dialog or start its page before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static JsonObject order(String id) {
        // A linear search by id over the server's orders; an unknown id fails the test.
        for (JsonElement e : server.list("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    /** The text of the latest toast, also of one that shows its text in a view of its own (blankj's ToastUtils). */
    private static String said() {
        Toast latest = ShadowToast.getLatestToast();
        // With no toast at all, or when toast() already yields a text, that result is returned as
        // it is.
        if (latest == null || toast() != null) return toast();
        // Otherwise the first TextView found inside the toast's custom view supplies the text;
        // with no such view the result is null.
        View text = latest.getView() == null ? null : find(latest.getView(), v -> v instanceof TextView);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static long hits(String path) {
        // The server's received list is read under its own lock while it is filtered.
        synchronized (server.received) {
            // The count compares whole paths, so a query string or a different prefix does not
            // match.
            return server.received.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    private static JsonObject last(String list) {
        // The newest entry of the named list; an empty list throws.
        return server.list(list).get(server.list(list).size() - 1).getAsJsonObject();
    }

    /** Runs the main looper's clock on, for screens that poll or wait. */
    private static void tick(long millis) {
        // Advances the paused main looper's clock and runs the tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What another party (the customer's phone) reads from the stand-in. */
    private static String read(String url) throws Exception {
        // A plain HTTP read outside the app, decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next activity the given one started of that type (waiting for answers that start it). */
    private static Intent started(Activity from, Class<?> type) {
        // Reads the queue of activities that this activity started.
        return firstOf(() -> shadowOf(from).getNextStartedActivity(), type);
    }

    /** The next activity the application started of that type (ARouter navigation). */
    private static Intent routed(Class<?> type) {
        // Reads the application's queue, where routed navigation shows up.
        return firstOf(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), type);
    }

    private static Intent firstOf(Supplier<Intent> started, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the queue in order until an intent names the class. Intents of other classes
            // are taken off and lost; when the queue is empty, waitFor checks again.
            for (Intent i; found[0] == null && (i = started.get()) != null; ) {
                // Intents without a component are skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The showing dialog with a text containing the given one. */
    private static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // A copy is searched from the newest dialog back, so when several showing dialogs
            // contain the text, the newest is returned.
            List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = shown.get(i);
                // Matches on part of the text, unlike textIs().
                if (d.isShowing() && find(d.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses the positive button of the dialog showing the text. */
    private static void confirm(String text) {
        Dialog d = dialog(text);
        // Material dialogs are confirmed through their positive action button.
        if (d instanceof MaterialDialog) {
            ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
        } else {
            // Other dialogs use the confirm button of their own layout.
            d.findViewById(R.id.btn_confirm).performClick();
        }
        // Runs what the click posted, such as the next dialog or request handling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, Predicate<View> match) {
        // Depth-first, in order: the root first, then each child's subtree; the first match wins,
        // and null means none.
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row (or view) showing the text. */
    private static void tap(View root, String text) {
        // Finds the view whose whole text equals the given one.
        View v = find(root, textIs(text));
        assertTrue("no view showing " + text, v != null);
        // Climbs to the nearest ancestor with a click listener, stopping at a RecyclerView's
        // direct child, so for a list row the row itself is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photographed label: the text as a Code 128 bar code. */
    private static File label(String code) throws Exception {
        // A 600 by 160 bar matrix.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 600, 160);
        BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++) {
            // Set modules become black pixels and the others white, as a photographed label would
            // look.
            for (int y = 0; y < bars.getHeight(); y++) image.setRGB(x, y, bars.get(x, y) ? 0 : 0xFFFFFF);
        }
        // The file is kept in the app's cache directory and named after the code, so a second
        // label for the same code replaces the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label-" + code + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The user picks the picture in the system's picker that PictureSelector's page hands on to. */
    private static void pick(Activity from, File picture) {
        // The screen's picture request went to PictureSelector's PickerActivity.
        Intent toPicker = shadowOf(from).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        // The picker in turn asks the system picker for a picture; that request is answered with
        // the file's URI.
        Intent toSystem = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picker finishes once it has the picture.
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the screen under the request that started it.
        shadowOf(from).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Set by chooseType() and read by typeChosen(): the plan type page and the two requests, kept
     * so that the results can be routed back in order.
     */
    private ChoosePlanTypeActivity chooser;
    private Intent toChooser;
    private Intent toType;

    /** Adds a plan row of a type: the plan type page, then the page of that type. */
    private Intent chooseType(Activity plan, int typeView) {
        click(plan, R.id.changeRepairPlan_add);
        // The plan starts the plan type page for a result.
        toChooser = shadowOf(plan).getNextStartedActivityForResult().intent;
        chooser = start(ChoosePlanTypeActivity.class, toChooser);
        // The type page's data is loaded before one of its types is clicked.
        loaded();
        click(chooser, typeView);
        // The request that the chosen type's page will answer.
        toType = shadowOf(chooser).getNextStartedActivityForResult().intent;
        return toType;
    }

    /** The row made on the type's page goes back through the plan type page to the plan. */
    private void typeChosen(Activity plan, Activity typePage) {
        // The type page's result goes to the plan type page first; back() then waits for that page
        // to finish before passing its result on to the plan.
        back(chooser, toType, typePage);
        back(plan, toChooser, chooser);
    }

    /** Hands the result of a finished page back to the page that started it. */
    private static void back(Activity to, Intent request, Activity from) {
        // The page must have finished before its result code and data can be taken.
        waitFor(from::isFinishing);
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Runs what the receiving page does with the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject solution(String order, int malfunctionId) {
        // Finds the order's plan row by its malfunction id; a missing row fails the test.
        for (JsonElement e : order(order).getAsJsonArray("solutions")) {
            if (e.getAsJsonObject().get("malfunctionId").getAsInt() == malfunctionId) return e.getAsJsonObject();
        }
        throw new AssertionError("no plan row " + malfunctionId);
    }

    private static JsonObject voucher(String code) {
        // Finds a voucher by its code; an unknown code fails the test.
        for (JsonElement e : server.list("vouchers")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        throw new AssertionError("no voucher " + code);
    }

    /** The list row showing the text. */
    private static View row(View list, String text) {
        View v = find(list, textIs(text));
        assertTrue("no row showing " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Freight, courier (picked in its dialog) and tracking number of the mail-back form. */
    private static void fillShipment(View form, String freight, String courier, String trackingNo) {
        ((TextView) row(form, "快递费金额").findViewById(R.id.devicev2_text_input_textinput)).setText(freight);
        // Opens the courier list dialog.
        row(form, "快递公司").findViewById(R.id.devicev2_text_spinner_textinput).performClick();
        // The courier is found in the dialog titled with the courier label and tapped.
        tap(shown(dialog("快递公司").getWindow().getDecorView(), courier), courier);
        ((TextView) row(form, "快递单号").findViewById(R.id.devicev2_text_scan_textinput)).setText(trackingNo);
    }

    /** Picks the failure reason in its list dialog. */
    private static void choose(Activity fail, String reason) {
        // The failure reasons have to be loaded before their list can be opened.
        loaded();
        click(fail, R.id.reasult_textview);
        // The reasons' dialog is found by its cancel text.
        View list = dialog("取消").getWindow().getDecorView();
        tap(shown(list, reason), reason);
    }

    /** The camera the photo page hands on to (through imgsel's page) takes a picture. */
    private static void shoot(Activity from) {
        // The photo page's request goes to PickerActivity.
        Intent toPicker = shadowOf(from).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        // The picker asks for the camera instead of the album.
        Intent toCamera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        // The camera's answer is a 64 by 48 bitmap in the data extra.
        shadowOf(picker).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The picker's result then goes back to the photo page.
        back(from, toPicker, picker);
    }

    /** Draws a signature on the pad the screen opened and confirms it. */
    private static void sign(Activity card, String question) {
        // The pad is the activity the card started.
        ElecQmActivity pad = start(ElecQmActivity.class, started(card, ElecQmActivity.class));
        // A short tick lets the pad lay out before it is drawn on.
        tick(20);
        draw(pad.findViewById(R.id.drawingView));
        // Confirming the drawing brings up the declaration dialog, which confirm() answers.
        click(pad, R.id.qzSure);
        confirm(question);
    }

    private static Predicate<View> textIs(String text) {
        // The view's whole text must equal the given one; a TextView's subclasses match too.
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** Waits until the list (laid out as frames pass) shows the text. */
    private static View shown(View list, String text) {
        // Each check first runs 20 ms of frames, so rows that are loaded or laid out later get
        // bound.
        waitFor(() -> {
            tick(20);
            return find(list, textIs(text)) != null;
        });
        // Returns the list rather than the row, so calls can chain into tap() on the same list.
        return list;
    }

    /** A finger drawing a stroke across the view. */
    private static void draw(View pad) {
        // All three events share one down time, as events of one gesture do.
        long t = SystemClock.uptimeMillis();
        // The stroke starts at (40, 40).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // It moves to (160, 90) 50 ms later.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 90, 0));
        // It lifts at (220, 60) after 100 ms, so the pad receives a complete stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 220, 60, 0));
    }
}
