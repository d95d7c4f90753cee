/*
 * Robolectric tests of the order tab in MainActivity against the shared StandInServer. They cover
 * status tabs with counts, keyword search saved to GreenDao, the filter drawer, paging, accepting
 * and refusing, pull to refresh, the detail screen's menu, the pending service-form prompt and the
 * photo sections. ownSeed restores the seeded state before each test and keeps only orders whose
 * ids match 100 followed by two digits, so tab counts rest on these alone. orderTab logs in,
 * grants permissions, opens the tab and waits for rows. The package-visible static helpers locate
 * rows, texts, clickable views and server records.
 */
package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.ui.activity.ChangeVisitTimeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ContactRemarkActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecStartActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderInfoWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.Order_detail_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.PictureUpLoad_Fragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.home.OrderFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list with its tabs, search and filter; accept or refuse; an order's detail and menu. */
public class OrderTest extends StandInTest {

    /**
     * Every test starts from the seed without the orders of other areas.
     */
    @Before
    public void seedState() throws Exception {
        ownSeed();
    }

    /**
     * Each test starts from the seeded state (the stand-in is shared by the tests of a class), with
     * only this area's orders (ids 100xx), so that other areas' seed orders leave the counts alone.
     */
    static void ownSeed() throws Exception {
        StandInServer fresh = new StandInServer();
        // The copy replaces same-named keys of the shared state with the seed's values. Keys
        // absent from the seed stay as a previous test left them.
        for (Map.Entry<String, JsonElement> e : fresh.state.entrySet()) server.state.add(e.getKey(), e.getValue());
        // Orders are removed in place through the JsonArray iterator. The regex needs exactly five
        // digits starting with 100, so 10015 stays while 10401 is removed.
        for (Iterator<JsonElement> it = server.list("orders").iterator(); it.hasNext(); ) {
            if (!it.next().getAsJsonObject().get("id").getAsString().matches("100\\d\\d")) it.remove();
        }
    }

    /**
     * The first filter tab shows its label with a count of 2, matching both the adapter size and
     * the toolbar total.
     */
    @Test
    public void listTabsAndSearchKeptInHistory() {
        View tab = orderTab();
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        assertEquals("待接单 2", text(((RecyclerView) tab.findViewById(R.id.filterRecycle)), 0));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("订单(2)", ((TextView) tab.findViewById(R.id.Order_toolBar_Name)).getText().toString());

        EditText search = tab.findViewById(R.id.et_search);
        search.setText("陈女士");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would. The wait requires one row whose id is 10004.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "10004".equals(row(list, 0, R.id.order_id)));
        // The keyword is sent to order/list/count and saved as the first entry of the GreenDao
        // search history.
        assertEquals("陈女士", last("order/list/count").param("keyword"));
        assertEquals("陈女士", GreenDaoUtils.getInstance().getOrderList().get(0).getName());
    }

    /**
     * Filter values picked in the drawer are joined in one request, and a search with no match
     * shows the empty-state view.
     */
    @Test
    public void filterDrawerJoinsValuesAndEmptyResultShowsEmptyState() {
        View tab = orderTab();
        Activity main = (Activity) tab.getContext();
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        tab.findViewById(R.id.filtrate).performClick();
        // The drawer slides in as it is drawn, which this host does not do: it is put at its end.
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(Gravity.END, false);
        shadowOf(Looper.getMainLooper()).idle();
        View drawer = main.findViewById(R.id.filtrate_view);
        // Tapping two repair methods and one category sends repairMethod 1,2 and orderCategory 1.
        // With this filter the first tab shows no count and the second a count of 1.
        tap(drawer, "上门");
        tap(drawer, "到店");
        tap(drawer, "返修单");
        click(main, R.id.sureButton);
        waitFor(() -> "10004".equals(row(list, 0, R.id.order_id)));
        assertEquals("1,2", last("order/list").param("repairMethod"));
        assertEquals("1", last("order/list").param("orderCategory"));
        assertEquals("待接单", text(tab.findViewById(R.id.filterRecycle), 0));
        assertEquals("待联系 1", text(tab.findViewById(R.id.filterRecycle), 1));

        EditText search = tab.findViewById(R.id.et_search);
        search.setText("没有这个客户");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match empties the adapter and makes tv_nul_data visible.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_nul_data).getVisibility());
    }

    /**
     * Tab 8 holds 25 orders. The first page brings 20, and scrolling to the end loads the other 5.
     */
    @Test
    public void fullPageLoadsMoreOnScrollToEnd() {
        View tab = orderTab();
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        holder(tab.findViewById(R.id.filterRecycle), 8).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("订单(25)", ((TextView) tab.findViewById(R.id.Order_toolBar_Name)).getText().toString());
        // The list scrolls at most 20 times, stopping once the adapter grows. The load-more
        // request must ask for pageNo 2 sorted by createTime_desc.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 20; i++) {
            list.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("2", last("order/list").param("pageNo"));
        assertEquals("createTime_desc", last("order/list").param("sort"));

        EditText search = tab.findViewById(R.id.et_search);
        search.setText("10015"); // a finished 返修单: the search lands on a tab with sub-tabs
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "10015".equals(row(list, 0, R.id.order_id)));
        // A new search starts paging again at pageNo 1.
        assertEquals("1", last("order/list").param("pageNo"));
    }

    /** The home counters and the Mine header open the filtered list on the tab their params name. */
    @Test
    public void counterOpensFilteredListOnItsTab() {
        logIn();
        // filtered opens the list with status 2300. The request also carries orderCategory 0, and
        // the child filter row appears with its first tab counting 14.
        Order_detail_Fragment filtered = filtered("2300");
        RecyclerView list = filtered.findViewById(R.id.detail_Order_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("2300", last("order/list").param("status"));
        assertEquals("0", last("order/list").param("orderCategory"));
        assertEquals(View.VISIBLE, filtered.findViewById(R.id.childFilterRecycle).getVisibility());
        assertEquals("普通单 14", text(filtered.findViewById(R.id.childFilterRecycle), 0));
    }

    /**
     * Accepting sends op 1 to intercept/engAssignResponse. The server sets takeOrder 0 and the new
     * status text on the order, and the second tab's count becomes 4.
     */
    @Test
    public void acceptMovesOrderToContactTab() {
        View tab = orderTab();
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        // Row 1 holds 10001, and row 0 holds 10002, which the refuse test relies on.
        assertEquals("10001", row(list, 1, R.id.order_id));
        holder(list, 1).findViewById(R.id.order_accept).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", last("intercept/engAssignResponse").param("op"));
        JsonObject order = order("10001");
        assertEquals(0, order.get("takeOrder").getAsInt());
        assertEquals("待联系", order.get("statusStr").getAsString());
        assertEquals("待联系 4", text(tab.findViewById(R.id.filterRecycle), 1));
    }

    /**
     * Refusing row 0 (10002) leaves 10001 as the only row and removes engineerId from the order in
     * the server state.
     */
    @Test
    public void refusedOrderLeavesTheEngineer() {
        View tab = orderTab();
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        holder(list, 0).findViewById(R.id.order_refuse).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("10001", row(list, 0, R.id.order_id));
        assertFalse(order("10002").has("engineerId"));
    }

    /** A pull to refresh on a tab that has no orders left ends, so the next pull reloads the list. */
    @Test
    public void refreshOfEmptiedTabEnds() {
        View tab = orderTab();
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        SmartRefreshLayout swipe = tab.findViewById(R.id.order_swipe_container);
        // Tab 4 holds one order. Its status is set to 1900 in the server so a refresh empties the
        // list, then back to 1700. The second refresh can only bring the row back if the first
        // refresh ended.
        holder(tab.findViewById(R.id.filterRecycle), 4).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        JsonObject moved = order(row(list, 0, R.id.order_id));
        moved.addProperty("status", 1900);
        swipe.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        moved.addProperty("status", 1700);
        swipe.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Tab 1's first row is 10003. Clicking it starts OrderFragmentActivity, which loads
     * queryOrderDetail for that id in its WebView and offers the visit-time change on the right.
     */
    @Test
    public void detailShowsPageAndMenuButtonsOpenTheirScreens() {
        View tab = orderTab();
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        holder(tab.findViewById(R.id.filterRecycle), 1).performClick();
        waitFor(() -> "10003".equals(row(list, 0, R.id.order_id)));
        holder(list, 0).findViewById(R.id.order_item).performClick();
        OrderFragmentActivity detail = next((Activity) tab.getContext(), OrderFragmentActivity.class);
        waitFor(() -> "联系结果".equals(((TextView) detail.findViewById(R.id.mCommonTv)).getText().toString()));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.orderinfoweb_webview)).getLastLoadedUrl()
                .endsWith("si/engineer/queryOrderDetail?orderId=10003"));
        assertEquals("改约时间", ((TextView) detail.findViewById(R.id.mCommonRightTv)).getText().toString());

        // The right button starts ChangeVisitTimeActivity with the order id. The more-menu entry
        // starts ContactRemarkActivity, read from the application's started activities.
        click(detail, R.id.mCommonRight);
        Intent visit = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeVisitTimeActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("10003", visit.getStringExtra("orderId"));
        click(detail, R.id.mCommonMore);
        tap(dialog(), "添加备注");
        Intent remark = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactRemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("10003", remark.getStringExtra("orderId"));
    }

    @Test
    public void pendingServiceFormIsPromptedOnOpen() {
        logIn();
        OrderInfoWebActivity detail = start(OrderInfoWebActivity.class, new Intent().putExtra("orderId", "10008"));
        // One second of looper time lets delayed work run before the test polls for the prompt
        // dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(dialog(), "你有服务单待完成") != null);
        assertEquals("维修方案", ((TextView) detail.findViewById(R.id.mCommonTv)).getText().toString());
        // The dialog's action starts ElecStartActivity. Starting it from the captured intent must
        // show the form's first section title.
        tap(dialog(), "立即处理");
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ElecStartActivity.class.getName(), form.getComponent().getClassName());
        Activity start = start(ElecStartActivity.class, form);
        waitFor(() -> visibleTexts(start.getWindow().getDecorView()).contains("1.1 外观描述"));
    }

    // ---- shared helpers (also used by OrderTests) ----

    /** Logs in, opens the main screen with the phone and location permissions granted, shows the order tab and waits for its list. */
    static View orderTab() {
        // logIn comes first, then the grants, then MainActivity, where mIndicatorTwo selects the
        // order tab. If no OrderFragment is attached, tab stays null and the findViewById call
        // throws.
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.mIndicatorTwo);
        View tab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) tab = f.getView();
        }
        RecyclerView list = tab.findViewById(R.id.Order_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return tab;
    }

    /** The order list a home counter opens with its status filter (order.OrderDetailActivity hands on to Order_detail_Fragment). */
    static Order_detail_Fragment filtered(String status) {
        // The filter map travels as a Serializable under selectListDic inside a Bundle under data.
        // next() takes the screen OrderDetailActivity starts.
        HashMap<String, String> dic = new HashMap<>();
        dic.put("status", status);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", dic);
        Activity trampoline = start(OrderDetailActivity.class, new Intent().putExtra("data", bundle));
        return next(trampoline, Order_detail_Fragment.class);
    }

    /** The text of the first TextView in the row at a position of a list. */
    static String text(RecyclerView list, int position) {
        // first searches depth-first and returns the row's first TextView in child order.
        return first(holder(list, position), TextView.class).getText().toString();
    }

    /** The text of a view in the row at a position of a list. */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) holder(list, position).findViewById(id)).getText().toString();
    }

    /** The row view at a position, scrolled into sight. */
    static View holder(RecyclerView list, int position) {
        // scrollToPosition followed by idle gives the row a holder. An off-screen row would
        // otherwise have none, and the assertion names the missing position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** Taps the view showing this text (or its nearest clickable parent) under a root. */
    static void tap(View root, String text) {
        // It climbs through parents until one has a click listener, so a tap on a label reaches
        // its clickable row.
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        // The search is depth-first and returns the first shown match. isShown needs the view and
        // all its ancestors visible and attached.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An order as the stand-in holds it. */
    static JsonObject order(String id) {
        // Unlike a null result, a missing id throws at once with the id in the message.
        for (JsonElement e : server.list("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The last request the stand-in received for a path. */
    static server.StandInServer.Request last(String path) {
        java.util.List<server.StandInServer.Request> list = server.requests(path);
        // It fails with the path's name when no request was recorded, instead of an index error.
        assertTrue("no request for " + path, !list.isEmpty());
        return list.get(list.size() - 1);
    }

    /** An order's photos: the toggle of a section's rejected photos stays under that section as the list scrolls. */
    @Test
    public void rejectedPhotosToggleStaysWithItsSection() {
        logIn();
        // Order 10003 gets template 1 and two photos under rule 11 with fileAuditStatus 1 and 0.
        // Rules 14 to 16 are added so there are six sections, more than the screen holds.
        JsonObject order = order("10003");
        order.addProperty("fileTemplateId", 1);
        order.add("files", new JsonParser().parse("[{\"id\": 1, \"fileRuleId\": 11, \"path\": \"file/photo/10003-a.jpg\", \"fileAuditStatus\": 1},"
                + "{\"id\": 2, \"fileRuleId\": 11, \"path\": \"file/photo/10003-b.jpg\", \"fileAuditStatus\": 0}]"));
        JsonArray rules = server.list("fileTemplates").get(0).getAsJsonObject().getAsJsonArray("rules");
        for (int id = 14; id <= 16; id++) { // six sections, more than the screen holds
            rules.add(new JsonParser().parse("{\"id\": " + id + ", \"title\": \"其他" + id + "\", \"min\": 0, \"exampleImgs\": []}"));
        }
        PictureUpLoad_Fragment photos = start(PictureUpLoad_Fragment.class, new Intent().putExtra("mOrderId", "10003"));
        RecyclerView sections = photos.findViewById(R.id.picture_upload_recycler);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        SectionedRecyclerViewAdapter<?, ?, ?> adapter = (SectionedRecyclerViewAdapter<?, ?, ?>) sections.getAdapter();
        StringBuilder toggles = new StringBuilder();
        // Each section footer is scrolled into sight before its toggle is read. The expected
        // 100000 means only the first of the six footers shows the toggle.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.isSectionFooterPosition(i)) toggles.append(holder(sections, i).findViewById(R.id.recycle_foot_ll).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        assertEquals("100000", toggles.toString());
    }
}
