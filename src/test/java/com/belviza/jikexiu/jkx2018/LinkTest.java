package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.Event.ImeiEvent;
import com.belviza.jikexiu.jkx2018.tools.arouter.CommonFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.arouter.SchemeFilterActivity;
import com.belviza.jikexiu.jkx2018.tools.Mine.Home_RankingListFragment;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckStockActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.LoginActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ReminderDetailsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.PayActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.web.WebScanImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.home.ToolFragment;
import com.belviza.jikexiu.jkx2018.ui.jsweb.BaiduLocationUtil;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.LoadWebView;
import com.belviza.jikexiu.jkx2018.utils.AroterUtils;
import com.baidu.location.LocationClient;
import com.jikexiu.android.engineer.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links into the app, and web pages calling the app through the bridge. */
public class LinkTest extends StandInTest {

    @Before
    public void signIn() {
        // Every test begins with an open session; several compare against its key.
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** A jkxe://app?path=toollist link switches the running main screen to its tools tab. */
    @Test
    public void toolListLinkSwitchesTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        SchemeFilterActivity link = start(SchemeFilterActivity.class, view("jkxe://app?path=toollist"));
        // The main screen was started first, so the link acts on that running instance: the tools
        // indicator becomes selected and the first one is no longer selected.
        assertTrue(main.findViewById(R.id.mIndicatorThere).isSelected());
        assertFalse(main.findViewById(R.id.mIndicatorOne).isSelected());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Each fragment must be shown exactly when it is the ToolFragment; its class name
            // labels a failing check.
            assertEquals(f.getClass().getSimpleName(), f instanceof ToolFragment, !f.isHidden());
        }
        // The link screen restarts MainActivity and finishes itself rather than staying open.
        assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertTrue(link.isFinishing());
    }

    /** A named screen opens with the link's parameters: accessories, and any other route through the generic path. */
    @Test
    public void linksOpenTheirScreenWithParameters() {
        SchemeFilterActivity link = start(SchemeFilterActivity.class,
                view("jkxe://app?path=accessories&scene=4&orderId=JKX2001&requestId=REQ7001&whtype=2"));
        Intent parts = shadowOf(link).getNextStartedActivity();
        assertEquals(SActivity.class.getName(), parts.getComponent().getClassName());
        // Query parameters become string extras, but the link's lowercase whtype arrives under the
        // key whType.
        assertEquals("4", parts.getStringExtra("scene"));
        assertEquals("REQ7001", parts.getStringExtra("requestId"));
        assertEquals("2", parts.getStringExtra("whType"));

        link = start(SchemeFilterActivity.class, view("jkxe://app?path=reminderdetails&orderId=JKX2001"));
        Intent reminder = shadowOf(link).getNextStartedActivity();
        assertEquals(ReminderDetailsActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("JKX2001", reminder.getStringExtra("orderId"));

        // With a null first argument, the start is recorded in the application-wide queue, which
        // is read next.
        AroterUtils.openArouter(null, "jkxe://app?path=payPlatform&orderId=JKX2002");
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("JKX2002", pay.getStringExtra("orderId"));
    }

    /** The generic path reaches the common host, which shows the ranking with the link's filters. */
    @Test
    public void commonFragmentLinkShowsRanking() {
        // The path name commomfragment is matched as written; the other query parameters travel as
        // extras, of which only region is checked.
        AroterUtils.openArouter(null, "jkxe://app?path=commomfragment&date=2018-06&region=east&topic=star");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("east", opened.getStringExtra("region"));
        CommonFragmentActivity host = start(CommonFragmentActivity.class, opened);
        // Starting the host with that same intent must put the ranking fragment into its
        // container.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.activity_common_fragment) instanceof Home_RankingListFragment);
    }

    /** The page asks for the request headers and for a QR scan, and gets both answers through its callbacks. */
    @Test
    public void pageGetsHeadersAndScanThroughBridge() throws Exception {
        JsWebActivity web = page();
        DWebView dweb = dweb(web);
        // The callback id cb1 is the name the answer script must contain; answer() reads it right
        // away, so a later call cannot overwrite it.
        call(dweb, "getHeader", "cb1");
        JSONObject header = answer(dweb, "cb1");
        // The header answer must carry code 200, the current session key and the os name.
        assertEquals(200, header.getInt("code"));
        assertEquals(AppManager.getInstance().getSkey(), header.getString("skey"));
        assertEquals("Android", header.getString("os"));

        call(dweb, "scanQRCode", "cb2");
        // The scan opens SaoYiSaoActivity; its success callback is fired directly with a serial,
        // which must come back as info under cb2.
        SaoYiSaoActivity scan = next(web, SaoYiSaoActivity.class);
        scan.onScanQRCodeSuccess("SN-0042");
        assertEquals("SN-0042", answer(dweb, "cb2").getString("info"));
    }

    /** The page's location comes from the last fix; its IMEI scan answers with what the scanner returns. */
    @Test
    public void pageGetsLocationAndImei() throws Exception {
        String[][] fix = {{"lat", "31.2304"}, {"lng", "121.4737"}, {"province", "上海市"}, {"city", "上海市"},
                {"district", "黄浦区"}, {"street", "南京东路"}};
        // The fix values are set as system properties under LocationClient.SETTINGS before the
        // location service starts with a no-op listener, and the looper is idled so the fix is
        // delivered while they are set.
        for (String[] kv : fix) System.setProperty(LocationClient.SETTINGS + "." + kv[0], kv[1]);
        try {
            BaiduLocationUtil.startService((BaiduLocationUtil.ILocationResult) location -> {
            });
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleared in finally, so the values do not leak into later tests even if starting the
            // service throws.
            for (String[] kv : fix) System.clearProperty(LocationClient.SETTINGS + "." + kv[0]);
        }

        JsWebActivity web = page();
        DWebView dweb = dweb(web);
        call(dweb, "getLocation", "cb3");
        JSONObject location = answer(dweb, "cb3");
        // The page reads back the stored fix: the latitude within 1e-6, and the district.
        assertEquals(31.2304, location.getDouble("lat"), 1e-6);
        assertEquals("黄浦区", location.getString("district"));

        call(dweb, "scanIMEI", "cb4");
        // scanIMEI opens the IMEI scanner screen but answers only once an ImeiEvent arrives on the
        // default EventBus.
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebScanImeiActivity.class.getName(), scanner.getComponent().getClassName());
        EventBus.getDefault().post(new ImeiEvent("356938035643809")); // what the scanner posts when it has read one
        assertEquals("356938035643809", answer(dweb, "cb4").getString("info"));
    }

    /** Links in the page: phone, SMS and the payment app open outside; a voucher link without a type opens the voucher check; log out leaves for the login; finish closes the page. */
    @Test
    public void pageLinksCallTextPayLogOutAndClose() {
        JsWebActivity web = page();
        DWebView dweb = dweb(web);
        // The string overload is used here, and true means the app handled the link itself; a tel:
        // link becomes an ACTION_DIAL intent with the same data.
        assertTrue(dweb.getWebViewClient().shouldOverrideUrlLoading(dweb, "tel:13900000011"));
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000011", call.getDataString());

        assertTrue(dweb.getWebViewClient().shouldOverrideUrlLoading(dweb, "sms:13900000011"));
        assertEquals("sms:13900000011", shadowOf(web).getNextStartedActivity().getDataString());

        // A groupCoupon link on the server's host without a type goes to CheckStockActivity.
        assertTrue(dweb.getWebViewClient().shouldOverrideUrlLoading(dweb, server.host() + "h5/groupCoupon"));
        assertEquals(CheckStockActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        String alipay = "alipays://platformapi/startApp?appId=20000067&url=pay";
        // The payment-app link is passed on unchanged as the data of the started intent.
        assertTrue(dweb.getWebViewClient().shouldOverrideUrlLoading(dweb, alipay));
        assertEquals(alipay, shadowOf(web).getNextStartedActivity().getDataString());

        // logout() ends the session at once, with no wait, and starts the login screen.
        assertTrue(dweb.getWebViewClient().shouldOverrideUrlLoading(dweb, "javascript:logout()"));
        assertFalse(AppManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        assertTrue(dweb.getWebViewClient().shouldOverrideUrlLoading(dweb, "javascript:finish()"));
        // finish() takes effect only after the main looper runs, so the check follows an idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    /** The older page screen (OtherWebActivity): the voucher links open their two screens, the order link the order. */
    @Test
    public void olderPageLinksOpenTheVoucherScreensAndTheOrder() {
        OtherWebActivity web = start(OtherWebActivity.class, new Intent().putExtra("url", server.host() + "h5/demo.html").putExtra("titleStr", "测试页"));
        WebView view = web.findViewById(R.id.orderinfo_webview);
        // The client is read from the web view's shadow, as the screen set it.
        WebViewClient client = shadowOf(view).getWebViewClient();
        List<Intent> opened = new ArrayList<>();
        // Each row pairs a link with the screen it must open; rows starting with h5/ get the
        // server host prefixed, while the jkxe link is used as is.
        String[][] links = {{"h5/groupCouponIndex", CheckActivity.class.getName()},
                {"h5/groupCoupon?type=1", CheckStockActivity.class.getName()},
                {"jkxe://app?path=orderdetail&orderId=10003", OrderFragmentActivity.class.getName()}};
        for (String[] link : links) {
            Uri url = Uri.parse(link[0].startsWith("h5/") ? server.host() + link[0] : link[0]);
            // This screen's client takes the WebResourceRequest overload, so each link is wrapped
            // in a minimal request: main frame, GET, with a gesture, no redirect and empty
            // headers.
            assertTrue(client.shouldOverrideUrlLoading(view, new WebResourceRequest() {
                public Uri getUrl() { return url; }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            }));
            // get removes the intent from the queue, so each row sees only the screen its own link
            // started.
            opened.add(shadowOf(web).getNextStartedActivity());
            assertEquals(link[1], opened.get(opened.size() - 1).getComponent().getClassName());
        }
        // Row 1, groupCoupon?type=1, must pass type as the int 1; the 0 default makes a missing
        // extra fail.
        assertEquals(1, opened.get(1).getIntExtra("type", 0));
        assertEquals("10003", opened.get(2).getStringExtra("orderId"));
    }

    /** A webview link opens the app's own page in the page screen; a page elsewhere is not opened. */
    @Test
    public void webviewLinkOpensOnlyOwnPages() {
        // The target URL is encoded so its own slashes and query do not split the outer link; the
        // page screen must receive it decoded as the url extra.
        SchemeFilterActivity link = start(SchemeFilterActivity.class,
                view("jkxe://app?path=webview&url=" + Uri.encode(server.host() + "h5/demo.html")));
        Intent page = shadowOf(link).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.host() + "h5/demo.html", page.getStringExtra("url"));

        // A page on another host starts nothing, yet the link screen still finishes.
        link = start(SchemeFilterActivity.class, view("jkxe://app?path=webview&url=" + Uri.encode("https://www.example.com/news.html")));
        assertNull(shadowOf(link).getNextStartedActivity());
        assertTrue(link.isFinishing());
    }

    /** Once the page has moved on to a page elsewhere, the bridge gives it no session key, and a page it opens from there loads without the session headers. */
    @Test
    public void pageElsewhereGetsNoSessionKey() throws Exception {
        JsWebActivity web = page();
        DWebView dweb = dweb(web);
        android.webkit.WebView view = (android.webkit.WebView) dweb.getView();
        // The first load of the app's own page must carry the session key as an skey header.
        assertEquals(AppManager.getInstance().getSkey(), shadowOf(view).getLastAdditionalHttpHeaders().get("skey"));

        // onPageStarted is called directly with an outside URL, as a navigation away would trigger
        // it; after that, getHeader must answer with code 800 and no skey.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://www.example.com/news.html", null);
        call(dweb, "getHeader", "cb5");
        JSONObject header = answer(dweb, "cb5");
        assertEquals(800, header.getInt("code"));
        assertFalse(header.has("skey"));

        // From that outside page, a webview link still opens another page screen, but that
        // screen's load must not carry skey.
        assertTrue(dweb.getWebViewClient().shouldOverrideUrlLoading(dweb,
                "jkxe://app?path=webview&url=" + Uri.encode("https://www.example.com/more.html")));
        JsWebActivity other = start(JsWebActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(shadowOf((android.webkit.WebView) dweb(other).getView()).getLastAdditionalHttpHeaders().containsKey("skey"));
    }

    // ---- helpers ----

    private static Intent view(String link) {
        // Wraps a link in an ACTION_VIEW intent, the form in which SchemeFilterActivity receives
        // it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private static JsWebActivity page() {
        // Opens the demo page on the server's host with a url, a title and a head extra.
        return start(JsWebActivity.class, new Intent().putExtra("url", server.host() + "h5/demo.html")
                .putExtra("title", "测试页").putExtra("head", "true"));
    }

    private static DWebView dweb(Activity web) {
        // The DWebView sits inside a LoadWebView, which is the first child of the flDweb
        // container.
        LoadWebView holder = (LoadWebView) ((android.view.ViewGroup) web.findViewById(R.id.flDweb)).getChildAt(0);
        return holder.getWebView();
    }

    /** Calls a bridge method as the page does: _dsbridge.call(name, {data, _dscbstub}). */
    private static void call(DWebView dweb, String method, String callback) throws Exception {
        // The interface object can be reached only by name from the web view's shadow, so its
        // call(String, String) method is found and invoked by reflection; the argument is the JSON
        // the page sends, with empty data and the callback id as _dscbstub.
        Object bridge = shadowOf((android.webkit.WebView) dweb.getView()).getJavascriptInterface("_dsbridge");
        bridge.getClass().getMethod("call", String.class, String.class)
                .invoke(bridge, method, "{\"data\":{},\"_dscbstub\":\"" + callback + "\"}");
        // Idling runs the work the call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value the bridge handed to the page's callback, read from the script it ran. */
    private static JSONObject answer(DWebView dweb, String callback) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest evaluated script is kept, and it must name the callback in quotes;
        // otherwise the assertion fails and prints the script.
        String script = shadowOf((android.webkit.WebView) dweb.getView()).getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.contains("\"" + callback + "\""));
        // The payload runs from the brace after f( up to .data); so for a script ending
        // f({"data":{"code":200}}.data); it is {"data":{"code":200}}, and the returned data object
        // is {"code":200}.
        String payload = script.substring(script.indexOf("f({") + 2, script.lastIndexOf(".data);"));
        return new JSONObject(payload).getJSONObject("data");
    }
}
