/*
 * Robolectric tests drive the engineer app's map screens against a shared StandInServer whose JSON
 * state the tests read and edit directly. They cover grabbing pool orders from map markers, the
 * own-order and same-city tabs, routes handed to map apps, the heading-driven position arrow,
 * offline city downloads, background location upload, and queued call records sent when
 * connectivity returns. Before each test, every key of a freshly built StandInServer's state is
 * copied over the shared state and the engineer is logged in. Helpers find markers as the visible
 * ImageView children of the map view and read text by walking view trees. They capture what
 * MapView and custom views draw by overriding Canvas methods.
 */
package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.belviza.jikexiu.jkx2018.tools.Location.NewLocationService;
import com.belviza.jikexiu.jkx2018.tools.Location.OffineMapService;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.Callntity;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OffineActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderInfoWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderMapActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.map.GrabOrderActivity;
import com.belviza.jikexiu.jkx2018.ui.model.GetOrderListBean;
import com.belviza.jikexiu.jkx2018.ui.model.SameLocationBean;
import com.belviza.jikexiu.jkx2018.ui.model.map.MapDhEntity;
import com.belviza.jikexiu.jkx2018.utils.MapUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.map.OpenLocalMapUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jikexiu.android.engineer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Grabbing orders on the map, offline maps, background location and call-record sync. */
public class MapTest extends StandInTest {
    /** Each test starts from the seeded state (the stand-in is shared by the tests of the class). */
    @Before
    public void signedIn() throws Exception {
        // The new server is built only for its seeded state. Its entries replace same-named keys
        // in the shared state, but a key a test added that the seed lacks, such as
        // positionInterval, stays in place.
        StandInServer fresh = new StandInServer();
        for (Map.Entry<String, JsonElement> e : fresh.state.entrySet()) server.state.add(e.getKey(), e.getValue());
        logIn();
        // Granting on the application shadow makes permission checks for storage, location and
        // phone state pass, so screens do not stop at a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The grab tab shows the city's pool; a tapped marker's order is grabbed and becomes the engineer's. */
    @Test
    public void grabAnOrderFromTheMap() {
        // The MAP_TAB extra picks the grab tab, and map() idles the main looper after setup so
        // posted loading work runs.
        ActivityController<OrderMapActivity> controller = map(OrderMapActivity.ORDER_MAP);
        OrderMapActivity map = controller.get();
        // grabMarkers waits for the first grab/orderList.json request, then keys each marker by
        // the title its dialog shows. Two pool orders have markers while the list below the map
        // holds one entry.
        Map<String, View> pool = grabMarkers(map);
        assertEquals(2, pool.size());
        assertEquals(1, ((RecyclerView) map.findViewById(R.id.recyclerview_order_map)).getAdapter().getItemCount());

        // A marker click opens the order dialog, and its decor view is searched for the masked
        // address text.
        pool.get("上门维修单 iPhone X 更换屏幕").performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("北京市朝阳区建国路**号*号楼****"));
        // The grab button sends the request. The detail screen starts only when the response
        // arrives, so the test polls peekNextStartedActivity instead of reading it at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_map_dialog_garb).performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);

        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(OrderInfoWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10401", detail.getStringExtra("orderId"));
        // The grab is checked in the server's own JSON for the order, not only through the screen
        // that opened.
        assertEquals(1001, order("10401").get("engineerId").getAsInt());
        // The request count is taken before the pause/resume cycle, so a larger count afterwards
        // proves the pool was fetched again. The grabbed order's marker is gone, leaving one.
        int asked = server.requests("grab/orderList.json").size();
        controller.pause().resume();
        waitFor(() -> server.requests("grab/orderList.json").size() > asked && markers(map).size() == 1);
        assertEquals(1, grabMarkers(map).size());

        HashMap<String, String> filter = new HashMap<>();
        filter.put("status", "1100");
        List<String> listed = new ArrayList<>();
        // The order list API is called directly with status 1100. The observer helper forwards
        // onNext only and turns an error into an AssertionError.
        JKX_API.getInstance().getOrderListMap(filter, MapTest.<GetOrderListBean>observer(bean -> {
            for (GetOrderListBean.DataBean.RowsBean row : bean.data.rows) listed.add(row.id);
        }));
        // The callback arrives asynchronously, so the test polls. If no rows ever arrive, waitFor
        // ends the test rather than the contains check.
        waitFor(() -> !listed.isEmpty());
        assertTrue(listed.toString(), listed.contains("10401"));
    }

    /** An order another engineer took in the meantime shows the stand-in's message. */
    @Test
    public void grabbingATakenOrderShowsTheMessage() throws Exception {
        OrderMapActivity map = map(OrderMapActivity.ORDER_MAP).get();
        View battery = grabMarkers(map).get("上门维修单 华为 Mate 20 更换电池");
        // A second session for engineer 1002 seizes order 10402 over HTTP before this screen grabs
        // it. The marker was found earlier, so it now points at an order that is already taken.
        String other = server.openSession(find("engineers", "id", "1002"));
        assertEquals(200, post(server.host() + "grab/seize/10402", other));

        battery.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_map_dialog_garb).performClick();
        // The failure dialog appears only after the grab response, so the test polls for its title
        // before checking the message body.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抢单失败"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("手慢了，该订单已被其他工程师抢走"));
        // On failure no detail screen starts, and the order keeps engineer 1002.
        assertNull(shadowOf(map).getNextStartedActivity());
        assertEquals(1002, order("10402").get("engineerId").getAsInt());
    }

    /**
     * My orders of the day on the map, a marker's dialog, and the route handed to the map app (the
     * user picks one when several are installed); the located city has no offline map yet, so its
     * download is offered.
     */
    @Test
    public void myOrdersOnTheMapAndTheRouteToOne() {
        // Order numbers are eleven digits, like the server's sample 19000000706.
        order("10406").addProperty("number", 19000000706L);
        // The MY_ORDER tab asks order/list for status 1300 and today's date from getOldDateSS(0),
        // and places one marker for the seeded order.
        OrderMapActivity map = map(OrderMapActivity.MY_ORDER).get();
        waitFor(() -> markers(map).size() == 1);
        assertEquals(View.VISIBLE, map.findViewById(R.id.tv_order_map_title_red_point).getVisibility());
        StandInServer.Request asked = last("order/list");
        assertEquals("1300", asked.param("status"));
        assertEquals(StringUtils.getOldDateSS(0), asked.param("doorStartDate"));
        assertEquals(1, ((RecyclerView) map.findViewById(R.id.recyclerview_order_map)).getAdapter().getItemCount());

        markers(map).get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("北京市西城区金融大街9号"));
        // Only the time-slot suffix is checked, because the date before it depends on the day the
        // test runs.
        assertTrue(texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith(" 16:00~18:00")));
        // With no map app installed, the route goes out as a baidumap URI. Its destination is the
        // order's lat,lng, its origin the located position, and the dialog is dismissed.
        dialog.findViewById(R.id.tv_my_order_dialog_line).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("baidumap", route.getData().getScheme());
        assertEquals("39.9169,116.3638", route.getData().getQueryParameter("destination"));
        assertEquals("39.915119,116.403963", route.getData().getQueryParameter("origin"));
        assertFalse(dialog.isShowing());

        // With two map packages installed, the route button shows a chooser list instead of
        // starting an intent directly. Row 1 names the second package, and clicking it starts an
        // intent addressed to that package.
        install("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        markers(map).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_order_dialog_line).performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_map_open_recycle);
        assertEquals("高德地图", texts(item(apps, 1)).get(0));
        clickItem(apps, 1);
        assertEquals("com.autonavi.minimap", shadowOf(map).getNextStartedActivity().getPackage());
    }

    /**
     * The grab screen turns the position arrow with the phone's heading, again after a pause, and
     * no longer follows the position once it is closed.
     */
    @Test
    public void grabScreenTurnsTheArrowUntilClosed() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added to the shadow SensorManager before the screen is built,
        // so the screen can register for it.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        ActivityController<GrabOrderActivity> screen = Robolectric.buildActivity(GrabOrderActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = screen.get().findViewById(R.id.grap_mapview);
        // A heading of 90 in values[0] must come back as the angle MapView passes to Canvas.rotate
        // while drawing, which arrow() records.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90, 0, 0}).build());
        assertEquals(90f, arrow(map)[0], 0f);
        screen.pause();
        // The activity itself is the sensor listener, and pause unregisters it.
        assertFalse(shadowOf(sensors).hasListener(screen.get()));
        screen.resume();
        // The second event is sent 1100 ms of wall-clock time after the first, and its heading of
        // 180 must be drawn.
        pause(1100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{180, 0, 0}).build());
        assertEquals(180f, arrow(map)[0], 0f);

        // The arrow as drawn is saved. New coordinates are written to the LocationClient settings,
        // the screen is destroyed and 12 s of looper time run. An unchanged rotation and bitmap
        // position show that no later position reaches the map.
        float[] shown = arrow(map);
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.SETTINGS, 0).edit()
                .putString("lat", "39.95").putString("lng", "116.35").commit();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertArrayEquals(shown, arrow(map), 0f);
    }

    /** An empty or unreadable date does not compare as earlier, and does not throw. */
    @Test
    public void unreadableDateDoesNotCompareAsEarlier() {
        // compareDate answers true when the first date is earlier. An empty first date answers
        // false instead of throwing.
        assertTrue(StringUtils.compareDate("2024-06-03", "2024-06-04"));
        assertFalse(StringUtils.compareDate("", "2024-06-04"));
    }

    /** Switching tabs: the same-city tab shows the colleagues nearby, the time filter asks for another day. */
    @Test
    public void tabsAndTimeFilter() {
        OrderMapActivity map = map(OrderMapActivity.MY_ORDER).get();
        waitFor(() -> markers(map).size() == 1);
        // Row 2 of the right-hand tab menu is the same-city tab. It calls getSameCityMapData once
        // and adds colleagues' markers to the own one.
        clickItem(map.findViewById(R.id.recycle_order_map_right), 2);
        waitFor(() -> server.requests("v2/map/engineerLocation/getSameCityMapData").size() == 1 && markers(map).size() > 1);
        // Orders without a map position are listed below the map, and the first of them is 10407.
        List<?> unplaced = ((BaseQuickAdapter<?, ?>) ((RecyclerView) map.findViewById(R.id.recyclerview_order_map)).getAdapter()).getData();
        assertEquals("10407", ((SameLocationBean.DataBean.OwnOrdersBean) unplaced.get(0)).getId());
        View shown = map.findViewById(R.id.map_order);
        // Marker order is not fixed, so markers are clicked in turn, up to 40 tries with 200 ms of
        // looper time each, until the info view shows the colleague's name. It must then show a
        // relative time of 25 minutes.
        for (int i = 0; i < 40 && !texts(shown).toString().contains("李师傅/"); i++) {
            List<View> now = markers(map);
            now.get(i % now.size()).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(texts(shown).toString(), texts(shown).contains("25分钟前"));

        // Going back to tab 0 loads order/list again, making two requests. Choosing wheel position
        // 1 in the time dialog makes a third request with doorStartDate getOldDateSS(1) and
        // retitles the screen.
        clickItem(map.findViewById(R.id.recycle_order_map_right), 0);
        waitFor(() -> server.requests("order/list").size() == 2);
        map.findViewById(R.id.rl_order_map_title_time).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        ((WheelPicker) days.findViewById(R.id.user_setting_picker)).setSelectedItemPosition(1);
        days.findViewById(R.id.tv_user_setting_picker_left_ok).performClick();
        waitFor(() -> server.requests("order/list").size() == 3);
        assertEquals(StringUtils.getOldDateSS(1), last("order/list").param("doorStartDate"));
        assertEquals("明天上门", ((TextView) map.findViewById(R.id.tv_order_map_title)).getText().toString());
    }

    /**
     * The navigate button hands the route to the map app the user picked, each in its own form; a
     * place from the order page goes to a map app, or to the web map when none is there.
     */
    @Test
    public void routeAndPlaceOpenTheMapApp() {
        // A bare Activity hosts the calls, and the test reads only the intents they start.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LatLng from = new LatLng(39.915119, 116.403963);
        LatLng to = new LatLng(39.9169, 116.3638);
        // The app name in MapDhEntity picks the intent form. One name gives an intent bound to a
        // package with the androidamap scheme, another the qqmap scheme.
        OpenLocalMapUtil.openAllMap(a, from, to, new MapDhEntity("高德地图", "西城区金融大街9号", from, to));
        Intent amap = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertEquals("androidamap", amap.getData().getScheme());
        OpenLocalMapUtil.openAllMap(a, from, to, new MapDhEntity("腾讯地图", "西城区金融大街9号", from, to));
        assertEquals("qqmap", shadowOf(a).getNextStartedActivity().getData().getScheme());
        // With a null destination LatLng, the baidu form carries the address text as its
        // destination parameter.
        OpenLocalMapUtil.openAllMap(a, from, null, new MapDhEntity("百度地图", "西城区金融大街9号", from, null));
        assertEquals("西城区金融大街9号", shadowOf(a).getNextStartedActivity().getData().getQueryParameter("destination"));

        // With no activity handling geo URIs, goMap with an address opens the web map on
        // map.baidu.com.
        MapUtil.goMap(a, "西城区金融大街9号");
        assertEquals("map.baidu.com", shadowOf(a).getNextStartedActivity().getData().getHost());
        // A fake activity with a geo ACTION_VIEW filter lets the coordinate form resolve. goMap
        // takes longitude then latitude, yet the URI reads geo:39.9169,116.3638 with latitude
        // first.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapsActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(maps, geo);
        MapUtil.goMap(a, "116.3638", "39.9169");
        assertEquals("geo:39.9169,116.3638", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    /** A city chosen in the city list downloads on the map stand-in, its progress shows in the download list. */
    @Test
    public void offlineCityDownloadShowsProgress() {
        ActivityController<OffineActivity> screen = Robolectric.buildActivity(OffineActivity.class).setup();
        OffineActivity offline = screen.get();
        ViewPager pages = offline.findViewById(R.id.viewpager_offine);
        // Page 1 of the pager is the city list, and idling lets its fragment lay out.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cities = offline.findViewById(R.id.offine_city_rececle);
        assertEquals("上海市", texts(item(cities, 3)).get(0));
        item(cities, 3).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否下载上海市的离线地图？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Robolectric records started services without running them, so the captured intent
        // carrying cityId 289 is run through buildService.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(289, download.getIntExtra("cityId", 0));
        Robolectric.buildService(OffineMapService.class, download).create().startCommand(0, 1);

        pages.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView downloads = offline.findViewById(R.id.offine_manger_rececle);
        // Row 0 of the download list holds a section label, so the downloading city is row 1.
        assertEquals("正在下载", texts(item(downloads, 0)).get(0));
        List<String> progress = new ArrayList<>();
        // Progress is sampled up to 40 times. Each sample runs 250 ms of looper time plus a 100 ms
        // real sleep for background work, and each distinct reading is kept. More than two
        // readings including 100% shows the progress moved in steps.
        for (int i = 0; i < 40 && !progress.contains("100%"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            pause(100);
            shadowOf(Looper.getMainLooper()).idle();
            String now = drawn(item(downloads, 1).findViewById(R.id.adapter_offine_progress));
            if (!progress.contains(now)) progress.add(now);
        }
        assertTrue(progress.toString(), progress.size() > 2 && progress.contains("100%"));
        assertTrue(texts(item(downloads, 1)).contains("完成"));

        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a city that is already downloaded switches the pager to page 0 instead of
        // offering the download again.
        item(cities, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pages.getCurrentItem());
        screen.destroy();
    }

    /** MainActivity starts the location service; the stand-in's fix is uploaded at the interval the stand-in answers. */
    @Test
    public void backgroundLocationIsUploadedAtTheGivenInterval() {
        // The saved lat, lng and city in LocationClient.SETTINGS are what the upload reports, as
        // 116.35:39.95 with longitude first.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.SETTINGS, 0).edit()
                .putString("lat", "39.95").putString("lng", "116.35").putString("city", "北京市").putString("cityCode", "131").commit();
        // The server answers positionInterval 1000, so the gap between stored uploads is expected
        // between 900 and 3000 ms.
        server.state.addProperty("positionInterval", "1000");
        // Robolectric's MediaPlayer needs media info for each source it prepares. This provider
        // gives every source an hour's duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600_000, 0));
        start(MainActivity.class, new Intent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NewLocationService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run the started service by itself, so it is created and started
        // from the captured intent.
        ServiceController<NewLocationService> located = Robolectric.buildService(NewLocationService.class, service).create().startCommand(0, 1);
        // 30 s of looper time let the service's delayed tasks run. waitFor then polls for at least
        // three stored positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        waitFor(() -> server.list("positions").size() >= 3);
        assertEquals("116.35:39.95", server.requests("position").get(0).param("position"));
        JsonArray sent = server.list("positions");
        // The gap is measured between the second and third stored positions, from their time
        // fields.
        long gap = sent.get(2).getAsJsonObject().get("time").getAsLong() - sent.get(1).getAsJsonObject().get("time").getAsLong();
        assertTrue("gap " + gap, gap >= 900 && gap < 3000);
        assertEquals("39.95", find("engineerLocations", "engineerId", "1001").get("lat").getAsString());
        located.destroy();
    }

    /** Call records queued while offline are sent, and the clock synced, when the network returns. */
    @Test
    public void queuedCallRecordsAreSentWhenTheNetworkReturns() {
        start(MainActivity.class, new Intent());
        // The call record is queued in the local GreenDao cache as one form-encoded string, and no
        // submit request follows while the network is reported down.
        GreenDaoUtils.getInstance().insertCaches(new Callntity("orderId=10003&mobile=13911110003&callStatus=1&callTime=65"
                + "&callStartTime=2024-06-03 10:00:05&callDialTime=2024-06-03 10:00:00&callDialendTime=2024-06-03 10:01:10"
                + "&latitude=39.95&longitude=116.35&type=1"));
        network(false);
        assertTrue(server.requests("orderContact/submitCallInfo").isEmpty());
        // The count is taken before reconnecting, so only a later getTimeStamp request counts as
        // the sync.
        int synced = server.requests("getTimeStamp").size();

        // Reconnecting empties the queue. The last submit carries the record's orderId and
        // callTime.
        network(true);
        waitFor(() -> GreenDaoUtils.getInstance().getCallList().isEmpty());
        StandInServer.Request sent = last("orderContact/submitCallInfo");
        assertEquals("10003", sent.param("orderId"));
        assertEquals("65", sent.param("callTime"));
        waitFor(() -> server.requests("getTimeStamp").size() > synced);
    }

    // ---- helpers ----

    private static ActivityController<OrderMapActivity> map(int tab) {
        // The MAP_TAB extra chooses the first tab. setup runs create through resume, and idling
        // runs the work posted meanwhile.
        ActivityController<OrderMapActivity> c = Robolectric.buildActivity(OrderMapActivity.class,
                new Intent().putExtra("MAP_TAB", tab)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The markers the map stand-in shows: its image children. */
    private static List<View> markers(Activity map) {
        // Only visible ImageView children count, so hidden markers and other kinds of child view
        // are skipped.
        ViewGroup view = map.findViewById(R.id.map_order);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ImageView && view.getChildAt(i).getVisibility() == View.VISIBLE) out.add(view.getChildAt(i));
        }
        return out;
    }

    /** The grab tab's markers by the title of the order each one's dialog shows. */
    private static Map<String, View> grabMarkers(Activity map) {
        // Each marker is clicked, its dialog title is read and the dialog dismissed. LinkedHashMap
        // keeps marker order, and two markers with the same title would leave only the later one.
        waitFor(() -> server.requests("grab/orderList.json").size() > 0 && !markers(map).isEmpty());
        Map<String, View> out = new LinkedHashMap<>();
        for (View marker : markers(map)) {
            marker.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            out.put(((TextView) dialog.findViewById(R.id.tv_order_map_dialog_phone)).getText().toString(), marker);
            dialog.dismiss();
        }
        return out;
    }

    private static void install(String packageName) {
        // A PackageInfo with only a package name is enough for the shadow PackageManager to report
        // the package as installed.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The heading and the place at which the map draws the position arrow. */
    private static float[] arrow(MapView map) {
        // drawn[0] keeps the last rotate angle and drawn[1..2] the left and top of the last
        // drawBitmap, which is not passed on so nothing is painted. They stay 0 if the map never
        // makes those calls.
        float[] drawn = new float[3];
        map.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                drawn[0] = degrees;
                super.rotate(degrees);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn[1] = left;
                drawn[2] = top;
            }
        });
        return drawn;
    }

    private static JsonObject order(String id) {
        return find("orders", "id", id);
    }

    /**
     * Elements are compared as strings, and null is returned when none matches.
     */
    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : server.list(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The request list is indexed directly, so a path with no recorded request throws
     * IndexOutOfBoundsException.
     */
    private static StandInServer.Request last(String path) {
        List<StandInServer.Request> all = server.requests(path);
        return all.get(all.size() - 1);
    }

    /**
     * It POSTs an empty body with the session key in the skey header and returns the HTTP status
     * code.
     */
    private static int post(String url, String skey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("skey", skey);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[0]);
        }
        return c.getResponseCode();
    }

    /**
     * It sets Wi-Fi network info as connected or disconnected, broadcasts CONNECTIVITY_ACTION,
     * then idles so registered receivers run.
     */
    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED
                : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Next<T> {
        void on(T value);
    }

    /**
     * It adapts a lambda to an RxJava Observer. Only onNext is forwarded, subscribe and complete
     * are ignored, and an error becomes an AssertionError.
     */
    private static <T> Observer<T> observer(Next<T> next) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T value) {
                next.on(value);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /** A row of the list, laid out in a tall viewport so that every row exists. */
    private static View item(RecyclerView list, int position) {
        // Measuring at 480x4000 makes the RecyclerView bind every row that fits that height. A row
        // beyond it has no holder, and the itemView access then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(RecyclerView list, int position) {
        item(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a custom view draws (the progress bar writes its percentage). */
    private static String drawn(View v) {
        // Only drawText is overridden, and the text pieces are joined in drawing order.
        StringBuilder sb = new StringBuilder();
        v.draw(new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sb.append(text);
            }
        });
        return sb.toString();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree. TextViews with empty text
        // are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void pause(long ms) {
        try {
            // This is a real sleep, for work on other threads that looper idling does not advance.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
