package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.constant.TodoDataUtils;
import com.belviza.jikexiu.jkx2018.tools.jiguang.JkxJCommonReceiver;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ReminderDetailsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.MattersDealActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.NewItemsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.OrderAdditionsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.SettingToDoTimeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.AddTodoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoCmActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoListActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.OrderInfo_Web_Fragment;
import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;
import com.belviza.jikexiu.jkx2018.ui.model.TabEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jikexiu.android.engineer.R;
import com.luck.picture.lib.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** To-dos and an order's reminders, and the old to-do screens reached through their routes. */
public class TodoTest extends StandInTest {
    /**
     * Snapshot of the server state as seeded, taken once before any test changes it; it is static
     * because JUnit builds a new instance for each test.
     */
    private static JsonObject seed;

    @Before
    public void setUp() {
        // Every test starts from the seeded state.
        if (seed == null) seed = server.state.deepCopy();
        // Each seeded key gets a fresh deep copy, so a test's edits never reach the snapshot and
        // the next test starts from the same records.
        for (String key : seed.keySet()) server.state.add(key, seed.get(key).deepCopy());
        // Sets the logged-in admin id to 501; the detail buttons and shown names checked below
        // depend on that id.
        logIn();
        // Grants camera and storage up front so the photo picker in the add test runs without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- add a to-do for an order

    @Test
    public void addTodoFromOrderMenuAppearsInList() throws Exception {
        // Order 10305 has no open to-do in the seed, so menu item 51 leads to the add screen
        // rather than to the offer dialog.
        menu51("10305");
        AddTodoActivity add = routed(AddTodoActivity.class);
        // Reads the latest dialog on each poll, not a captured one, so a spinner shown after the
        // screen starts is also waited out.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(add, R.id.todo_type_ll);
        // Row 3 of the type dialog; the test expects it to show that type's label and to send type
        // "4" in the add request.
        press(row((RecyclerView) dialog().findViewById(R.id.recycle_todotype), 3));
        assertEquals("款项相关", text(add, R.id.todo_type_tv));
        click(add, R.id.add_time);
        // Confirms the time dialog with its default value, so the expected time is read back from
        // the screen instead of being fixed here.
        tap(dialog(), "确定");
        String due = text(add, R.id.todo_time);
        type(add, R.id.remark, "客户要求开具发票");
        pickPhoto(add, (RecyclerView) add.findViewById(R.id.addtodo_recycle));
        click(add, R.id.save_todo);
        waitFor(add::isFinishing);

        StandInServer.Request sent = server.requests("v2/backlog/add").get(0);
        assertEquals("4", sent.param("type"));
        // The expected tail joins the first five characters of the shown time with its last
        // space-separated part and adds ":00" seconds, so the check holds whatever day the picker
        // defaults to.
        assertTrue(sent.param("remindTime"), sent.param("remindTime").endsWith(due.substring(0, 5) + " " + due.substring(due.lastIndexOf(' ') + 1) + ":00"));
        // The image URL must carry the picked file's suffix, and its part from "v2/file/" on must
        // be a key in the server's stored files, which shows the upload really happened.
        assertTrue(sent.param("imgUrl"), sent.param("imgUrl").endsWith("-SL_photo.jpg") && server.files.containsKey(sent.param("imgUrl").substring(sent.param("imgUrl").indexOf("v2/file/"))));
        // A new list filtered to the order proves the saved remark is read back from the server,
        // not kept only on the screen.
        TodoListActivity list = start(TodoListActivity.class, new Intent().putExtra("orderId", "10305"));
        waitFor(() -> texts(list.findViewById(R.id.totolist_recyele)).contains("客户要求开具发票"));
    }

    @Test
    public void emptyTextOrNoTypeIsRefused() {
        AddTodoActivity add = start(AddTodoActivity.class, new Intent().putExtra("orderId", "10305"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With text but no type, the type check must fire first.
        type(add, R.id.remark, "有内容");
        click(add, R.id.save_todo);
        assertEquals("请选择事项类型!", toast());
        click(add, R.id.todo_type_ll);
        // Choosing a type here makes the second save fail on the whitespace-only remark, not on
        // the type.
        press(row((RecyclerView) dialog().findViewById(R.id.recycle_todotype), 0));
        type(add, R.id.remark, "   ");
        click(add, R.id.save_todo);
        assertEquals("请填写备注内容!", toast());
        // Neither refusal may reach the server, and the screen stays open.
        assertTrue(server.requests("v2/backlog/add").isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void openTodoOfTheOrderIsOfferedInsteadOfANewOne() {
        menu51("10301");
        // Order 10301 has an open to-do in the seed, so a dialog offers it; the null check covers
        // the time before any dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(dialog()).contains("当前订单存在未完成的待办事项"));
        tap(dialog(), "去添加备注");
        TodoDetailActivity detail = routed(TodoDetailActivity.class);
        // "1" is the id of that order's open to-do in the seed.
        assertEquals("1", detail.getIntent().getStringExtra("todoId"));
    }

    // ---- work through my to-dos

    @Test
    public void completeFromDetailChangesTodoAndLog() {
        // handleStatu "1" is expected to become tabId "1" in the list request, the tab of to-dos
        // the admin handles.
        TodoListActivity list = start(TodoListActivity.class, new Intent().putExtra("handleStatu", "1"));
        RecyclerView rows = list.findViewById(R.id.totolist_recyele);
        waitFor(() -> texts(rows).contains("客户要求改到周末上门"));
        assertEquals("1", server.requests("v2/backlog/list").get(0).param("tabId"));
        assertFalse(texts(rows).contains("屏幕总成费用"));
        // The last row is the to-do this test completes; row() lays the list out first so its
        // holder exists.
        press(row(rows, rows.getAdapter().getItemCount() - 1));
        TodoDetailActivity detail = routed(TodoDetailActivity.class);
        RecyclerView buttons = detail.findViewById(R.id.todo_detail_btm);
        waitFor(() -> texts(detail.findViewById(R.id.todo_recycle_detail)).contains("协调第三方处理"));
        // Flags in order complete, repeal, forward, remark: admin 501 handles this to-do, so all
        // but repeal are offered.
        assertEquals("true,false,true,true", checks(buttons));

        press(row(buttons, 0));
        TodoCmActivity complete = routed(TodoCmActivity.class);
        assertEquals("完成事项", text(complete, R.id.title_id));
        type(complete, R.id.todo_remark, "已安排周六上门");
        click(complete, R.id.savecommon_todo);
        waitFor(complete::isFinishing);
        waitFor(() -> texts(detail.findViewById(R.id.todo_recycle_detail)).contains("已安排周六上门"));
        assertTrue(texts(detail.findViewById(R.id.todo_recycle_detail)).contains("已完成"));
        // Once completed, only the remark button stays enabled, and the server stores status 2.
        assertEquals("false,false,false,true", checks(buttons));
        assertEquals(2, todo(1).get("status").getAsInt());
    }

    @Test
    public void filtersNarrowTheList() {
        TodoListActivity list = start(TodoListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.totolist_recyele);
        // Six rows is the unfiltered list for the seeded to-dos.
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        click(list, R.id.ll_level);
        // Level row 1 narrows the list to one to-do; its value "1" is also sent as levels in later
        // requests.
        press(row(list.findViewById(R.id.level_recycle), 1));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows).contains("客户要求改到周末上门"));
        assertEquals(View.GONE, list.findViewById(R.id.todo_trans).getVisibility());

        click(list, R.id.ll_more);
        type(list, R.id.todo_order_num, "10302");
        click(list, R.id.todo_sure);
        // Earlier list requests carry no orderId, so the wait is for the last one to carry 10302.
        waitFor(() -> !server.requests("v2/backlog/list").isEmpty() && "10302".equals(last("v2/backlog/list").param("orderId")));
        waitFor(() -> list.findViewById(R.id.layout_top_ll).getVisibility() == View.VISIBLE);
        assertEquals("数据为空", text(list, R.id.tv_top_tips));
        // The level picked before is kept when the order filter is added.
        assertEquals("1", last("v2/backlog/list").param("levels"));
    }

    @Test
    public void aHandlerPickedButNotConfirmedIsNotSent() {
        TodoListActivity list = start(TodoListActivity.class, new Intent().putExtra("handleStatu", "1"));
        waitFor(() -> texts(list.findViewById(R.id.totolist_recyele)).contains("客户要求改到周末上门"));
        click(list, R.id.ll_more);
        click(list, R.id.todo_people);
        press(row((RecyclerView) dialog().findViewById(R.id.recycle_todotype), 1));
        // Picking a handler choice changes only the label; nothing is sent yet.
        assertEquals("我发起的", text(list, R.id.todo_people));
        click(list, R.id.ll_more);
        // Closing and reopening the filter panel drops the unconfirmed choice and brings back the
        // previous label.
        click(list, R.id.ll_more);
        assertEquals("需要我处理的", text(list, R.id.todo_people));
        click(list, R.id.todo_sure);
        // Two requests: the first load and the confirmed filter, which still asks for tabId "1".
        waitFor(() -> server.requests("v2/backlog/list").size() == 2);
        assertEquals("1", last("v2/backlog/list").param("tabId"));
    }

    @Test
    public void forwardRemarkAndRepealChangeTheTodoAndItsLog() {
        cm("6", "转交", "请客服再确认地址");
        // After a forward the server names 601 as handler, and the entry at index 0 of the log is
        // the one just added.
        assertEquals(601, todo(6).get("handleId").getAsInt());
        assertEquals("转交", todo(6).getAsJsonArray("recordList").get(0).getAsJsonObject().get("opType").getAsString());
        cm("3", "备注", "发票已寄出");
        assertEquals(2, todo(3).get("status").getAsInt());
        assertEquals("发票已寄出", todo(3).getAsJsonArray("recordList").get(0).getAsJsonObject().get("remark").getAsString());
        cm("2", "撤销", "客户已自行处理");
        // A repeal leaves the to-do with status 3.
        assertEquals(3, todo(2).get("status").getAsInt());
        // The stand-in holds to the same rules: the creator cannot complete a to-do someone else handles.
        TodoCmActivity refused = cm("2", "完成", "试一下");
        // The refused save shows the server's message and the screen stays open.
        assertEquals("无权完成该待办", toast());
        assertFalse(refused.isFinishing());
    }

    @Test
    public void buttonsFollowTheLoggedInAdmin() {
        Context c = RuntimeEnvironment.getApplication();
        // complete, repeal, forward, remark for: handler, creator, both, neither; then closed ones.
        assertEquals("true,false,true,true", checks(TodoDataUtils.getTodoDetailBtmList(c, 0, 601, 501)));
        // Admin as creator only: repeal and remark.
        assertEquals("false,true,false,true", checks(TodoDataUtils.getTodoDetailBtmList(c, 1, 501, 601)));
        assertEquals("true,true,true,true", checks(TodoDataUtils.getTodoDetailBtmList(c, 1, 501, 501)));
        assertEquals("false,false,false,true", checks(TodoDataUtils.getTodoDetailBtmList(c, 0, 601, 602)));
        // Status 2 closes a to-do even for its own creator and handler; status 100 with null ids
        // does the same.
        assertEquals("false,false,false,true", checks(TodoDataUtils.getTodoDetailBtmList(c, 2, 501, 501)));
        assertEquals("false,false,false,true", checks(TodoDataUtils.getTodoDetailBtmList(c, 100, null, null)));
        // With the stored admin id emptied, ids 0 match nothing, so only remark is offered and id
        // 0 is shown with the generic label.
        SpUtils.setString(c, "SP_LOGIN_ADMIN_ID", "");
        assertEquals("false,false,false,true", checks(TodoDataUtils.getTodoDetailBtmList(c, 0, 0, 0)));
        assertEquals("客服", TodoDataUtils.getShowName(c, "王师傅", 0));
        SpUtils.setString(c, "SP_LOGIN_ADMIN_ID", "501");
        // A name is shown as given only when its id is the logged-in admin's; any other id, or
        // null, shows the generic label.
        assertEquals("王师傅", TodoDataUtils.getShowName(c, "王师傅", 501));
        assertEquals("客服", TodoDataUtils.getShowName(c, "客服小李", 601));
        assertEquals("客服", TodoDataUtils.getShowName(c, "x", null));
    }

    // ---- an order's reminder details

    @Test
    public void reminderPushShowsTheOrdersRows() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), TodoListActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        NotificationMessage push = new NotificationMessage();
        push.notificationId = 32;
        push.notificationTitle = "催单提醒";
        // The extras carry a link to the reminder details of order 10301; notification id 32 is
        // used to find the posted notification.
        push.notificationExtras = "{\"opType\":\"1\",\"msgType\":\"5\",\"url\":\"jkxe://app?path=reminderdetail&orderid=10301\"}";
        new JkxJCommonReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), push);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent stored in the posted notification's content intent is what a tap would open.
        Intent tapped = shadowOf(shadowOf(nm).getNotification(32).contentIntent).getSavedIntent();
        ReminderDetailsActivity reminders = start(ReminderDetailsActivity.class, tapped);
        RecyclerView rows = reminders.findViewById(R.id.recycle_approve);
        // Two rows are the seeded reminders of order 10301, one answered and one waiting.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("10301", server.requests("v2/reminder/getReminderByOrderId").get(0).param("orderId"));
        String shown = texts(rows);
        assertTrue(shown, shown.contains("客户来电催促尽快上门") && shown.contains("已响应") && shown.contains("客服催办") && shown.contains("待响应"));
    }

    // ---- The old to-do screens, through their routes

    @Test
    public void mattersDealMarksFinishesAndEditsThroughItsFragment() {
        // The route passes the matter id and an empty order id as string extras, as the app's
        // links do.
        MattersDealActivity deal = route(MattersDealActivity.class, "/app/mattertodo", "todoid", "m1", "orderid", "");
        RecyclerView rows = deal.findViewById(R.id.recycle_matter);
        waitFor(() -> texts(rows).contains("已电话联系客户"));
        assertEquals("提醒时间:2031-06-01 09:30:00", text(deal, R.id.matter_time_todo));
        // Tagging flips the button to its cancel label, and finishing flips it to restart; the
        // server then holds handle 1 and importance 2 for the matter.
        click(deal, R.id.matter_tag);
        waitFor(() -> "取消标记".equals(text(deal, R.id.matter_tag)));
        click(deal, R.id.matter_finish);
        waitFor(() -> "重启".equals(text(deal, R.id.matter_finish)));
        assertEquals(1, matter("m1").get("handle").getAsInt());
        assertEquals(2, matter("m1").get("importance").getAsInt());

        click(deal, R.id.update_todo);
        // Editing starts the fragment host, which shows the edit form.
        BaseFragmentActivity host = next(deal, BaseFragmentActivity.class);
        type(host, R.id.mine_newitems_text, "周六前回访客户");
        click(host, R.id.mine_newitems_settime);
        // The time field opens the reminder-time screen, and pickTime returns the value it hands
        // back.
        String due = pickTime();
        assertEquals(due, text(host, R.id.mine_newitems_settime));
        click(host, R.id.mine_newitems_saveBtn);
        waitFor(() -> texts(rows).contains("修改事项内容：周六前回访客户"));
        // The update request carries op "11" and the same time the picker gave.
        assertEquals("11", last("updateTodo").param("op"));
        assertEquals(due, last("updateTodo").param("remindTime"));
    }

    @Test
    public void newItemsTakesTheTimeFromItsTimeScreenAndAdds() {
        NewItemsActivity items = route(NewItemsActivity.class, "/app/newtodos", "newItemsOrderID", "");
        // Saving with no content is refused with a toast before any time is set.
        click(items, R.id.save_new_itemsx);
        assertEquals("输入事项内容", toast());
        click(items, R.id.mine_newitems_settime);
        String due = pickTime();
        assertEquals(due, text(items, R.id.mine_newitems_settime));
        type(items, R.id.mine_newitems_text, "给客户回电");
        click(items, R.id.save_new_itemsx);
        waitFor(items::isFinishing);
        StandInServer.Request sent = last("addTodo");
        assertEquals("2", sent.param("type"));
        assertEquals(due, sent.param("remindTime"));
        // The add is checked on the server: the matters list now has three entries.
        assertEquals(3, server.list("matters").size());
    }

    @Test
    public void orderAdditionsAddsToTheOrderOrUpdatesTheTodo() {
        OrderAdditionsActivity add = route(OrderAdditionsActivity.class, "/app/orderadditions", "orderID", "10302");
        click(add, R.id.save_additions);
        assertEquals("请填写内容", toast());
        type(add, R.id.order_additions_edittext, "追加：更换后盖");
        click(add, R.id.save_additions);
        waitFor(add::isFinishing);
        assertEquals("10302", last("addTodo").param("orderId"));
        assertEquals("1", last("addTodo").param("type"));

        OrderAdditionsActivity edit = route(OrderAdditionsActivity.class, "/app/orderadditions", "orderID", "10302", "todoID", "m2");
        type(edit, R.id.order_additions_edittext, "追加：更换电池和后盖");
        click(edit, R.id.save_additions);
        waitFor(edit::isFinishing);
        assertEquals("追加：更换电池和后盖", matter("m2").get("content").getAsString());
    }

    @Test
    public void todoLogsFragmentShowsAndDeletesTheMatter() {
        // type 12 makes the fragment host show the log of matter m1.
        BaseFragmentActivity host = start(BaseFragmentActivity.class, new Intent().putExtra("type", 12).putExtra("todoid", "m1").putExtra("orderid", ""));
        waitFor(() -> texts(host.findViewById(R.id.mine_todologs_ListView)).contains("已电话联系客户"));
        assertTrue(texts(host.findViewById(R.id.fl_common_fragment)).contains("提醒时间:2031-06-01 09:30:00"));
        click(host, R.id.mine_todologs_delete);
        tap(dialog(), "确定");
        // Deleting removes the matter from the server's list, so find returns null.
        waitFor(() -> matter("m1") == null);
    }

    // ---- helpers

    /** The order detail's menu item 51 (add a to-do) for that order. */
    private static void menu51(String orderId) {
        // Opens the order detail, whose fragment handles menu item 51.
        OrderFragmentActivity order = start(OrderFragmentActivity.class, new Intent().putExtra("orderId", orderId));
        MenuBean menu = new MenuBean();
        menu.id = 51;
        ((OrderInfo_Web_Fragment) order.getSupportFragmentManager().findFragmentById(R.id.fl_common_order_fragment)).openType(menu);
    }

    /** On the reminder-time screen the link opened: takes the pickers' day and time and saves; returns what it hands back. */
    private static String pickTime() {
        // The time screen was started by the click made before this call, so it is found among the
        // started activities.
        SettingToDoTimeActivity time = routed(SettingToDoTimeActivity.class);
        click(time, R.id.mine_settingtime_day);
        tap(dialog(), "确定");
        click(time, R.id.mine_settingtime_minute);
        tap(dialog(), "确定");
        // Builds the value from the two fields, e.g. "2031-06-01" and "09:30" give "2031-06-01
        // 09:30:00".
        String due = text(time, R.id.mine_settingtime_day) + " " + text(time, R.id.mine_settingtime_minute) + ":00";
        click(time, R.id.setting_time);
        // Saving hands the time back and finishes at once, without a server call.
        assertTrue(time.isFinishing());
        return due;
    }

    /** Opens a screen through its route, as the links do. */
    private static <T extends Activity> T route(Class<T> type, String path, String... extras) {
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(path);
        // Extras come as name, value pairs; an odd count would read past the array's end.
        for (int i = 0; i < extras.length; i += 2) card.withString(extras[i], extras[i + 1]);
        // Navigation without an activity context; routed then finds the start on the application's
        // queue.
        card.navigation();
        return routed(type);
    }

    /** Waits for the app to start an activity of that type (from any context) and shows it. */
    private static <T extends Activity> T routed(Class<T> type) {
        // A one-element array so the lambda can record the match.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            // Drains every queued start on each poll and keeps the last one of the wanted type;
            // starts of other types are dropped.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) hit[0] = i;
            }
            return hit[0] != null;
        });
        return start(type, hit[0]);
    }

    private static TodoCmActivity cm(String todoId, String title, String remark) {
        TodoCmActivity cm = start(TodoCmActivity.class, new Intent().putExtra("todoId", todoId).putExtra("titleName", title));
        type(cm, R.id.todo_remark, remark);
        // Counts toasts before saving, so a toast left from an earlier step cannot end the wait.
        int toasts = ShadowToast.shownToastCount();
        click(cm, R.id.savecommon_todo);
        // Done or refused: either way the screen says so.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return cm;
    }

    /** Picks a picture through the picker the way a user does (system picker answers with a file). */
    private static void pickPhoto(Activity a, RecyclerView grid) throws Exception {
        // The last cell of the photo grid is the add button.
        press(row(grid, grid.getAdapter().getItemCount() - 1));
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        File photo = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 40x30 JPEG in the cache stands as the photo the system picker returns.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker screen started a system pick; answering it with the file's Uri lets it build
        // its result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Hands the picker's result back to the screen, as returning from it would.
        shadowOf(a).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static JsonObject todo(int id) {
        // Numeric ids are looked up as strings.
        return find("todos", String.valueOf(id));
    }

    private static JsonObject matter(String id) {
        return find("matters", id);
    }

    private static JsonObject find(String list, String id) {
        for (JsonElement e : server.list(list)) {
            // Compares the "id" field as a string, so a number 6 and a string "6" both match; no
            // match gives null.
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static StandInServer.Request last(String path) {
        List<StandInServer.Request> all = server.requests(path);
        // Requires at least one request to that path; with none, get(-1) throws.
        return all.get(all.size() - 1);
    }

    private static String checks(RecyclerView buttons) {
        @SuppressWarnings("unchecked")
        List<TabEntity> data = ((com.chad.library.adapter.base.BaseQuickAdapter<TabEntity, ?>) buttons.getAdapter()).getData();
        return checks(data);
    }

    private static String checks(List<TabEntity> buttons) {
        StringBuilder out = new StringBuilder();
        // Joins the flags with commas, e.g. [true, false] becomes "true,false".
        for (TabEntity b : buttons) out.append(out.length() == 0 ? "" : ",").append(b.isCheck);
        return out.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        // Dialog lookups always use the dialog shown last.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view in that tree that shows exactly this text. */
    private static void tap(View root, String label) {
        View v = viewWithText(root, label);
        assertTrue("no " + label, v != null);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View viewWithText(View v, String label) {
        // Depth-first; the first view whose text equals the label exactly is returned.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = viewWithText(((ViewGroup) v).getChildAt(i), label);
            if (hit != null) return hit;
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Laying out the list first creates holders for its rows; without that the holder lookup
        // can return null.
        texts(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void press(View v) {
        v.performClick();
        // Runs work the click posted to the main looper before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts shown in that tree, lists laid out first. */
    private static String texts(View v) {
        // Hidden or gone views and their children add no text.
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof RecyclerView || v instanceof android.widget.ListView) {
            // Forces a 1080x6000 layout so lists bind their rows even though no window lays them
            // out.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 6000);
        }
        // Each text is followed by "|", e.g. "a" and "b" give "a|b|", and lists contribute the
        // texts of their bound rows.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
