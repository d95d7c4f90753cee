/*
 * Drives the order screens' customer-contact flows in Robolectric against the test server that the
 * inherited helpers reach (logIn, start, waitFor, click, tap, type, toast, server), and checks
 * both the requests the server recorded and the order JSON it keeps. Each test runs after
 * seedState, logs in, opens an activity with an intent, works it through clicks and dialog
 * choices, then reads the requests with last or server.requests and the order state with order.
 * The call test fills the platform call log through CallLogProvider, via callLog, so the app's
 * upload reads a known number and duration. The sheet helper opens the call choice sheet and reads
 * its options.
 */
package com.belviza.jikexiu.jkx2018;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.base.PhoneManager;
import com.belviza.jikexiu.jkx2018.tools.CallPopUp;
import com.belviza.jikexiu.jkx2018.tools.Mine.MyBackgroundJob;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.ui.activity.ChangeVisitTimeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ContactRemarkActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ContactResultActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SendMsgActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.google.gson.JsonObject;
import com.jikexiu.android.engineer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.belviza.jikexiu.jkx2018.OrderTest.dialog;
import static com.belviza.jikexiu.jkx2018.OrderTest.find;
import static com.belviza.jikexiu.jkx2018.OrderTest.holder;
import static com.belviza.jikexiu.jkx2018.OrderTest.last;
import static com.belviza.jikexiu.jkx2018.OrderTest.order;
import static com.belviza.jikexiu.jkx2018.OrderTest.row;
import static com.belviza.jikexiu.jkx2018.OrderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call the customer and log the result, text him, change the visit, add a note. */
public class OrderTests extends StandInTest {

    /**
     * Runs OrderTest.ownSeed before every test; the tests below depend on the seeded orders 10003
     * to 10007 and their counters.
     */
    @Before
    public void seedState() throws Exception {
        OrderTest.ownSeed();
    }

    /**
     * Follows the full call path. It taps the phone icon of the first listed order, picks the
     * private-number choice and checks the dial intent. It then fakes a finished 95-second call so
     * the app uploads it through submitCallInfo. Last, it completes the result screen the app
     * opens, which saves a contact result and a new visit slot on the order.
     */
    @Test
    public void callDialsStandInNumberUploadsCallLogAndSavesResult() throws Exception {
        // PhoneManager keeps the context of its first caller for good; this test's application is a new one.
        Field kept = PhoneManager.class.getDeclaredField("instance");
        // getDeclaredField plus setAccessible lets the test write the static field whatever its
        // declared access.
        kept.setAccessible(true);
        // Field.set ignores its first argument for a static field, so null works; the value an
        // earlier test stored is dropped.
        kept.set(null, null);
        logIn();
        // OrderTest.filtered is used with "1100" as it stands; the wait below expects exactly
        // three rows with order 10003 first.
        Activity main = OrderTest.filtered("1100");
        RecyclerView list = main.findViewById(R.id.detail_Order_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && "10003".equals(row(list, 0, R.id.order_id)));
        holder(list, 0).findViewById(R.id.tellPhone).performClick();
        // The choice sheet is looked for in the activity's decor view rather than in a Dialog, and
        // it is waited for before being tapped.
        waitFor(() -> find(main.getWindow().getDecorView(), "拨打电话(隐私号码)") != null);
        tap(main.getWindow().getDecorView(), "拨打电话(隐私号码)");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The same number is fed to the call log and phone state below, so the uploaded call
        // matches this dial.
        assertEquals("tel:17088880003", dial.getDataString());

        // The fake call log must be in place before the call state goes idle, so the app's read
        // finds one outgoing 95-second call.
        callLog("17088880003", 95);
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // OFFHOOK then IDLE is the state order of a placed call that has ended.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "17088880003");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "17088880003");
        // Runs main-looper tasks due within the next second, so work posted with a delay after the
        // idle state runs now.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // peek leaves the started intent queued; it is taken with getNextStartedActivity when the
        // host screen is built below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        server.StandInServer.Request call = last("orderContact/submitCallInfo");
        // callTime "95" is the duration given to callLog, sent as a string.
        assertEquals("95", call.param("callTime"));
        assertEquals("1", call.param("callStatus"));
        assertEquals("1", call.param("pls"));

        // The intent the list screen started is replayed here to build the host, and the host in
        // turn starts the result screen.
        Activity host = start(BaseFragmentActivity.class, shadowOf(main).getNextStartedActivity());
        ContactResultActivity result = next(host, ContactResultActivity.class);
        // The result screen loads its order through order/list with the order id as keyword; the
        // screen is ready only once that request has gone out.
        waitFor(() -> !server.requests("order/list").isEmpty() && "10003".equals(last("order/list").param("keyword")));
        loaded();
        click(result, R.id.VisitTime_lx_ll);
        tap(dialog(), "已联系，预约上门");
        // Picking this result fills the cause field with a fixed text, without any further choice.
        assertEquals("与客户协商一致", ((TextView) result.findViewById(R.id.visition_cause)).getText().toString());
        click(result, R.id.VisitTime_date_ll2);
        // Taping "完成" accepts whatever slot the picker shows by default; the chosen slot is read
        // back at the end.
        tap(dialog(), "完成");
        type(result, R.id.contact_result_ex_text, "周六上午上门");
        click(result, R.id.contactresult_submit2);
        waitFor(result::isFinishing);
        JsonObject order = order("10003");
        // The server stores the chosen result and the typed text joined by " | ".
        assertEquals("已联系，预约上门 | 周六上午上门", order.get("contactResult").getAsString());
        assertEquals("待维修", order.get("statusStr").getAsString());
        String picked = ((TextView) result.findViewById(R.id.VisitTime_date2)).getText().toString();
        // substring(11) drops the date part of stime and etime, so stime "2024-06-08 09:00" gives
        // "09:00". The text shown on screen must end with "start ~ end" of the slot that was sent.
        assertTrue(picked.endsWith(last("orderChangeOnsite").param("stime").substring(11) + " ~ " + last("orderChangeOnsite").param("etime").substring(11)));
    }

    /**
     * Opens the result screen directly, without a call, and submits twice. The first submit has no
     * result; the second has a result that needs a new visit, but no new time was picked. Both are
     * refused on the client side.
     */
    @Test
    public void resultNeedingNewVisitIsRefusedWithoutOne() {
        logIn();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", "10004");
        map.put("type", "3");
        map.put("mobile", "13911110004");
        // The screen takes its order through a Bundle extra "data" that holds a serializable map
        // under "selectListDic"; type "3" is used here.
        android.os.Bundle data = new android.os.Bundle();
        data.putSerializable("selectListDic", map);
        ContactResultActivity result = start(ContactResultActivity.class, new Intent().putExtra("data", data));
        waitFor(() -> !server.requests("order/list").isEmpty());
        click(result, R.id.contactresult_submit2);
        assertEquals("请选择联系结果", toast());
        click(result, R.id.VisitTime_lx_ll);
        tap(dialog(), "已联系，预约上门");
        click(result, R.id.contactresult_submit2);
        assertEquals("请修改预约时间", toast());
        // Neither refused submit may reach the server.
        assertTrue(server.requests("orderContact/add").isEmpty());
    }

    /** A call record the upload could not deliver is sent again in the background, kept, and brings the result screen back when the order opens. */
    @Test
    public void backgroundJobResendsCallAndOrderAsksForItsResult() throws Throwable {
        logIn();
        HashMap<String, Object> call = new HashMap<>();
        call.put("orderId", "10004");
        call.put("mobile", "13911110004");
        call.put("type", "1");
        call.put("callStatus", 1);
        call.put("callTime", 40);
        call.put("callStartTime", "2024-06-03 10:00:00");
        call.put("callDialTime", "2024-06-03 10:00:00");
        call.put("callDialendTime", "2024-06-03 10:00:40");
        // onRun is called directly with the call map. callStatus and callTime are Integers here,
        // while the upload carries them as strings ("40").
        new MyBackgroundJob(call).onRun();
        // Waits until the local database reports a contact record for order 10004.
        waitFor(() -> GreenDaoUtils.getInstance().getContact("10004"));
        assertEquals("40", last("orderContact/submitCallInfo").param("callTime"));

        // Opening the order while that record is kept makes the detail screen start the host
        // screen with type 7 at once.
        OrderFragmentActivity detail = start(OrderFragmentActivity.class, new Intent().putExtra("orderId", "10004"));
        Intent resume = shadowOf(detail).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(7, resume.getIntExtra("type", 0));
    }

    @Test
    public void textFromTemplateIsEditedAndSent() {
        logIn();
        SendMsgActivity sms = start(SendMsgActivity.class, new Intent().putExtra("orderId", "10004").putExtra("MobileNo", "13911110004"));
        // The template row becomes enabled once the screen has what it needs; clicking before then
        // would not open the template dialog.
        waitFor(() -> sms.findViewById(R.id.SendMessage_linearlayout).isEnabled());
        click(sms, R.id.SendMessage_linearlayout);
        tap(dialog(), "联系不上");
        TextView text = sms.findViewById(R.id.SendMessage_editMessage);
        assertTrue(text.getText().toString().startsWith("陈女士您好，我是极客修工程师王师傅"));
        // The template text is edited before sending; msgContent below must equal the edited text,
        // not the template.
        text.append("（王师傅 13800000001）");
        click(sms, R.id.send_msg_submit);
        waitFor(sms::isFinishing);
        assertEquals("联系不上", last("v2/sms/sendMessage").param("msgTpl"));
        assertEquals(text.getText().toString(), last("v2/sms/sendMessage").param("msgContent"));
        // A successful send raises the order's sent count from the seeded value to 1.
        assertEquals(1, order("10004").get("smsSent").getAsInt());
    }

    /** The older way of sending (BaseFragmentActivity type 8, SendMessage_Fragment) sends through the same server path. */
    @Test
    public void olderSendScreenSendsTemplateText() {
        logIn();
        SendMsgActivity sms = start(SendMsgActivity.class, new Intent().putExtra("orderId", "10003").putExtra("MobileNo", "13911110003"));
        // This button opens the host screen that holds the older send fragment.
        click(sms, R.id.send_message_fail_old);
        BaseFragmentActivity old = next(sms, BaseFragmentActivity.class);
        // Each poll clicks the row again and idles the main looper, until a dialog listing the
        // template appears; a click made before the screen is ready is simply tried again.
        waitFor(() -> {
            old.findViewById(R.id.SendMessage_linearlayout).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != null && find(dialog(), "上门提醒") != null;
        });
        tap(dialog(), "上门提醒");
        click(old, R.id.send_msg_submit);
        waitFor(old::isFinishing);
        assertEquals("上门提醒", last("v2/sms/sendMessage").param("msgTpl"));
        assertTrue(last("v2/sms/sendMessage").param("msgContent").startsWith("张先生您好"));
    }

    /** The SMS choice shows only for a mobile number of an order under its text limit, and the server refuses texts past it. */
    @Test
    public void sendLimitAndLandlineHideSmsChoice() {
        logIn();
        SendMsgActivity sms = start(SendMsgActivity.class, new Intent().putExtra("orderId", "10007").putExtra("MobileNo", "13911110007"));
        waitFor(() -> sms.findViewById(R.id.SendMessage_linearlayout).isEnabled());
        click(sms, R.id.SendMessage_linearlayout);
        tap(dialog(), "上门提醒");
        click(sms, R.id.send_msg_submit);
        // The send fails on the server, and the screen writes the server's message into the fail
        // text view.
        waitFor(() -> ((TextView) sms.findViewById(R.id.send_message_fail_tv)).length() > 0);
        assertEquals("上传时失败：msg=该订单短信发送次数已达上限", ((TextView) sms.findViewById(R.id.send_message_fail_tv)).getText().toString());
        // The refused send leaves the count at 3.
        assertEquals(3, order("10007").get("smsSent").getAsInt());

        // Order 10007 is at its limit and order 10005 has a landline number, so neither offers
        // SMS; order 10004 does. The third call to sheet leaves its sheet open.
        assertEquals(Arrays.asList("拨打电话(真实号码)", "取消"), sheet(sms, "10007", "13911110007"));
        assertEquals(Arrays.asList("拨打电话(真实号码)", "取消"), sheet(sms, "10005", "01065550005"));
        assertEquals(Arrays.asList("拨打电话(真实号码)", "发送短信", "取消"), sheet(sms, "10004", "13911110004"));
        ViewGroup content = sms.findViewById(android.R.id.content);
        // The open sheet is the last child added to the content view.
        tap(content.getChildAt(content.getChildCount() - 1), "发送短信");
        // The sheet was opened with the application context, so the page start is recorded on the
        // application, not on the activity.
        Intent h5 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").endsWith("/h5/order/sms.html?orderId=10004"));
    }

    @Test
    public void visitChangeReachesStandInAndOrderShowsNewTime() {
        logIn();
        ChangeVisitTimeActivity visit = start(ChangeVisitTimeActivity.class, new Intent().putExtra("orderId", "10006"));
        // The current slot and the remaining change count (3) must both be loaded before changing.
        waitFor(() -> "2024-06-05 14:00-16:00".equals(((TextView) visit.findViewById(R.id.VisitTime_date)).getText().toString()));
        waitFor(() -> "3".equals(((TextView) visit.findViewById(R.id.surplus_num)).getText().toString()));
        click(visit, R.id.visition_cause_ll);
        // This reason is sent as changeReasonId "2".
        tap(dialog(), "客户临时有事");
        click(visit, R.id.VisitTime_date_ll2);
        tap(dialog(), "完成");
        String picked = ((TextView) visit.findViewById(R.id.VisitTime_date2)).getText().toString();
        click(visit, R.id.VisitTime_submit2);
        waitFor(visit::isFinishing);
        server.StandInServer.Request change = last("orderChangeOnsite");
        assertEquals("2", change.param("changeReasonId"));
        assertTrue(picked.endsWith(change.param("stime").substring(11) + " ~ " + change.param("etime").substring(11)));

        // Reopening shows the server's new visit date, which begins with the date part (first 10
        // characters) of the sent stime; the remaining count has dropped from 3 to 2.
        ChangeVisitTimeActivity again = start(ChangeVisitTimeActivity.class, new Intent().putExtra("orderId", "10006"));
        String shown = order("10006").getAsJsonObject("orderOnsiteRepair").get("onsiteDate").getAsString();
        waitFor(() -> shown.equals(((TextView) again.findViewById(R.id.VisitTime_date)).getText().toString()));
        assertTrue(shown.startsWith(change.param("stime").substring(0, 10)));
        waitFor(() -> "2".equals(((TextView) again.findViewById(R.id.surplus_num)).getText().toString()));
    }

    @Test
    public void noChangesLeftEndsVisitChange() {
        logIn();
        // The server's order is edited in place, so the screen loads zero changes left and must
        // refuse at once.
        order("10006").addProperty("visitChangesLeft", 0);
        ChangeVisitTimeActivity visit = start(ChangeVisitTimeActivity.class, new Intent().putExtra("orderId", "10006"));
        waitFor(() -> find(dialog(), "预约时间可修改次数为0，请按时上门服务！") != null);
        tap(dialog(), "确定");
        // Confirming the refusal closes the screen.
        assertTrue(visit.isFinishing());
    }

    @Test
    public void noteWithResultCodeIsSavedOnOrder() {
        logIn();
        ContactRemarkActivity note = start(ContactRemarkActivity.class, new Intent().putExtra("orderId", "10004"));
        // listData is read by reflection; it holds the result choices, and they must be loaded
        // before a result can be picked.
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(note, "listData").isEmpty());
        click(note, R.id.contactresult_submit2);
        // Submitting with neither a result nor a note is refused before any request is sent.
        assertEquals("请选择联系结果或者填写备注", toast());
        click(note, R.id.VisitTime_lx_ll);
        tap(dialog(), "客户考虑中");
        type(note, R.id.contact_result_ex_text, "客户下周再联系");
        click(note, R.id.contactresult_submit2);
        waitFor(note::isFinishing);
        // The first log entry holds the result's track id "3", its text and the typed remark;
        // engineerRemark becomes 1.
        JsonObject log = order("10004").getAsJsonArray("logs").get(0).getAsJsonObject();
        assertEquals("3", log.get("trackId").getAsString());
        assertEquals("客户考虑中", log.get("trackContent").getAsString());
        assertEquals("客户下周再联系", log.get("remark").getAsString());
        assertEquals(1, order("10004").get("engineerRemark").getAsInt());

        // a result that needs a new visit time (the screen offers no change reason) saves once and changes the visit
        ContactRemarkActivity visit = start(ContactRemarkActivity.class, new Intent().putExtra("orderId", "10004"));
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(visit, "listData").isEmpty());
        click(visit, R.id.VisitTime_lx_ll);
        tap(dialog(), "已约好上门时间");
        click(visit, R.id.VisitTime_date_ll2);
        tap(dialog(), "完成");
        click(visit, R.id.contactresult_submit2);
        waitFor(visit::isFinishing);
        // The second save adds one log, making 2, and sends exactly one visit change whose date
        // becomes the order's visit date.
        assertEquals(2, order("10004").getAsJsonArray("logs").size());
        assertEquals(1, server.requests("orderChangeOnsite").size());
        assertTrue(order("10004").getAsJsonObject("orderOnsiteRepair").get("onsiteDate").getAsString().startsWith(last("orderChangeOnsite").param("stime").substring(0, 10)));
    }

    /** The choices of the call sheet for an order, opened over the screen (then closed). */
    private static List<String> sheet(Activity screen, String orderId, String mobile) {
        // Opens the call sheet with the application context for the given order and number, with
        // type 1 and a callback that does nothing.
        new CallPopUp().beginProcedureX(RuntimeEnvironment.getApplication(), orderId, mobile, 1, objects -> { });
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The count before opening lets the sheet be found as the child added after it.
        int before = content.getChildCount();
        waitFor(() -> content.getChildCount() > before);
        // The sheet's options are the children of the first child of the added view.
        ViewGroup panel = (ViewGroup) ((ViewGroup) content.getChildAt(before)).getChildAt(0);
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) choices.add(((TextView) panel.getChildAt(i)).getText().toString());
        // A sheet with an SMS choice is left open so the caller can tap that choice; any other
        // sheet is closed with "取消".
        if (!choices.contains("发送短信")) tap(panel, "取消");
        return choices;
    }

    /** The platform call log holds one call to this number, as long as given (seconds). */
    private static void callLog(String number, int seconds) {
        // Static fields carry the values because Robolectric builds the provider instance itself.
        CallLogProvider.number = number;
        CallLogProvider.duration = seconds;
        // Registers the provider under CallLog.AUTHORITY, so content-resolver queries for the call
        // log reach it.
        Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
    }

    /**
     * Answers every query with one outgoing call row, whatever the URI, projection, selection or
     * sort; every write is a no-op.
     */
    public static class CallLogProvider extends ContentProvider {
        static String number;
        static int duration;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            // DATE is now minus the duration, so the call ends now; 95 s gives 95000 ms earlier.
            // The 1000L keeps the product a long.
            cursor.addRow(new Object[]{number, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - duration * 1000L, duration});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
