/*
 * Robolectric tests that drive the engineer app's tool screens against the inherited `server`.
 * Each test starts an activity and taps rows or buttons, then idles the main looper so that posted
 * work runs. It then checks the text shown, the intents started and the request parameters the
 * server recorded. signIn runs before every test and grants the screens' runtime permissions; one
 * test afterwards takes the call permission back. The private helpers lay RecyclerViews out at a
 * fixed size so their rows exist, find pager fragments by the tag their adapter gives them, and
 * read QR bitmaps back with ZXing.
 */
package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperListActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeneralizePeopleActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.PromoteActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaleRecordActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ToolActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jikexiu.android.engineer.R;
import com.luck.picture.lib.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools list, scanning a QR code, the mall, promoting and accessories. */

public class ToolTest extends StandInTest {

    /**
     * Runs before each test. It logs in through the inherited helper, then grants every permission
     * the screens ask for, so no permission prompt interrupts a flow.
     */
    @Before
    public void signIn() {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** The tools tab shows the service numbers the stand-in gives, and the customer-service row dials its own. */
    @Test
    public void toolsTabCallsCustomerService() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Clicking mIndicatorThere brings up the tools tab, whose ListView is read below.
        click(main, R.id.mIndicatorThere);
        ListView list = main.findViewById(R.id.tool_ListView);
        // The service numbers arrive from the server asynchronously, so the test waits until row 7
        // holds one before it reads rows 7 and 8.
        waitFor(() -> "400-800-1234".equals(rowText(list, 7)));
        assertEquals("联系客服", rowTitle(list, 7));
        assertEquals("400-800-5678", rowText(list, 8));

        // Tapping row 7 shows a confirm dialog whose message carries the number; only its positive
        // button starts the call.
        tapRow(list, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话:400-800-1234", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click handling posted to the main looper, so the ACTION_CALL intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    /** The first row and the last one, which the shifted positions left dead, run their own actions. */
    @Test
    public void firstAndLastRowsRunTheirOwnAction() throws Exception {
        // ToolActivity hosts the same tool_ListView id as the main screen's tools tab, so the rows
        // can be tapped without switching tabs.
        ToolActivity tools = start(ToolActivity.class, new Intent());
        ListView list = tools.findViewById(R.id.tool_ListView);
        tapRow(list, 0);
        Intent order = shadowOf(tools).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), order.getComponent().getClassName());
        // The order page URL comes from the server host. The si/app/ segment is cut out and
        // h5/order/brands.html is appended, so a host ending in /si/app/ becomes one ending in
        // /h5/order/brands.html.
        assertEquals(server.host().replace("si/app/", "") + "h5/order/brands.html", order.getStringExtra("url"));
        assertEquals("代客下单", order.getStringExtra("title"));

        Thread.sleep(1100); // taps within a second of the last one are ignored
        // Position 9 is the last row. Its feedback page keeps the full host and appends
        // showFeedBack?sysType=0.
        tapRow(list, 9);
        Intent feedback = shadowOf(tools).getNextStartedActivity();
        assertEquals(OtherWebActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(server.host() + "showFeedBack?sysType=0", feedback.getStringExtra("url"));
    }

    /** A picture from the gallery with a jkxe:// code opens the screen the code names. */
    @Test
    public void galleryQrCodeOpensItsScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.mIndicatorThere);
        // Row 5 of the tools list opens the scanning screen, which next returns as a
        // SaoYiSaoActivity.
        tapRow(main.findViewById(R.id.tool_ListView), 5);
        SaoYiSaoActivity scan = next(main, SaoYiSaoActivity.class);

        // scan_photo starts the library's PickerActivity, and that in turn asks for
        // ACTION_GET_CONTENT; the test replays both hops by hand.
        click(scan, R.id.scan_photo);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        PickerActivity picker = start(PickerActivity.class, pick);
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picture returned as the gallery result is a PNG file made by qrPng from the jkxe
        // code text.
        File png = qrPng("jkxe://app?path=promotion", File.createTempFile("qrcode", ".png"));
        // The result travels back in two steps. The gallery answer goes to the picker, then the
        // picker's own result code and intent reach the scanner as the answer to its pick request.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(scan).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The decoded code is handled asynchronously, so the test waits for the scanner to finish.
        // It then reads the next intent started in the application.
        waitFor(scan::isFinishing);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneralizePeopleActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A visit code opens the call dialog with the number it carries, also after a web page was closed; any other text is shown as it is. */
    @Test
    public void visitCodeAsksToCallOtherTextIsShown() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.mIndicatorThere);
        ListView list = main.findViewById(R.id.tool_ListView);
        tapRow(list, 0); // 代客下单: its page is opened and closed
        // The web page goes through setup and the full pause, stop and destroy sequence, so its
        // teardown has run before the scanner is used.
        Robolectric.buildActivity(JsWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        Thread.sleep(1100); // taps within a second of the last one are ignored
        tapRow(list, 5);
        SaoYiSaoActivity scan = next(main, SaoYiSaoActivity.class);
        // onScanQRCodeSuccess is called directly instead of reading a picture. The orderId
        // parameter of a visitCustomer code, 13900000011 here, is the number the dialog shows.
        scan.onScanQRCodeSuccess("jkxe://app?path=visitCustomer&orderId=13900000011");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("13900000011", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The scanner finishes itself once it has handed the code on, even though the dialog is
        // still showing.
        assertTrue(scan.isFinishing());

        Thread.sleep(1100);
        tapRow(list, 5);
        // Text that is not a jkxe code, such as SN-0042, comes back as a toast with the same text.
        next(main, SaoYiSaoActivity.class).onScanQRCodeSuccess("SN-0042");
        assertEquals("SN-0042", toast());
    }

    /** The mall shows this month's figures and groups from the stand-in; a group lists its goods and a brand narrows them. */
    @Test
    public void mallListsGroupsAndFiltersGoods() throws Exception {
        // The orderId extra is present but empty.
        GeekSuperActivity mall = start(GeekSuperActivity.class, new Intent().putExtra("orderId", ""));
        // The month's figures and the two groups load asynchronously, so the test waits for both
        // before reading any of them.
        waitFor(() -> "1".equals(text(mall, R.id.this_mouth_safe)) && rows(mall, R.id.geek_grid_recycle) == 2);
        assertEquals("178.80", text(mall, R.id.adapter_geek_shop_price));
        assertEquals("1", text(mall, R.id.this_mouth_shop_sale));
        assertEquals("钢化膜", rowText(mall, R.id.geek_grid_recycle, 0, R.id.adapter_geek_item_txt));
        assertEquals(2, rows(mall, R.id.geek_list_recycle));

        clickRow(mall.findViewById(R.id.geek_grid_recycle), 0);
        // startAnsweredFirst lets the list screen's requests be answered before the screen is
        // shown. The first pager page therefore has its rows when it is first laid out.
        GeekSuperListActivity goods = startAnsweredFirst(GeekSuperListActivity.class, shadowOf(mall).getNextStartedActivity());
        // Page 0 is the fragment for the tapped group, found by the tag FragmentPagerAdapter gave
        // it.
        View films = page(goods, R.id.geek_viewpager, 0);
        waitFor(() -> rows(films, R.id.geek_fragment_recycle) == 3);
        // The goods query carries the tapped group's id in itemGroupId.
        assertEquals("41", server.requests("v2/item/queryItemList").get(0).param("itemGroupId"));

        clickRow(goods.findViewById(R.id.geek_recycle_tab), 1); // 品牌
        clickRow(goods.findViewById(R.id.geek_recycle_brand), 0); // 倍思
        // Clearing the recorded requests means the lookup below sees only the request that
        // geek_super_sure sends, not the first load.
        server.received.clear();
        click(goods, R.id.geek_super_sure);
        // The test waits for both the new request and the narrowed list: the three films drop to
        // two once the brand applies.
        waitFor(() -> !server.requests("v2/item/queryItemList").isEmpty() && rows(films, R.id.geek_fragment_recycle) == 2);
        // The chosen brand is sent as itemBrandId.
        assertEquals("31", server.requests("v2/item/queryItemList").get(0).param("itemBrandId"));
        assertEquals("iPhone 8 钢化膜", rowText(films, R.id.geek_fragment_recycle, 0, R.id.adapter_geek_frag_title));
    }

    /** The keyboard's search key lists the group's goods whose name holds the typed words. */
    @Test
    public void goodsAreSearchedFromTheKeyboard() throws Exception {
        GeekSuperActivity mall = start(GeekSuperActivity.class, new Intent().putExtra("orderId", ""));
        waitFor(() -> rows(mall, R.id.geek_grid_recycle) == 2);
        clickRow(mall.findViewById(R.id.geek_grid_recycle), 0);
        GeekSuperListActivity goods = startAnsweredFirst(GeekSuperListActivity.class, shadowOf(mall).getNextStartedActivity());
        View films = page(goods, R.id.geek_viewpager, 0);
        waitFor(() -> rows(films, R.id.geek_fragment_recycle) == 3);

        TextView search = goods.findViewById(R.id.geek_super_editText);
        search.setText("Mate");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key. The
        // edit text's own listener then runs the search with the typed words.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Only one of the three films has Mate in its name, so the list shrinks to one row.
        waitFor(() -> rows(films, R.id.geek_fragment_recycle) == 1);
        assertEquals("Mate 20 钢化膜", rowText(films, R.id.geek_fragment_recycle, 0, R.id.adapter_geek_frag_title));
    }

    /** The sales records: the policies paid this month are listed (not the unpaid one), and a policy opens its detail. */
    @Test
    public void saleRecordOpensItsPolicy() throws Exception {
        // The extra keys are spelled exactly as SaleRecordActivity reads them. The policies list
        // checked below sits on pager page 1.
        SaleRecordActivity records = startAnsweredFirst(SaleRecordActivity.class,
                new Intent().putExtra("poisition", 1).putExtra("mTime", 1));
        View policies = page(records, R.id.sale_record_viewpager, 1);
        // The list shows one row even though the server also holds an unpaid policy, since only
        // paid policies are listed.
        waitFor(() -> rows(policies, R.id.sacl_fragment_recycle2) == 1);
        // A pager with zero height would lay out no pages, so its height is checked once the
        // screen has been made visible.
        assertTrue("the records pager has room", records.findViewById(R.id.sale_record_viewpager).getHeight() > 0);
        // payStartTime must be the first day of the current month: today's yyyy-MM with -01
        // appended.
        String monthStart = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()) + "-01";
        assertEquals(monthStart, server.requests("policy/policyList").get(0).param("payStartTime"));
        clickRow(policies.findViewById(R.id.sacl_fragment_recycle2), 0);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(SafeBuyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the policy id of the row that was tapped.
        assertEquals("PL9001", detail.getStringExtra("policyId"));
    }

    /** The promotion QR code holds the engineer's id; the poster page shows the stand-in's posters. */
    @Test
    public void promoteQrHoldsEngineerAndPostersLoad() throws Exception {
        PromoteActivity promote = start(PromoteActivity.class, new Intent());
        Thread.sleep(300); // the code is drawn on a thread of its own
        // promote_share shows a dialog whose tv_images view holds the drawn code as a bitmap.
        click(promote, R.id.promote_share);
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.tv_images);
        // decode reads the bitmap back through ZXing; the expected text carries engineerId=1001.
        String qr = decode(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("http://wxs.share.example/share?shareId=share01&engineer=1&engineerId=1001", qr);

        GeneralizePeopleActivity posters = start(GeneralizePeopleActivity.class, new Intent());
        waitFor(() -> rows(posters, R.id.recycler_generalize) == 1);
        android.support.v4.view.ViewPager pager = posters.findViewById(R.id.viewpager_poster_recyc);
        // The poster pager holds three pages. The first child's drawable stays null until its
        // image has loaded, which is why the next line waits.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    /** Category, brand and keyword narrow the accessories; the chosen quantities go into the cart request. */
    @Test
    public void accessoriesNarrowAndQuantitiesGoIntoCart() throws Exception {
        // Scene 1 with an orderId opens the accessory picker for that order. That orderId later
        // follows the goods in the cart URL.
        SActivity pick = start(SActivity.class, new Intent().putExtra("scene", "1").putExtra("orderId", "JKX2001"));
        // phone_hor_recycle lists the categories; waiting for three rows makes sure they have
        // loaded before row 1 is tapped.
        waitFor(() -> rows(pick, R.id.phone_hor_recycle) == 3);
        clickRow(pick.findViewById(R.id.phone_hor_recycle), 1); // 手机
        clickRow(pick.findViewById(R.id.phone_ver_recycle), 0); // 苹果
        waitFor(() -> rows(pick, R.id.crecycle) == 3);
        // The first recorded accessories request is the one sent after the brand tap. Its
        // categoryId and brandId are those of the two rows chosen.
        StandInServer.Request asked = server.requests("v2/accessory/getAccessoriesList").get(0);
        assertEquals("1", asked.param("categoryId"));
        assertEquals("11", asked.param("brandId"));

        // type enters the text; the search itself runs only on the editor action in the next line.
        type(pick, R.id.commonSearchEditText, "电池");
        ((TextView) pick.findViewById(R.id.commonSearchEditText)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(pick, R.id.crecycle) == 1);
        assertEquals("iPhone 8 电池", rowText(pick, R.id.crecycle, 0, R.id.txt));

        // row lays the list out and returns row 0's view. Each click on its add button raises that
        // part's quantity by one.
        View row = row(pick.findViewById(R.id.crecycle), 0);
        row.findViewById(R.id.buyServiceAdd).performClick();
        row.findViewById(R.id.buyServiceAdd).performClick();
        // Two clicks on a single part give one kind and two pieces, as shown in mSTl.
        assertEquals("已选1类2件", text(pick, R.id.mSTl));
        click(pick, R.id.sCommit);
        Intent cart = shadowOf(pick).getNextStartedActivity();
        String url = cart.getStringExtra("url");
        // The cart URL starts with the host, then v2/accessory/shopCar/1 and the engineer id, then
        // the goods as a URL-encoded JSON array.
        assertTrue(url, url.startsWith(server.host() + "v2/accessory/shopCar/1?engineerId=1001&goods="));
        // The goods value runs from just past goods= (6 characters) up to &orderId. URLDecoder
        // turns it back into JSON holding the part code with stockNum 2.
        String goods = URLDecoder.decode(url.substring(url.indexOf("goods=") + 6, url.indexOf("&orderId")), "UTF-8");
        assertEquals("[{\"stockNum\":2,\"code\":\"PJ-IP8-BAT\"}]", goods);
    }

    /** A screen opened for a request shows the cart the stand-in keeps for it; an unknown model has no stock. */
    @Test
    public void requestCartIsCountedAndEmptyModelHasNoStock() {
        // A requestId in place of an orderId makes the screen fetch the cart kept for that request
        // through v2/accessory/cache.
        SActivity pick = start(SActivity.class, new Intent().putExtra("scene", "1").putExtra("requestId", "REQ7001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the cart is asked for half a second after the screen shows
        // The cart holds 2 kinds and 3 pieces in total, and shopNumber shows the piece count.
        waitFor(() -> "已选2类3件".equals(text(pick, R.id.mSTl)));
        assertEquals("3", text(pick, R.id.shopNumber));
        assertEquals("REQ7001", server.requests("v2/accessory/cache").get(0).param("requestId"));

        // Category row 1 followed by brand row 1 expands that brand's treeRecycle of models inside
        // its own row.
        clickRow(pick.findViewById(R.id.phone_hor_recycle), 1);
        clickRow(pick.findViewById(R.id.phone_ver_recycle), 1); // 华为
        RecyclerView models = row(pick.findViewById(R.id.phone_ver_recycle), 1).findViewById(R.id.treeRecycle);
        // Clearing the recorded requests keeps the lookup below on the request for the model just
        // tapped.
        server.received.clear();
        clickRow(models, 0); // Mate 20: its only part is out of stock
        waitFor(() -> !server.requests("v2/accessory/getAccessoriesList").isEmpty() && rows(pick, R.id.crecycle) == 1);
        // A model tap narrows the list by deviceCode.
        assertEquals("MATE20", server.requests("v2/accessory/getAccessoriesList").get(0).param("deviceCode"));
        // A part with no stock gets a disabled add button.
        assertTrue(!row(pick.findViewById(R.id.crecycle), 0).findViewById(R.id.buyServiceAdd).isEnabled());
    }

    // ---- helpers ----

    /**
     * Starts a screen whose lists live in pager fragments as a fast network meets it: the
     * stand-in's answers are let in and handled before the screen is shown and first laid out.
     */
    private static <T extends Activity> T startAnsweredFirst(Class<T> type, Intent intent) throws InterruptedException {
        // The controller stops at resume, and visible() is held back until the server's answers
        // are in.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        // The sleep gives the answers time to arrive; the idle after it runs the callbacks they
        // posted to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Only now is the window made visible. The second idle runs the layout and whatever that
        // posts.
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Builds a fresh row view from the adapter and passes it to performItemClick, with the
     * position used as both position and id. It then idles the main looper so that the posted
     * handling runs.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The row is built afresh by the adapter, so this works whether or not the row is on screen.
     */
    private static String rowTitle(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.main_item_title)).getText().toString();
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.main_item_text)).getText().toString();
    }

    /**
     * Assumes the id names a TextView. A wrong id fails with a ClassCastException or
     * NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the list out at a fixed size, so that its rows exist whatever the screen. */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 4000 pixels is tall enough for every row the tests read. Calling
        // measure and then layout makes the RecyclerView create its view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The view of the pager's page at position (a FragmentPagerAdapter page). */
    private static View page(android.support.v4.app.FragmentActivity a, int pagerId, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. A page that
        // has not been created yet gives null here, and getView then fails.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    private static int rows(Activity a, int id) {
        // Searching the whole decor view also finds lists that sit inside fragments.
        return rows(a.getWindow().getDecorView(), id);
    }

    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // -1 marks a list that is missing, has no adapter or is not visible, so a waitFor on a row
        // count stays false until the list shows.
        return list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then laying out makes sure a holder exists for the position. Otherwise
        // findViewHolderForAdapterPosition returns null and the call fails.
        list.scrollToPosition(position);
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity a, int listId, int position, int textId) {
        return rowText(a.getWindow().getDecorView(), listId, position, textId);
    }

    private static String rowText(View root, int listId, int position, int textId) {
        return ((TextView) row(root.findViewById(listId), position).findViewById(textId)).getText().toString();
    }

    private static void clickRow(RecyclerView list, int position) {
        // Clicks the row's item view, then idles the main looper so that the handlers posted by
        // the click run.
        row(list, position).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Reads a QR code that may touch the picture's edge (a white border is added first). */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The pad is an eighth of the width on every side. A 400-pixel-wide code gets 50 white
        // pixels around it, giving a 500-pixel-wide buffer.
        int pad = w / 8;
        int[] pixels = new int[(w + 2 * pad) * (h + 2 * pad)];
        // Filling with opaque white first gives the reader a quiet zone around the code.
        java.util.Arrays.fill(pixels, 0xffffffff);
        for (int y = 0; y < h; y++) {
            // Each source row y is copied into buffer row y + pad, starting pad pixels in, with
            // the padded width as the stride.
            bitmap.getPixels(pixels, (y + pad) * (w + 2 * pad) + pad, w + 2 * pad, 0, y, w, 1);
        }
        // HybridBinarizer turns the luminance into black and white. MultiFormatReader throws
        // NotFoundException when it finds no code.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * pad, h + 2 * pad, pixels)))).getText();
    }

    /** Without the call permission, confirming a service call offers the app's settings instead of calling. */
    @Test
    public void callWithoutPermissionOffersTheSettings() throws Exception {
        // Only CALL_PHONE is taken back; the other permissions granted in signIn stay in place.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.mIndicatorThere);
        ListView list = main.findViewById(R.id.tool_ListView);
        // The test waits for both numbers, because both rows are confirmed below.
        waitFor(() -> "400-800-1234".equals(rowText(list, 7)) && "400-800-5678".equals(rowText(list, 8)));
        callRow(main, list, 7);
        Thread.sleep(1100); // taps within a second of the last one are ignored
        callRow(main, list, 8);
    }

    /** Taps the call row and confirms the call: no call is started, the app's settings are offered instead. */
    private static void callRow(Activity screen, ListView list, int position) {
        tapRow(list, position);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity has started, because the missing permission blocks the call intent.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // The latest dialog is now a MaterialDialog. Clicking its negative action closes it, so
        // the next callRow starts with no dialog open.
        MaterialDialog settings = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("去设置", settings.getActionButton(DialogAction.POSITIVE).getText().toString());
        settings.getActionButton(DialogAction.NEGATIVE).performClick();
    }
}
