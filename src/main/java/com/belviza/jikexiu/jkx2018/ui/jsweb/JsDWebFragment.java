/*
 * Shows a web page in a DSBridge DWebView inside a fragment and turns the page's navigation and
 * bridge calls into native actions. onViewCreated reads the URL and optional title from the
 * arguments, builds the view, registers the chrome client, the JsApi bridge object and
 * MyWebViewClient, then loads the URL. It sends the app's default headers only when AppManager
 * reports the URL as its own host. MyWebViewClient checks each requested URL for command markers
 * and maps them to intents, EventBus posts or ARouter routes, the last through openArouter. Scan
 * and file-chooser requests keep a pending callback in a field, and a later listener, event or
 * activity result answers it.
 */
package com.belviza.jikexiu.jkx2018.ui.jsweb;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.Event.ArouterEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.FinishEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.ImeiEvent;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckStockActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderInfoWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SaoYiSaoActivity;
import com.belviza.jikexiu.jkx2018.ui.data.ElecXUtils;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * Implements FragmentKeyDown so the host can pass key presses to onFragmentKeyDown. onViewCreated
 * reads the arguments without a null check, so an instance needs a bundle, as from getInstance,
 * holding URL and optionally "title".
 */
public class JsDWebFragment extends BaseBackFragment implements FragmentKeyDown {
    /**
     * Key under which the arguments carry the page to load; onViewCreated reads it.
     */
    public static final String URL = "url";
    private RelativeLayout mRlWebContent;
    private DWebView mDWebView;
    private ImageView mIvBack,mIvFinish,mIvMore;
    private TextView mTvTitle,mStatus;
    private Toolbar mTitleBar;
    /**
     * The URL the fragment was opened with. It is set once in onViewCreated, and the accessories
     * branch of openArouter tests it rather than the page now shown.
     */
    private String mUrl = "";
    /**
     * Address of the page currently loading, updated by onPageStarted and read by getHeader.
     * Bridge calls can arrive on a thread other than the one that writes it, and volatile makes
     * the latest write visible there.
     */
    private volatile String mPageUrl;
    private ProgressBar mProgress;
    public String getUrl() {
        return mUrl;
    }
    /**
     * Set to true by the finish icon and by the finish() and finishAll() URL commands just before
     * the screen is left.
     */
    private boolean finishWEB = false;
    /**
     * Pending bridge callbacks kept by scanQRCode and scanIMEI. The later scan result completes
     * them through onScan or imeiData.
     */
    private CompletionHandler saoYiSaoHandler,iMeiHandler;
    /**
     * Listener handed to SaoYiSaoActivity. It is created in onViewCreated and completes
     * saoYiSaoHandler with the scanned text.
     */
    private SaoYiSaoActivity.IOnGetMsg onScan;
    /**
     * Callback from the page's file input, waiting for onActivityResult. It holds one request at a
     * time and is cleared once answered.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Title from the arguments. When it is not blank it wins over the page's own title in
     * onReceivedTitle.
     */
    private String mTitleMsg="";


    /**
     * A null bundle leaves the arguments unset, and onViewCreated would then fail reading them.
     */
    public static JsDWebFragment getInstance(Bundle args) {
        JsDWebFragment jsDWebFragment = new JsDWebFragment();
        if (args != null) {
            jsDWebFragment.setArguments(args);
        }
        return jsDWebFragment;
    }

    /**
     * Host activity captured in onAttach. It is used to inflate the progress bar, to build the web
     * view and to finish the screen.
     */
    protected Activity mActivity;
    /**
     * Request code that onActivityResult matches to route the chooser result back to
     * mFilePathCallback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 20000;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_order_dweb, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must already hold URL. The title may be absent, in which case mTitleMsg
        // becomes null and the page title is shown instead.
        Bundle bundle = getArguments();
        mUrl = bundle.getString(URL);
        mPageUrl = mUrl;
        mTitleMsg=bundle.getString("title");
        // Must run before the addView below, which adds mProgress to the frame.
        initProgressBar(mActivity);
        FrameLayout flDweb = (FrameLayout) view.findViewById(R.id.flDweb);
        LoadWebView loadWebView = new LoadWebView(mActivity);
        flDweb.addView(loadWebView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the web view, so the FrameLayout draws it on top as a strip 3dp high across
        // the top edge.
        flDweb.addView(mProgress, ViewGroup.LayoutParams.MATCH_PARENT,
                dip2px(3));
        mDWebView = loadWebView.getWebView();
        mDWebView.setWebChromeClient(mWebChromeClient);
        // The null namespace exposes JsApi's methods to page script by their bare names.
        // Registration comes before the page loads so early script calls can find them.
        mDWebView.addJavascriptObject(new JsApi(), null);
        mDWebView.setWebViewClient(new MyWebViewClient());
        int sdk=android.os.Build.VERSION.SDK_INT;

        // Runs before loadUrl so mTvTitle and the icons exist before any chrome callback such as
        // onReceivedTitle or onProgressChanged reaches them.
        initView(view);
        initJs();
        // Hosts that AppManager does not own get an empty header table, so the app's default
        // headers are not sent to them.
        loadWebView.loadUrl(mUrl,AppManager.getInstance().isOwnHost(mUrl) ? JKX_HeaderUtil.getDefaultHeaders() : new Hashtable<String, String>());

        // Runs when SaoYiSaoActivity delivers a scan. It shows the text as a toast and then
        // completes the pending scanQRCode call with code 200 and the text under "info".
        onScan = new SaoYiSaoActivity.IOnGetMsg() {
            @Override
            public void onGetMsg(String result) {
                Toast.makeText(getContext(),result,Toast.LENGTH_SHORT).show();
                JSONObject data = new JSONObject();
                try {
                    data.put("code", 200);
                    data.put("msg", "成功111");
                    data.put("info",result);
                    saoYiSaoHandler.complete(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // initStatus runs after initView, and the status text view is looked up only after that.
        initStatus();
        mStatus=(TextView) view.findViewById(R.id.tvStatusBar);
    }

    /**
     * On API 23 and above it sets the window's status bar colour and the light-status-bar flag
     * directly. Older versions go through BarTextColorUtils with gray. Both paths then apply
     * StatusBarUtil's light mode.
     */
    private void initStatus() {
        if(Build.VERSION.SDK_INT > 22) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.web_title_back_normal));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if(Build.VERSION.SDK_INT <= 22){
            BarTextColorUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setLightMode(getActivity());
    }

    /**
     * Binds the title bar views and their clicks. The title view id comes from the
     * com.luck.picture.lib R class. A non-blank argument title is shown at once.
     */
    protected void initView(View view) {
        mIvBack=(ImageView) view.findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvFinish=(ImageView) view.findViewById(R.id.iv_finish);
        mTvTitle=(TextView) view.findViewById(com.luck.picture.lib.R.id.toolbar_title);
        mTvTitle.setVisibility(View.VISIBLE);
        if(StringUtils.isNotBlank(mTitleMsg)){
            mTvTitle.setText(mTitleMsg);
        }

        // The back icon steps back through the page history and finishes the host activity only
        // when there is no history left.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mDWebView.canGoBack()){
                    mActivity.finish();
                }else{
                    mDWebView.goBack();
                }

            }
        });
        // The close icon leaves at once, whatever the history, after marking finishWEB.
        mIvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWEB=true;
                mActivity.finish();

            }
        });

        mIvMore=(ImageView) view.findViewById(R.id.iv_more);
        // The more icon only reloads the current page.
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDWebView.reload();

            }
        });

        // The close icon starts hidden, and pageNavigator is the way to show it again.
        pageNavigator(View.GONE);

        mTitleBar = (Toolbar) view.findViewById(R.id.webview_title_toolbar);

    }

    /**
     * The bar is inflated without a parent and later added to the frame in onViewCreated. Its
     * range is 0 to 100 to match the progress values the chrome client reports.
     */
    private void initProgressBar(Context mContext) {
        mProgress = (ProgressBar) LayoutInflater.from(mContext).inflate(
                R.layout.progress_horizontal, null);
        mProgress.setMax(100);
        mProgress.setProgress(0);
    }

    public void pageNavigator(int visibility) {
        mIvFinish.setVisibility(visibility);
    }

    /**
     * Chrome client for file inputs, the page title and load progress. It is created at
     * construction, and its callbacks touch mTvTitle and mProgress, which onViewCreated sets up
     * before the page loads.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A later file request overwrites any callback still pending here.
            mFilePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Opens a system chooser for any openable file type. The answer arrives in
            // onActivityResult under FILE_CHOOSER_RESULT_CODE, and returning true tells the web
            // view the request is being handled.
            startActivityForResult(
                    Intent.createChooser(intent, "File Browser"),
                    FILE_CHOOSER_RESULT_CODE);
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no title came in the arguments.
            if(StringUtils.isBlank(mTitleMsg)){
                mTvTitle.setText(title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar stays visible and tracks the value, for example 40, until loading reaches
            // 100, and then it is hidden.
            if (newProgress == 100) {
                mProgress.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
            } else {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(newProgress);
            }

        }

    };

    /**
     * Converts density-independent pixels to whole pixels, truncating. For example, 3dp is 6px at
     * density 2.0 and 4px at density 1.5, because 4.5 is cut to 4.
     */
    private int dip2px(int dip) {
        float value = dip;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        mDWebView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mDWebView.onPause();
        super.onPause();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Always reports the key as consumed. It moves back in the page history when possible, and
        // otherwise finishes the host activity.
        if(mDWebView!=null&&mDWebView.canGoBack()){
            mDWebView.goBack();
            return true;
        }else{
            mActivity.finish();
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view before the base class tears the view down, so the view is not used
        // after onDestroyView.
        mDWebView.destroy();
        super.onDestroyView();
    }

    /**
     * Intercepts page navigations. Each check is a substring or prefix test on the URL, the first
     * match wins, and a handled URL returns true so the web view does not load it.
     */
    class MyWebViewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Keeps mPageUrl on the page being loaded, which getHeader checks before it hands out
            // the session data.
            mPageUrl = url;
        }

        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            super.onReceivedClientCertRequest(webView, clientCertRequest);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WHURl11:", url);
            // Asks listeners to reload order data and keeps the page where it is.
            if(url!=null && (url.contains("reload()") || url.contains("updateOrder"))){
                EventBus.getDefault().post("reload_Order_data");
                return true;
            }

            // finish() and finishAll() behave the same. Each marks finishWEB, posts "updateOrder"
            // and then presses back on the host activity.
            if(url.contains("finish()")){
                finishWEB=true;
                EventBus.getDefault().post("updateOrder");
                _mActivity.onBackPressed();
                return true;
            }
            if(url.contains("finishAll()")){
                finishWEB=true;
                EventBus.getDefault().post("updateOrder");
                _mActivity.onBackPressed();
                return true;
            }

            // Hands logout to AppManager and leaves the page unloaded.
            if(url.contains("logout()")){
                AppManager.getInstance().mainLoginOut();
                return true;
            }
            if(url.contains("queryOrderDetail")){
                EventBus.getDefault().post("updateOrder");
                _mActivity.onBackPressed();
                return true;
            }
            if(url.contains("openBrowser")){
                try {
                    int position=url.indexOf("(");
                    String urlString=url.substring(position+1);
                    urlString=urlString.substring(0,urlString.length()-1);

                    Uri uri =null;
                    uri = Uri.parse(urlString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Takes the order id the same way as openBrowser: "goOrderIfo(123)" gives "123", which
            // is passed as the "orderId" extra to OrderInfoWebActivity.
            if(url.contains("goOrderIfo")){
                int position=url.indexOf("(");
                String urlString=url.substring(position+1);
                urlString=urlString.substring(0,urlString.length()-1);
                String temp=urlString;
                Order_model order=new Order_model();
                order.setId(temp);
                order.setTitle("");
                order.setOrderCategory(Integer.valueOf("0"));
                Intent intent = new Intent(getContext(), OrderInfoWebActivity.class);
                intent.putExtra("orderId", temp);
                startActivity(intent);
                return true;
            }
            // groupCouponIndex is tested before groupCoupon because any URL containing the first
            // also contains the second.
            if(url.contains("groupCouponIndex")){
                Intent intent = new Intent(getContext(), CheckActivity.class);
                startActivity(intent);
                return true;
            }
            if(url.contains("groupCoupon")){
                Intent intent = new Intent(getContext(), CheckStockActivity.class);
                Uri uri = Uri.parse(url);

                // The "type" query value is passed as an int. When it is missing or not a number
                // the exception is caught, and the activity starts without the extra.
                String type= uri.getQueryParameter("type");
                try {
                    intent.putExtra("type", Integer.parseInt(type));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }



                startActivity(intent);
                return true;
            }
            // Matches "tel:" anywhere in the URL and opens the dialer with the whole URL as data.
            // ACTION_DIAL fills in the number without placing the call.
            if(url != null && url.contains("tel:")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // URLs containing "platformapi/startApp" are handed to startAlipayActivity. On API 24
            // and above, the check below also accepts the two parts when they are not adjacent.
            if(url.contains("platformapi/startApp")){
                startAlipayActivity(url);
                return true;
            }
            int sdk = Build.VERSION.SDK_INT;
            if(sdk > 23 && url.contains("platformapi") && url.contains("startApp")){
                startAlipayActivity(url);
                return true;
            }

            if (url.contains("jkxe://app")) {
                openArouter(url);
                return true;
            }
            // SMS and MMS links are matched by prefix and opened with ACTION_VIEW.
            if (url.startsWith("sms:") || url.startsWith("smsto:") ||
                    url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            if (url.contains("jkxe://app?path=orderdetail")) {
                Uri uri = Uri.parse(url);
                String orderId = uri.getQueryParameter("orderId");
                openOrderBaseActivity(1, orderId);
                return true;
            }
            // These links are opened with ACTION_VIEW. Failures such as no app being able to
            // handle them are caught and printed.
            if(url.contains("wxaurl") || url.contains("weixin://dl/busin")){
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Anything not matched above is left to the base WebViewClient.
            return super.shouldOverrideUrlLoading(view, url);
        }


        /**
         * Opens a compose screen for the number with the text prefilled, only when
         * PhoneNumberUtils accepts the number. Otherwise it does nothing.
         */
        public void doSendSMSTo(String phoneNumber,String message){
            if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)){
                Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));
                intent.putExtra("sms_body", message);
                startActivity(intent);
            }
        }

        /**
         * Request-based overload that runs the URL text through its own ordered chain of substring
         * checks. The first match wins, and handled URLs return true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();
            Log.d("WHURl22:", url);
            if(url.contains("finish()")){
                finishWEB=true;
                EventBus.getDefault().post("updateOrder");
                _mActivity.onBackPressed();
                return true;
            }
            if(url.contains("finishAll()")){
                finishWEB=true;
                EventBus.getDefault().post("updateOrder");
                _mActivity.onBackPressed();
                return true;
            }
            if(url.contains("groupCouponIndex")){
                Intent intent = new Intent(getContext(), CheckActivity.class);
                startActivity(intent);
                return true;
            }
            if(url.contains("groupCoupon")){
                Intent intent = new Intent(getContext(), CheckStockActivity.class);
                Uri uri = Uri.parse(url);

                String type= uri.getQueryParameter("type");
                try {
                    intent.putExtra("type", Integer.parseInt(type));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }



                startActivity(intent);
                return true;
            }

            if(url.contains("logout()")){

                AppManager.getInstance().mainLoginOut();
                return true;
            }
            if(url.contains("queryOrderDetail")){
                EventBus.getDefault().post("updateOrder");
                _mActivity.onBackPressed();
                return true;
            }
            if(url.contains("openBrowser")){
                try {
                    int position=url.indexOf("(");
                    String urlString=url.substring(position+1);
                    urlString=urlString.substring(0,urlString.length()-1);

                    Uri uri =null;
                    uri = Uri.parse(urlString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if(url.contains("goOrderIfo")){

                int position=url.indexOf("(");
                String urlString=url.substring(position+1);
                urlString=urlString.substring(0,urlString.length()-1);
                String temp=urlString;
                Order_model order=new Order_model();
                order.setId(temp);
                order.setTitle("");
                order.setOrderCategory(Integer.valueOf("0"));

                Intent intent = new Intent(getContext(), OrderInfoWebActivity.class);
                intent.putExtra("orderId", temp);
                startActivity(intent);
                return true;
            }
            if(url != null && url.contains("tel:")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if(url.contains("platformapi/startApp")){

                startAlipayActivity(url);
                return true;
            }
            int sdk = Build.VERSION.SDK_INT;
            if(sdk > 23 && url.contains("platformapi") && url.contains("startApp")){

                startAlipayActivity(url);
                return true;
            }
            if (url.contains("jkxe://app")) {
                openArouter(url);
                return true;
            }
            if (url.contains("jkxe://app?path=orderdetail")) {
                Uri uri = Uri.parse(url);
                String orderId = uri.getQueryParameter("orderId");
                openOrderBaseActivity(1, orderId);
                return true;
            }

            if (url.startsWith("sms:") || url.startsWith("smsto:") ||
                    url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if(url.contains("wxaurl") || url.contains("weixin://dl/busin")){
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }




    /**
     * Parses the URL as an intent: URI, adds the BROWSABLE category and clears any component or
     * selector. The system then chooses the target from action, data and category alone. Parse and
     * start failures are caught and printed.
     */
    private void startAlipayActivity(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME );
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers the pending file-chooser callback. Results for other request codes, or arriving when
     * no callback is pending, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE){
            if (null == mFilePathCallback){
                return;
            }
            Uri[] results = null;
            //Check if response is positive
            if(resultCode== Activity.RESULT_OK){
                // Results are read only on Lollipop and above. Earlier versions, or a result other
                // than RESULT_OK, answer with null, which reports that nothing was chosen.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(data != null){
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // A multi-select reply fills one entry per clip item, so three picked
                        // files give an array of three.
                        if(clipData != null){
                            results = new Uri[clipData.getItemCount()];
                            for(int i = 0; i < clipData.getItemCount(); i++){
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        // When the reply also carries a single data string, it replaces any clip
                        // list with a one-element array of that URI.
                        if(dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // The callback is answered once and then cleared, so the next onShowFileChooser starts
            // from a fresh request.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;

        }
    }

    private void openArouter(String url) {
        try {
            LogUtils.e("jacksss");
            Uri uri = Uri.parse(url);
            String path = uri.getQueryParameter("path");
            String jkx = "jkxe://app/app/" + path + "?" + uri.getEncodedQuery();
            // The coupon route opens only when an orderId is present and not blank.
            if (path.contains("usecoupon")) {
                String orderId = uri.getQueryParameter("orderId");
                if (StringUtils.isNotBlank(orderId)) {
                    ARouter.getInstance().build(Uri.parse(jkx)).navigation();
                }
            } else if (path.contains("webview")) {
                // Opens the generic web view route with the nested "url" parameter, and only when
                // that value is not blank.
                String urlNew = uri.getQueryParameter("url");
                boolean login = uri.getBooleanQueryParameter("login", false);

                if (StringUtils.isNotBlank(urlNew)) {
                    ARouter.getInstance().build("/app/webview").withString("url", urlNew).navigation();
                }
            } else if (path.contains("home") ||path.contains("orderlist") ||path.contains("toollist") ||path.contains("minelist")) {
                // Maps the tab name to an index, with home 0, orderlist 1, toollist 2 and minelist
                // 3. The index is posted as an ArouterEvent before navigating to the main route.
                int index = 0;
                if (path.contains("home")){
                    index = 0;
                } else if (path.contains("orderlist")){
                    index = 1;
                } else if (path.contains("toollist")){
                    index = 2;
                } else if (path.contains("minelist")){
                    index = 3;
                }
                EventBus.getDefault().post(new ArouterEvent(index));
                ARouter.getInstance().build("/app/main").navigation();
            } else if (path.contains("rankinglist")) {
                String date = uri.getQueryParameter("date");
                String region = uri.getQueryParameter("region");
                String topic = uri.getQueryParameter("topic");
                ARouter.getInstance().build("/app/rankings")
                        .withString("date",date)
                        .withString("region", region)
                        .withString("topic", topic)
                        .navigation();
            } else if (path.contains("promotion")) {
                ARouter.getInstance().build("/app/promotion").navigation();
            } else if (path.contains("announcement")) {
                ARouter.getInstance().build("/app/notices").navigation();
            } else if (path.contains("setting")) {
                ARouter.getInstance().build("/app/settingss").withInt("id",2).navigation();
            } else if (path.contains("accessories")) {
                LogUtils.e("----------",uri);
                String scene = uri.getQueryParameter("scene");
                String outEngineerId = uri.getQueryParameter("outEngineerId");
                String orderId = uri.getQueryParameter("orderId");
                String requestId = uri.getQueryParameter("requestId");
                String whType = uri.getQueryParameter("whType");
                String audit = uri.getQueryParameter("audit");
                String canChooseOther = uri.getQueryParameter("canChooseOther");

                // Each query value is copied into the accessories route as a string. Values the
                // link does not carry come back null from getQueryParameter.
                ARouter.getInstance().build("/app/accessories")
                        .withString("canChooseOther",canChooseOther)
                        .withString("scene", scene)
                        .withString("outEngineerId", outEngineerId)
                        .withString("orderId",orderId)
                        .withString("requestId",requestId)
                        .withString("whType",whType)
                        .withString("audit",audit)
                        .navigation();
                // These checks use the fragment's starting URL. A page opened on
                // cost/accessoryList closes, and one opened on cost/beforFinish reloads.
                if (mUrl.contains("cost/accessoryList")) {
                    getActivity().finish();
                }
                if (mUrl.contains("cost/beforFinish")) {
                    mDWebView.reload();
                }
            }else if (path.equals("backToOrderDetail")) {
                // Asks listeners to reload order data and then posts FinishEvent, without
                // navigating.
                EventBus.getDefault().post("reload_Order_data");
                EventBus.getDefault().post(new FinishEvent());
            } else if (path.contains("workCardDetail")) {
                String orderId = uri.getQueryParameter("orderId");
                ARouter.getInstance().build("/app/workCardDetail")
                        .withString("orderId",orderId)
                        .navigation();
            } else if (path.contains("confirmWorkCard")) {
                String orderId = uri.getQueryParameter("orderId");
                // Hands the order to ElecXUtils, requests an order-data reload, and then closes
                // the host activity if the fragment is still attached.
                ElecXUtils.openElec(getActivity(), orderId);
                EventBus.getDefault().post("reload_Order_data");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (url.contains("jkxe://app?path=orderdetail")) {
                String orderId = uri.getQueryParameter("orderId");
                openOrderBaseActivity(1, orderId);
            } else {
                ARouter.getInstance().build(Uri.parse(jkx)).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens OrderFragmentActivity with the order id as the "orderId" extra. The type argument is
     * not passed on.
     */
    private void openOrderBaseActivity(int type, String orderId) {
        Intent orderIntent = new Intent(getContext(), OrderFragmentActivity.class);
        orderIntent.putExtra("orderId", orderId);
        startActivity(orderIntent);
    }

    /**
     * Completes the pending scanIMEI call with code 200 and the event's IMEI under "info". It does
     * nothing when no scanIMEI call is waiting.
     */
    public void imeiData(ImeiEvent event) {
        LogUtils.d(event.imei);
        if (iMeiHandler != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("code", 200);
                data.put("msg", "成功");
                data.put("info", event.imei);
                iMeiHandler.complete(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initJs() {

    }

    public class JsApi {

        @JavascriptInterface
        public void shareWeb(Object msg, CompletionHandler handler) {

        }

        /**
         * app扫描二维码
         * @param msg
         * @param handler
         */
        @JavascriptInterface
        public void scanQRCode(Object msg, CompletionHandler handler) {
            // The listener is set before the scanner starts so the result has somewhere to go. The
            // handler is stored for onScan, and a second call replaces the first handler.
            SaoYiSaoActivity.setOnGetMsgListener(onScan);
            startActivity(new Intent(mActivity, SaoYiSaoActivity.class));
            saoYiSaoHandler = handler;

        }

        /**
         * app扫条形码
         * @param msg
         * @param handler
         */
        @JavascriptInterface
        public void scanIMEI(Object msg, CompletionHandler handler) {
            // Starts the IMEI scanner route and keeps the handler until imeiData receives the
            // result.
            ARouter.getInstance().build("/app/qrcodeimei").navigation();

            iMeiHandler = handler;
        }

        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler handler) {
            LogUtils.d("getLocation");
            JSONObject data = new JSONObject();
            try {
                // Reads the stored location. When it is present the answer carries the position
                // and address fields, with "town" always empty. A missing location or any
                // exception gives code 800 instead.
                GpsEntity gpsLatlng = JkxSP.getInstance().getBdlocation();
                if(gpsLatlng != null) {
                    data.put("code", 200);
                    data.put("lat", gpsLatlng.lat);
                    data.put("lon", gpsLatlng.lon);
                    data.put("province", gpsLatlng.province);
                    data.put("city", gpsLatlng.city);
                    data.put("district", gpsLatlng.district);
                    data.put("town","");
                    data.put("street", gpsLatlng.street);
                }else{
                    data.put("code", 800);
                    data.put("msg", "数据获取失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    data.put("code", 800);
                    data.put("msg", "数据获取失败");

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Exactly one completion is sent for every call, whatever the outcome of the lookup.
            handler.complete(data);
            LogUtils.d("getLocation", new Gson().toJson(data));
        }


        @JavascriptInterface
        public void getHeader(Object msg, CompletionHandler handler) {
            JSONObject data = new JSONObject();
            // Session and device data go only to pages that AppManager reports as its own host,
            // based on mPageUrl. Any other page gets code 800 and no data.
            if (!AppManager.getInstance().isOwnHost(mPageUrl)) {
                try {
                    data.put("code", 800);
                    data.put("msg", "数据获取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.complete(data);
                return;
            }
            final String skey = AppManager.getInstance().getSkey();
            final String fakeIMEI = AppManager.getInstance().getFakeIMEI();
            final String versionName = AppUtils.getAppVersionName();
            final String deviceModel = DeviceUtils.getModel();
            final String osv = DeviceUtils.getSDKVersionName();
            try {
                data.put("code", 200);
                data.put("msg", "成功");
                data.put("skey", skey);
                data.put("model", deviceModel);
                data.put("os", "Android");
                data.put("osv", osv);
                data.put("imei", fakeIMEI);
                data.put("vid", versionName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(data);
        }
        /**
         * This method and every bridge method after it have empty bodies, so the call is accepted
         * and nothing happens.
         */
        @JavascriptInterface
        public void webTitle(Object msg){
        }

        @JavascriptInterface
        public void onGetTitle(String msg){
        }

        @JavascriptInterface
        public void optionMenu(Object msg) {
        }

        @JavascriptInterface
        public void onOptionMenu(Boolean msg) {
        }

        @JavascriptInterface
        public void backButton(Object msg) {
        }

        @JavascriptInterface
        public void onBackButton(Boolean msg) {
        }

        @JavascriptInterface
        public void closeButton(Object msg) {
        }

        @JavascriptInterface
        public void onCloseButton(Boolean msg) {
        }

        @JavascriptInterface
        public void onLaunchNativeLogin(boolean msg) {
        }
        @JavascriptInterface
        public void onLaunchNativeLogin() {
        }

        @JavascriptInterface
        public void onUpdateShareData(JSONObject msg) {
        }
        @JavascriptInterface
        public void onUpdateShareTimelineData(JSONObject msg) {
        }
        @JavascriptInterface
        public void onUpdateMenuShareWeiboData(JSONObject msg) {
        }
        @JavascriptInterface
        public void onUpdateMenuShareQQData(JSONObject msg) {
        }
        @JavascriptInterface
        public void onUpdateMenuShareAppMessageData(JSONObject msg) {
        }

        @JavascriptInterface
        public void onWebShareInfo(JSONObject msg,CompletionHandler Native_Back) {

        }

        @JavascriptInterface
        public void getToken(Object msg, CompletionHandler Native_Back) {
        }

        @JavascriptInterface
        public void onCouponUser() {
        }
        @JavascriptInterface
        public void updateShareTimelineData(Object msg, CompletionHandler Native_Back) {
        }

        @JavascriptInterface
        public void updateMenuShareWeiboData(Object msg, CompletionHandler Native_Back) {
        }

        @JavascriptInterface
        public void updateMenuShareQQData(Object msg, CompletionHandler Native_Back) {
        }

        @JavascriptInterface
        public void updateMenuShareAppMessageData(Object msg, CompletionHandler Native_Back) {
        }

        @JavascriptInterface
        public void onGetLocation(Boolean flag, String msg) {
        }

        @JavascriptInterface
        public void updateShareData(Object msg, CompletionHandler Native_Back) {
        }
    }
}
