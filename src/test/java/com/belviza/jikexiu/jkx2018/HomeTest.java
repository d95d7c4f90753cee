/*
 * Robolectric tests that drive the engineer's home screens against the shared server fixture.
 * Before each test the engineer is logged in and the runtime permissions are granted. Screens
 * opened through open() are recorded and torn down after the test. The helpers at the bottom read
 * the visible texts of a window, find list rows by their text, click and then drain the main
 * looper, and work out expected counts from the fixture's data lists. Some tests edit that data in
 * place and restore it in a finally block.
 */
package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.sercices.JkxMmWidgetProvider;
import com.belviza.jikexiu.jkx2018.ui.activity.ConfigHomeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.JkHelprActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.NoticeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OffineActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderMapActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.RankingActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SettingActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ToolActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench, its configuration, notices, rankings, the Mine tab, settings, diagnostics, the widget. */
public class HomeTest extends StandInTest {
    /**
     * Controllers in the order they were opened; closeScreens walks them to pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Closed screens leave the event bus, so a later test's events reach only its own screens.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    /** Starts the screen as StandInTest.start does, and closes it after the test. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the looper is drained.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        // Drains tasks posted during startup, such as answers handed back to the main thread,
        // before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @Before
    public void signedIn() {
        logIn();
        // Granted up front, so screens that check these permissions go on without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Counters, figures, tools and the grab count; a counter opens its order list; a pull reloads. */
    @Test
    public void workbenchShowsCountsAndReloadsOnPull() {
        // The expected counts come from the fixture's data, not from fixed numbers, so they follow
        // any change to the seed.
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> texts(main).contains("待维修"));
        List<String> shown = texts(main);
        int repairs = orders("1300");
        assertEquals(String.valueOf(repairs), before(main, "待维修"));
        // "87" and ".5%" are checked as two separate entries of the collected texts.
        assertTrue(shown.toString(), shown.contains("87") && shown.contains(".5%") && shown.contains("及时联系率"));
        assertEquals(String.valueOf(grabPool()), ((TextView) main.findViewById(R.id.garb_flav_tv)).getText().toString());

        // row() climbs to the RecyclerView child, so the click lands on the whole counter item,
        // not on its label.
        click(row(main, "待维修"));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), list.getComponent().getClassName());
        // The status filter travels as a Serializable HashMap under "selectListDic", inside the
        // "data" bundle.
        assertEquals("1300", ((HashMap<?, ?>) list.getBundleExtra("data").getSerializable("selectListDic")).get("status"));
        ((RecyclerView) main.findViewById(R.id.recycle)).scrollToPosition(2);
        // RecyclerView lays out only the items on screen, and collect() skips hidden views, so the
        // tools row must be scrolled in before its label can be found.
        waitFor(() -> texts(main).contains("扫一扫"));
        // A scan from the workbench reaches it, also after a web page and 更多工具 were opened and closed.
        click(row(main, "代客下单"));
        // Each started screen is run through its whole lifecycle and destroyed here. It is not
        // kept in opened, and its teardown has run before the scan.
        Robolectric.buildActivity(JsWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        click(row(main, "更多工具"));
        Robolectric.buildActivity(ToolActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        click(row(main, "扫一扫"));
        // The scanned link carries orderId 13900000011, and the next assertion expects that id in
        // the latest dialog's message.
        next(main, SaoYiSaoActivity.class).onScanQRCodeSuccess("jkxe://app?path=visitCustomer&orderId=13900000011");
        assertEquals("13900000011", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ((RecyclerView) main.findViewById(R.id.recycle)).scrollToPosition(0);

        // A new order for engineer 1001 in status 1300 raises the expected 待维修 count by one after
        // a reload.
        JsonObject order = new JsonObject();
        order.addProperty("id", "h9001");
        order.addProperty("engineerId", 1001);
        order.addProperty("status", 1300);
        server.list("orders").add(order);
        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefresh);
        // The pull is sent only once no refresh is running and the list is at its top; otherwise
        // the drag could scroll the content or meet a refresh already under way.
        waitFor(() -> refresh.getState() == RefreshState.None && !main.findViewById(R.id.recycle).canScrollVertically(-1));
        pull(refresh);
        waitFor(() -> before(main, "待维修").equals(String.valueOf(repairs + 1)));
    }

    /** Each home counter opens the order list on its own tab, and every row of it binds. */
    @Test
    public void everyCounterOpensItsOwnTabAndItsRowsBind() throws Exception {
        // Gson's JsonObject.add replaces an existing member, so "orders" is swapped whole for a
        // fresh copy of the seed.
        server.state.add("orders", new StandInServer().state.get("orders")); // the seeded orders, without those other tests add
        for (JsonElement counter : server.list("homeCounters")) {
            // Each counter's status filter is read from the "values" of its first params entry.
            String status = counter.getAsJsonObject().getAsJsonArray("params").get(0).getAsJsonObject().get("values").getAsString();
            // The request count taken beforehand lets the wait tell a new order/list call apart
            // from earlier ones.
            int asked = server.requests("order/list").size();
            RecyclerView list = OrderTest.filtered(status).findViewById(R.id.detail_Order_recycler_view);
            waitFor(() -> server.requests("order/list").size() > asked && list.getAdapter().getItemCount() > 0);
            assertEquals(status, OrderTest.last("order/list").param("status"));
            // Each index is passed to OrderTest.holder; an exception thrown while a row binds
            // fails the test.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) OrderTest.holder(list, i);
        }
    }

    /** A section unticked in the home configuration leaves the workbench, ticked again it returns. */
    @Test
    public void configuredSectionLeavesAndReturns() {
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> texts(main).contains("及时联系率"));
        // The number of performance requests is recorded, so the test can show that hiding the
        // section triggers none.
        int figures = server.requests("engineer/performance").size();
        toggleSection("服务指标");
        waitFor(() -> !texts(main).contains("及时联系率") && texts(main).contains("待维修"));
        assertEquals(figures, server.requests("engineer/performance").size());
        toggleSection("服务指标");
        waitFor(() -> texts(main).contains("及时联系率"));
    }

    /**
     * Ticks or unticks the section's checkbox in the configuration list, then leaves through the
     * toolbar back button. The screen must be finishing afterwards.
     */
    private void toggleSection(String name) {
        ConfigHomeActivity config = open(ConfigHomeActivity.class, new Intent());
        click(row(config, name).findViewById(R.id.cb_config_home_drag_open));
        click(config.findViewById(R.id.camera_back_toolBar));
        assertTrue(config.isFinishing());
    }

    /** Mine › 公告 lists the notices, pinned then newest first; a tap opens the notice page. */
    @Test
    public void noticesListAndOpen() {
        MainActivity main = open(MainActivity.class, new Intent());
        // mIndicatorFour selects the Mine tab, and ll_mine_item7 is its notice entry.
        click(main.findViewById(R.id.mIndicatorFour));
        click(main.findViewById(R.id.ll_mine_item7));
        NoticeActivity notices = routed(NoticeActivity.class);
        waitFor(() -> texts(notices).contains("新版电子工单上线"));
        List<String> shown = texts(notices);
        // indexOf gives layout order, so these comparisons check the pinned notice first and then
        // the two others from newest to oldest.
        assertTrue(shown.toString(), shown.indexOf("五一期间上门服务安排") < shown.indexOf("配件报销流程调整")
                && shown.indexOf("配件报销流程调整") < shown.indexOf("新版电子工单上线"));
        click(row(notices, "配件报销流程调整"));
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server host plus queryNotifyInfo with the tapped notice's id, n2002.
        assertEquals(server.host() + "queryNotifyInfo?notifyId=n2002", page.getStringExtra("url"));
    }

    /** The ranking route opens on the link's filters; choosing another region reloads the list. */
    @Test
    public void rankingFilterChangesTheList() {
        // A navigation built with no context starts its activity through the application, and
        // routed() picks it up there.
        ARouter.getInstance().build("/app/rankings").withString("date", "month")
                .withString("region", "cityId").withString("topic", "wxl").navigation();
        RankingActivity ranking = routed(RankingActivity.class);
        waitFor(() -> texts(ranking).contains("赵师傅"));
        // before() reads the text laid out just ahead of the name, here the rank "1" for 王师傅.
        assertEquals("1", before(ranking, "王师傅"));
        assertFalse(texts(ranking).contains("周师傅"));
        // The double spaces in the labels match the texts exactly as they are displayed; the first
        // click opens the region choices and the second picks 全国.
        click(row(ranking, "同  城"));
        click(row(ranking, "全  国"));
        waitFor(() -> texts(ranking).contains("周师傅"));
        assertEquals("1", before(ranking, "周师傅"));
        List<StandInServer.Request> asked = server.requests("ranking/toDetail");
        // Only the last ranking/toDetail request is checked, and its region parameter must be
        // "all".
        assertEquals("all", asked.get(asked.size() - 1).param("region"));
    }

    /** The Mine tab shows the profile from getMainInfo; its entries open their pages. */
    @Test
    public void mineTabShowsProfileAndOpensPages() {
        MainActivity main = open(MainActivity.class, new Intent());
        // The workbench stores the to-do count in SPUtils. Waiting for it means the Mine tab's
        // badge has a value to show.
        waitFor(() -> SPUtils.getInstance().getInt("SP_TO_DO_NUMBER") == 3); // the seed's open to-dos, as the workbench stores them
        click(main.findViewById(R.id.mIndicatorFour));
        waitFor(() -> "王师傅".equals(text(main, R.id.tv_mine_name)));
        assertEquals("98%", text(main, R.id.tv_mine_top_num3));
        assertEquals("3", text(main, R.id.ming_tv_todo_number));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ming_tv_todo_number).getVisibility());
        click(main.findViewById(R.id.ll_mine_item1));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(server.host() + "queryEngineerEarning", page.getStringExtra("url"));
        click(main.findViewById(R.id.ll_mine_top1));
        Intent repaired = shadowOf(main).getNextStartedActivity();
        assertEquals("2300", ((HashMap<?, ?>) repaired.getBundleExtra("data").getSerializable("selectListDic")).get("status"));
    }

    /** An engineer who has not signed the agreement is shown it and signs it. */
    @Test
    public void unsignedAgreementIsPromptedAndSigned() {
        JsonObject unsigned = engineer("engineer02");
        // The fixture opens a session for the unsigned engineer, and its key becomes the app's
        // skey before MainActivity starts.
        AppManager.getInstance().setSkey(server.openSession(unsigned));
        MainActivity main = open(MainActivity.class, new Intent());
        // The agreement prompt starts only after the main screen has loaded, so the test polls
        // until some activity has been started.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals("签署协议", prompt.getStringExtra("titleStr"));
        assertTrue(prompt.getStringExtra("url").endsWith("/h5/agreement/engineer.html"));
        OtherWebActivity web = open(OtherWebActivity.class, prompt);
        assertTrue(web.findViewById(R.id.agree_yes).isShown());
        // mLgSuccessRel is clicked before agree_yes; the test then expects the agreement screen to
        // finish.
        click(web.findViewById(R.id.mLgSuccessRel));
        click(web.findViewById(R.id.agree_yes));
        waitFor(web::isFinishing);
        // Signing updates the fixture's engineer object itself, so its "agree" field reads 1
        // afterwards.
        assertEquals(1, unsigned.get("agree").getAsInt());
        // signed, a web page no longer shows the agreement box
        assertFalse(open(OtherWebActivity.class, prompt).findViewById(R.id.agree_yes).isShown());
    }

    /** Settings show the work state; the stand-in offers version 2, which downloads and installs. */
    @Test
    public void settingsDownloadTheNewVersion() throws Exception {
        // The host's part: bindService reaches the library's download service in this process.
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Robolectric returns the download service's binder for any bindService call to that
        // component, so the library connects within the test process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        SettingActivity settings = open(SettingActivity.class, new Intent());
        waitFor(() -> "正常接单".equals(text(settings, R.id.tv_my_setting_hint_1)));
        click(settings.findViewById(R.id.ll_my_setting_5));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新版本更新说明", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        click(offer.findViewById(R.id.btn_confirm));
        // The library hands its callbacks to the main thread with a short delay.
        waitFor(() -> {
            // Each poll moves the main looper's clock 20 ms ahead, so callbacks posted with a
            // delay run; a plain idle() would not reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package was saved under the name "download" in the library's default save root, and
        // its contents must name versionCode "2".
        File apk = new File(FileDownloadUtils.getDefaultSaveRootPath(), "download");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("\"versionCode\":\"2\""));
    }

    /** The settings entries to offline maps, diagnostics, home configuration and the work-state page. */
    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // rows and screens are parallel arrays; clicking rows[i] must start screens[i].
        int[] rows = {R.id.ll_my_setting_7, R.id.ll_my_setting_8, R.id.ll_my_setting_9};
        Class<?>[] screens = {OffineActivity.class, JkHelprActivity.class, ConfigHomeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        click(settings.findViewById(R.id.ll_my_setting_1));
        // The work-state entry goes through the router and not through the activity, so routed()
        // reads it from the application.
        assertEquals(server.host() + "queryEngineerStopDate", routed(JsWebActivity.class).getIntent().getStringExtra("url"));
    }

    /** Diagnostics show the push id, play the test sound, and show and hide the floating grab button. */
    @Test
    public void diagnosticsPushIdSoundAndFloat() {
        AppManager.getInstance().setChannelId("1a0018970a8d5b4c2b1");
        SpUtils.putChannleidEnable(app(), true);
        // Overlay permission is reported as granted, so the floating grab button can be added to
        // the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects the shadow of every MediaPlayer created, so players.get(0) is the
        // first one the diagnostics screen makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers default.mp3 in the cache with a 1000 ms duration and no preparation delay;
        // without it the shadow player has no info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.fromFile(new File(PathUtil.getCache(), "default.mp3"))),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        JkHelprActivity helper = open(JkHelprActivity.class, new Intent());
        assertEquals("1a0018970a8d5b4c2b1", text(helper, R.id.jg_id));
        assertEquals("上传成功", text(helper, R.id.jg_status));

        click(helper.findViewById(R.id.voice_test));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        click(helper.findViewById(R.id.mJxShow));
        assertTrue(floatShown());
        click(helper.findViewById(R.id.mJxDismiss));
        assertFalse(floatShown());
    }

    /**
     * The floating button counts as shown while a TextView reading 抢单 is among the views added to
     * the window manager.
     */
    private static boolean floatShown() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (v instanceof TextView && "抢单".equals(((TextView) v).getText().toString())) return true;
        }
        return false;
    }

    /** The widget shows the counts the workbench loads; its taps open the orders tab and the grab map. */
    @Test
    public void widgetShowsCountsAndOpensMain() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // The shadow inflates jkx_mini_widget for the provider and returns the id its views are
        // kept under.
        int id = widgets.createWidget(JkxMmWidgetProvider.class, R.layout.jkx_mini_widget);
        try {
            open(MainActivity.class, new Intent());
            View widget = widgets.getViewFor(id);
            // The widget's contact field reads the count, a line break, then 待联系, as in "4\n待联系".
            waitFor(() -> (orders("1100") + "\n待联系").equals(text(widget, R.id.mJkxDoContact)));

            click(widget.findViewById(R.id.mJkxTopLl));
            // The widget's tap starts MainActivity through the application; opening it with that
            // Intent shows which tab it selects.
            MainActivity orders = open(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(orders.findViewById(R.id.mIndicatorTwo).isSelected());

            click(widget.findViewById(R.id.mJkxGrabbing));
            MainActivity grab = open(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // A MainActivity opened through the grab tap starts the order map on tab 2 at once.
            Intent map = shadowOf(grab).getNextStartedActivity();
            assertEquals(OrderMapActivity.class.getName(), map.getComponent().getClassName());
            assertEquals(2, map.getIntExtra("MAP_TAB", 0));
        } finally {
            // In finally, so the provider's delete callback runs for this widget id even when an
            // assertion above fails.
            new JkxMmWidgetProvider().onDeleted(app(), new int[]{id});
        }
    }

    /** A refused answer (the session is gone) empties the counters and hides the grab button. */
    @Test
    public void refusedAnswersLeaveTheWorkbenchEmpty() {
        // The fixture does not know this key, so every request made with it is refused.
        AppManager.getInstance().setSkey("expired");
        MainActivity main = open(MainActivity.class, new Intent());
        // Both counter requests must have gone out before the test checks that their refusals left
        // the screen empty.
        waitFor(() -> server.requests("getGrabOrderNum").size() > 0 && server.requests("getOrderNum").size() > 0);
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(texts(main).contains("待维修"));
        assertEquals(View.GONE, main.findViewById(R.id.home_flav).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_flav2).getVisibility());
    }

    /** A stopped work state, and a version on offer that is not newer than the app's. */
    @Test
    public void settingsStoppedStateAndNoNewerVersion() {
        // These objects live in the shared fixture state; the finally block puts them back so
        // later tests see the default work state and version 2.
        JsonObject engineer = engineer("engineer01");
        JsonObject version = server.state.getAsJsonObject("appVersion");
        engineer.addProperty("workState", 1);
        // A version id of "1" is not newer than the app's, so the check reports that the app is up
        // to date.
        version.addProperty("vid", "1");
        try {
            SettingActivity settings = open(SettingActivity.class, new Intent());
            waitFor(() -> "停止接单".equals(text(settings, R.id.tv_my_setting_hint_1)));
            click(settings.findViewById(R.id.ll_my_setting_5));
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("已经是最新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        } finally {
            engineer.remove("workState");
            version.addProperty("vid", "2");
        }
    }

    // ---- helpers ----

    private static JsonObject engineer(String username) {
        // Returns the live fixture object, so changes to it reach the server's answers. An unknown
        // username fails with an AssertionError naming it.
        for (JsonElement e : server.list("engineers")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(username)) return e.getAsJsonObject();
        }
        throw new AssertionError(username);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The seeded engineer's orders in the status. */
    private static int orders(String status) {
        // Counts orders of engineer 1001 whose status, read as a string, equals the argument.
        int n = 0;
        for (JsonElement e : server.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("engineerId").getAsInt() == 1001 && o.get("status").getAsString().equals(status)) n++;
        }
        return n;
    }

    /** Orders in the grab pool in the engineer's city. */
    private static int grabPool() {
        // The city is taken from the last location entry of engineer 1001. If none matches, city
        // stays null, no order matches and the count is 0.
        String city = null;
        for (JsonElement e : server.list("engineerLocations")) {
            if (e.getAsJsonObject().get("engineerId").getAsInt() == 1001) city = e.getAsJsonObject().get("cityName").getAsString();
        }
        int n = 0;
        for (JsonElement e : server.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            // Orders with engineerId 0 have no engineer yet; those in the engineer's city make up
            // the grab pool.
            if (o.get("engineerId").getAsInt() == 0 && o.getAsJsonObject("userExinfo").get("cityName").getAsString().equals(city)) n++;
        }
        return n;
    }

    /** The texts of the shown views under the root, in layout order. */
    private static List<String> texts(Activity a) {
        // Walks the decor view depth first in child order, so the texts come out in layout order.
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is GONE or INVISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The text shown just before the label (a count above its title). */
    private static String before(Activity a, String label) {
        List<String> shown = texts(a);
        // A label that is missing (indexOf -1) or comes first (index 0) makes get throw. For
        // ["12", "待维修"], before(a, "待维修") returns "12".
        return shown.get(shown.indexOf(label) - 1);
    }

    /** The list row (a RecyclerView child) that shows the text. */
    private static View row(Activity a, String text) {
        // The first visible TextView with exactly this text is used, found in the same depth-first
        // order as texts().
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text) {
        // Only the matched view's own visibility is checked; the visibility of its ancestors is
        // not.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void click(View v) {
        v.performClick();
        // Drains the main looper so work posted by the click, such as started screens or dialogs,
        // is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the view down by 600 px and lets go. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 100, then twelve MOVE events from y 150 to 700 in 50 px steps, then UP at 700:
        // a 600 px drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            // Each event's time is t plus its y, so the events arrive in order and spread over the
            // gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity an ARouter navigation without a context started through the application. */
    private <T extends Activity> T routed(Class<T> type) {
        // Takes the next activity started through the application and checks its class. The
        // activity then opens via open(), so it is closed after the test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing routed", started != null);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }
}
