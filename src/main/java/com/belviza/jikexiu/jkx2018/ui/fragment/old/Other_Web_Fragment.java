/*
 * Shows a single web page inside a swipe-back fragment and turns the page's own navigations into
 * native actions. The title and address come from the fragment arguments. In-page links are
 * matched by substring and sent to activities, ARouter paths, system intents or EventBus posts;
 * any link that matches nothing loads normally. When APP.agreeXy is false, a consent panel lets
 * the user tick a box and submit their coordinates through JKX_API. Page scripts call JsApi:
 * getLocation answers at once from cached data, while scanIMEI keeps its CompletionHandler and
 * replies later, when imeiWebData receives an ImeiEvent. onCreateView registers with EventBus and
 * onDestroyView unregisters, so the two must stay paired.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.Event.ArouterEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.FinishEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.ImeiEvent;
import com.belviza.jikexiu.jkx2018.tools.Location.NewLocationService;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckStockActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderInfoWebActivity;
import com.belviza.jikexiu.jkx2018.ui.data.ElecXUtils;
import com.belviza.jikexiu.jkx2018.ui.jsweb.GpsEntity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JkxSP;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class Other_Web_Fragment extends BaseBackFragment {
    private ImageView backBtn, closeBtn, reflashBtn;
    private WebView mWebView;
    private Button reloadBtn;
    private FrameLayout mFrameLayout;
    /**
     * Only onPageStarted writes this flag, and it writes true; onPageFinished updates the title
     * and the error frame only while it is set.
     */
    private boolean loadSuccess;
    private TextView mtitltView, mStatus;
    private ProgressBar mProgressBar;
    private LinearLayout mAgreeLl;
    private RelativeLayout mAgreeRelImg;
    private ImageView mAgreeImg;
    private TextView mAgreeTv;

    private String mTitleStr, mUrl;
    /**
     * Back presses that come within this many milliseconds of the last accepted one are swallowed
     * by onBackPressedSupport.
     */
    public static final int MIN_CLICK_DELAY_TIME = 300;
    /**
     * Starts at 0, so the first back press always passes the debounce, because the current time in
     * milliseconds is far larger than 300.
     */
    private long lastClickTime = 0;
    /**
     * Set in onShowFileChooser and used in onActivityResult for request code 20000, then cleared
     * once the result has been handed over.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * When true, onBackPressedSupport leaves the page instead of stepping back through the WebView
     * history; the close button and the finish links set it.
     */
    private boolean finishWEB = false;
    /**
     * A new HUD is built on each agreeSave call; the observer callbacks dismiss it.
     */
    private KProgressHUD hud;

    /**
     * Holds the handler from the latest scanIMEI call; imeiWebData answers through it and does not
     * clear it afterwards.
     */
    private CompletionHandler iMeiHandler;
    /**
     * Flipped by each tap on the consent checkbox; while false, the submit text view is disabled.
     */
    private boolean isAgree=false;

    /**
     * Each map value is cast to String, so a value of another type throws ClassCastException; a
     * missing key gives a null title or url.
     */
    public static Other_Web_Fragment newInstance(HashMap map) {
        Bundle args = new Bundle();
        args.putString("titleStr", (String) map.get("titleStr"));
        args.putString("url", (String) map.get("url"));
        Other_Web_Fragment fragment = new Other_Web_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance or given
        // arguments some other way; otherwise this line throws.
        mTitleStr = getArguments().getString("titleStr");
        mUrl = getArguments().getString("url");
        Log.d("", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because registerForView and loadWebView use the views it looks
        // up.
        View view = inflater.inflate(R.layout.other_web_fragment_layout, container, false);
        initView(view);
        registerForView();
        loadWebView();
        // EventBus refuses to register the same subscriber twice, so this call depends on
        // onDestroyView unregistering before the view is created again.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        backBtn = view.findViewById(R.id.back_toolBar);
        closeBtn = view.findViewById(R.id.close_toolBar);
        reflashBtn = view.findViewById(R.id.reflash_toolBar);
        reloadBtn = view.findViewById(R.id.orderinfo_restart_btn);
        mWebView = view.findViewById(R.id.orderinfo_webview);
        mFrameLayout = view.findViewById(R.id.orderinfo_load_Error);
        mtitltView = view.findViewById(R.id.toolBar_Name);
        mtitltView.setText(mTitleStr);
        mProgressBar = view.findViewById(R.id.webview_progress_bar);
        mStatus = view.findViewById(R.id.tvStatusBar);
        // The status-bar spacer view is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }
        mAgreeLl = view.findViewById(R.id.test_tt);
        mAgreeRelImg = view.findViewById(R.id.mLgSuccessRel);
        mAgreeImg = view.findViewById(R.id.mLgSuccess);
        mAgreeTv = view.findViewById(R.id.agree_yes);

        // Until consent is given, the back and refresh buttons are hidden and the consent panel is
        // shown; once it is given, the panel is hidden.
        if(!APP.agreeXy){
            backBtn.setVisibility(View.GONE);
            reflashBtn.setVisibility(View.GONE);
            mAgreeLl.setVisibility(View.VISIBLE);
        }else {
            mAgreeLl.setVisibility(View.GONE);
        }

        // The initial state is unchecked with submit disabled, which matches isAgree starting as
        // false.
        mAgreeImg.setBackgroundResource(R.mipmap.icon_check_un);
        mAgreeTv.setEnabled(false);
        mAgreeRelImg.setOnClickListener(v -> {
            // XOR with true inverts the flag, so each tap toggles between ticked and unticked.
            isAgree=isAgree^true;
            if(isAgree){
                mAgreeTv.setBackgroundResource(R.drawable.bg_commin_ff5b10);
                mAgreeTv.setEnabled(true);
                mAgreeImg.setBackgroundResource(R.mipmap.icon_check_on);
            }else {
                mAgreeTv.setEnabled(false);
                mAgreeTv.setBackgroundResource(R.drawable.bg_commin_ff5b102);
                mAgreeImg.setBackgroundResource(R.mipmap.icon_check_un);
            }
        });


        // Gives the submit view the same background as the unticked branch of the toggle, so it
        // starts looking disabled.
        mAgreeTv.setBackgroundResource(R.drawable.bg_commin_ff5b102);


        // The view is enabled only while the box is ticked, so agreeSave runs only after the user
        // has ticked it.
        mAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeSave();
            }
        });
    }


    private void registerForView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through page history first, and hands the back action to the activity
                // only when there is no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    _mActivity.onBackPressed();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishWEB is set before the back call, so onBackPressedSupport leaves the page
                // instead of going back one history entry.
                finishWEB = true;
                _mActivity.onBackPressed();
            }
        });

        reflashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the current page from the toolbar; the button below does the same from
                // the error frame.
                mWebView.reload();
            }
        });

        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.reload();
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadWebView() {
        mWebView.addJavascriptInterface(new JsApi(), null);
        // Only this first load is sent with JKX_HeaderUtil's default headers.
        mWebView.loadUrl(mUrl, JKX_HeaderUtil.getDefaultHeaders());
        // Remote debugging of page content is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(AppUtils.isAppDebug());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will deliver the chosen files
                // through this callback, which onActivityResult does.
                mFilePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), 20000);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100; onPageStarted shows it again for the
                // next page.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load that has a certificate error, instead of going on
                // with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WHURl11:", url);

                // "finishAll()" does not contain "finish()", so it falls through to its own
                // branch, which does the same thing.
                if (url.contains("finish()")) {
                    finishWEB = true;
                    // Subscribers receive the plain string "updateOrder" before this screen goes
                    // back.
                    EventBus.getDefault().post("updateOrder");
                    _mActivity.onBackPressed();
                    return true;
                } else if (url.contains("groupCouponIndex")) {
                    Intent intent = new Intent(getContext(), CheckActivity.class);
                    startActivity(intent);
                    return true;
                } else if (url.contains("groupCoupon")) {
                    Intent intent = new Intent(getContext(), CheckStockActivity.class);
                    try {
                        // A missing type parameter makes parseInt(null) throw
                        // NumberFormatException; the exception is caught and the activity starts
                        // without the type extra.
                        int type = Integer.parseInt(Uri.parse(url).getQueryParameter("type"));
                        intent.putExtra("type", type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    return true;
                } else if (url.contains("weixin://dl/business")) {
                    // The URL is parsed as an intent URI and sent to any app that can handle it.
                    startAlipayActivity(url);
                    return true;
                } else if (url.contains("finishAll()")) {
                    finishWEB = true;
                    EventBus.getDefault().post("updateOrder");
                    _mActivity.onBackPressed();
                    return true;
                } else if (url.contains("logout()")) {
                    // Returning true stops the WebView from loading the logout URL itself.
                    AppManager.getInstance().mainLoginOut();
                    return true;
                } else if (url.contains("queryOrderDetail")) {
                    EventBus.getDefault().post("updateOrder");
                    _mActivity.onBackPressed();
                    return true;
                } else if (url.contains("openBrowser")) {
                    try {
                        // Takes the text between the first "(" and the final character:
                        // "openBrowser(abc)" gives "abc)" here and "abc" after the next line. With
                        // no "(" present, indexOf gives -1, so the whole URL minus its last
                        // character is used.
                        String url_data = url.substring(url.indexOf("(") + 1);
                        url_data = url_data.substring(0, url_data.length() - 1);

                        Uri uri = Uri.parse(url_data);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("goOrderIfo")) {
                    // Uses the same extraction as openBrowser, so "goOrderIfo(123)" sends "123" as
                    // the orderId extra, but without a try block.
                    String url_data = url.substring(url.indexOf("(") + 1);
                    url_data = url_data.substring(0, url_data.length() - 1);

                    Order_model order_model = new Order_model();
                    order_model.setId(url_data);
                    order_model.setTitle("");
                    order_model.setOrderCategory(Integer.valueOf("0"));
                    Intent intent = new Intent(getContext(), OrderInfoWebActivity.class);
                    intent.putExtra("orderId", url_data);
                    startActivity(intent);
                    return true;
                } else if (url.contains("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("platformapi/startApp")) {
                    startAlipayActivity(url);
                    return true;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp")) {
                    startAlipayActivity(url);
                    return true;
                } else if (url.contains("h5/appraise/detail")) {
                    // Pages with this path open in JsWebActivity with the "head" extra set to
                    // "true", instead of inside this WebView.
                    Intent intent = new Intent(_mActivity, JsWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("head", "true");
                    startActivity(intent);
                    return true;
                }

                // The messaging schemes are matched by prefix and handed to whichever app handles
                // ACTION_VIEW for them.
                if (url.startsWith("sms:") || url.startsWith("smsto:")
                        || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // App deep links, except order detail, go to openArouter; the order-detail link is
                // read here for its orderId alone.
                if (url.contains("jkxe://app") && !url.contains("jkxe://app?path=orderdetail")) {
                    openArouter(url);
                    return true;
                } else if (url.contains("jkxe://app?path=orderdetail")) {
                    Uri uri = Uri.parse(url);
                    String orderId = uri.getQueryParameter("orderId");
                    // This resolves to the String overload, which passes only orderId and ignores
                    // the type argument.
                    openOrderBaseActivity(1, orderId);
                    return true;
                }
                // The default implementation returns false, so any URL that matches nothing loads
                // in this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.d("WHURl22:", url);

                if (url.contains("finish()")) {
                    finishWEB = true;
                    EventBus.getDefault().post("updateOrder");
                    _mActivity.onBackPressed();
                    return true;
                } else if (url.contains("groupCoupon") && !url.contains("groupCouponIndex")) {
                    Intent intent = new Intent(getContext(), CheckStockActivity.class);
                    try {
                        int type = Integer.parseInt(Uri.parse(url).getQueryParameter("type"));
                        intent.putExtra("type", type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    return true;
                } else if (url.contains("groupCouponIndex")) {
                    Intent intent = new Intent(getContext(), CheckActivity.class);
                    startActivity(intent);
                    return true;
                } else if (url.contains("weixin://dl/business")) {
                    startAlipayActivity(url);
                    return true;
                } else if (url.contains("finishAll()")) {
                    finishWEB = true;
                    EventBus.getDefault().post("updateOrder");
                    _mActivity.onBackPressed();
                    return true;
                } else if (url.contains("logout()")) {
                    AppManager.getInstance().mainLoginOut();
                    return true;
                } else if (url.contains("queryOrderDetail")) {
                    EventBus.getDefault().post("updateOrder");
                    _mActivity.onBackPressed();
                    return true;
                } else if (url.contains("openBrowser")) {
                    try {
                        String url_data = url.substring(url.indexOf("(") + 1);
                        url_data = url_data.substring(0, url_data.length() - 1);

                        Uri uri = Uri.parse(url_data);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("goOrderIfo")) {
                    String url_data = url.substring(url.indexOf("(") + 1);
                    url_data = url_data.substring(0, url_data.length() - 1);

                    Order_model order_model = new Order_model();
                    order_model.setId(url_data);
                    order_model.setTitle("");
                    order_model.setOrderCategory(Integer.valueOf("0"));
                    Intent intent = new Intent(getContext(), OrderInfoWebActivity.class);
                    intent.putExtra("orderId", url_data);
                    startActivity(intent);
                    return true;
                } else if (url.contains("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("platformapi/startApp")) {
                    startAlipayActivity(url);
                    return true;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp")) {
                    startAlipayActivity(url);
                    return true;
                } else if (url.contains("h5/appraise/detail")) {
                    Intent intent = new Intent(_mActivity, JsWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("head", "true");
                    startActivity(intent);
                    return true;
                }

                if (url.startsWith("sms:") || url.startsWith("smsto:")
                        || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.contains("jkxe://app") && !url.contains("jkxe://app?path=orderdetail")) {
                    openArouter(url);
                    return true;
                } else if (url.contains("jkxe://app?path=orderdetail")) {
                    Uri uri = Uri.parse(url);
                    String orderId = uri.getQueryParameter("orderId");
                    openOrderBaseActivity(1, orderId);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Requests to other hosts go through untouched.
                if (!isOwnHost(request.getUrl()))
                    return super.shouldInterceptRequest(view, request);
                // Requests to the own domain without a session key get the default headers
                if (request.getRequestHeaders().get("skey") == null)
                    return super.shouldInterceptRequest(view, new WebResourceRequest() {
                        // The wrapper hands every property through from the original request
                        // except the headers.
                        @Override
                        public Uri getUrl() {
                            return request.getUrl();
                        }

                        @Override
                        public boolean isForMainFrame() {
                            return request.isForMainFrame();
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public boolean isRedirect() {
                            return request.isRedirect();
                        }

                        @Override
                        public boolean hasGesture() {
                            return request.hasGesture();
                        }

                        @Override
                        public String getMethod() {
                            return request.getMethod();
                        }

                        @Override
                        public Map<String, String> getRequestHeaders() {
                            // This is the only property that differs from the original request.
                            return JKX_HeaderUtil.getDefaultHeaders();
                        }
                    });
                // Requests to the host that already carry skey pass through unchanged.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the bar again and marks the load as started, so onPageFinished may update
                // the title.
                mProgressBar.setVisibility(View.VISIBLE);
                loadSuccess = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadSuccess) {
                    String title = view.getTitle();
                    // An empty title, or one containing "Error", leaves the toolbar text and the
                    // WebView and error-frame visibility as they were.
                    if (title != null && title.length() > 0 && !title.contains("Error")) {
                        mtitltView.setText(title);
                        mWebView.setVisibility(View.VISIBLE);
                        mFrameLayout.setVisibility(View.INVISIBLE);
                    }
                }
                // Index 0 in the back-forward list means there is no earlier page, so the close
                // button is hidden, since back already leaves the screen from here.
                boolean isFirstPage = view.copyBackForwardList().getCurrentIndex() == 0;
                if (isFirstPage)
                    closeBtn.setVisibility(View.INVISIBLE);
                else
                    closeBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
            }
        });
        // Compatibility mode lets some insecure subresources load on secure pages, the way common
        // browsers do.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Compares case-insensitively against the fixed domain or any subdomain of it. A host in upper
     * case passes after lowercasing, but a host that only ends with the domain text, with no dot
     * before it, does not.
     */
    private static boolean isOwnHost(Uri uri) {
        String host = uri == null ? null : uri.getHost();
        if (host == null)
            return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("jikexiu.com") || host.endsWith(".jikexiu.com");
    }

    /**
     * Parses an intent: style URI, then adds the browsable category and clears the component and
     * selector, so the target is resolved from the action, data and categories alone. Bad syntax,
     * or no app able to handle it, is caught and logged.
     */
    private void startAlipayActivity(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20000 && mFilePathCallback != null) {
            Uri[] results = null;
            // results stays null when the user cancels or returns no data, and a null value tells
            // the WebView that no file was chosen.
            if (resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // When several files are chosen, the array is filled from the ClipData items
                    // in order.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A single data string replaces any ClipData array, so a result with three
                    // clip items and a data string delivers one Uri.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mFilePathCallback.onReceiveValue(results);
            // Cleared so that a later result with the same request code is ignored instead of
            // calling a spent callback.
            mFilePathCallback = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // For example, presses at 1000 ms and 1200 ms differ by 200, which is at most 300, so the
        // second is swallowed and lastClickTime stays 1000; a press at 1350 differs by 350 and is
        // accepted.
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME)
            return true;

        lastClickTime = curClickTime;
        // After the close button or a finish link, back leaves the screen even if the page still
        // has history.
        if (finishWEB) {
            _mActivity.onBackPressed();
            return false;
        } else if (!mWebView.canGoBack()) {
            _mActivity.onBackPressed();
            return false;
        } else
            mWebView.goBack();
        return true;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The window resizes for the keyboard while the page is shown; onDestroyView switches it
        // back to pan.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
        if (mWebView != null) {
            // Releases the WebView; the view is not used after this point.
            mWebView.destroy();
        }
        // Undoes the registration from onCreateView, so no ImeiEvent reaches a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The mobile extra is an empty string when the model has no user extra info.
     */
    private void openOrderBaseActivity(int type, Order_model order_model) {
        Intent intent = new Intent(_mActivity, OrderFragmentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", order_model.getId());
        intent.putExtra("title", order_model.getTitle());
        intent.putExtra("mobile", order_model.getUserExinfo() == null ? "" : order_model.getUserExinfo().getMobile());
        intent.putExtra("orderCategory", order_model.getOrderCategory());
        intent.putExtra("status", order_model.getStatus());
        startActivity(intent);
    }

    public class JsApi {

        @JavascriptInterface
        public void scanIMEI(Object msg, CompletionHandler handler) {
            // Opens the scanner and keeps the handler; the reply comes later, when imeiWebData
            // receives an ImeiEvent.
            ARouter.getInstance().build("/app/qrcodeimei").navigation();
            iMeiHandler = handler;
        }

        @JavascriptInterface
        public void getLocation(Object msg, CompletionHandler handler) {
            LogUtils.d("getLocation");
            JSONObject jsonObject = new JSONObject();
            try {
                // The reply comes from location data saved in JkxSP, not from a new fix: code 200
                // with its fields, or code 800 with a failure message when nothing is saved; town
                // is always empty.
                GpsEntity entity = JkxSP.getInstance().getBdlocation();
                if (entity != null) {
                    jsonObject.put("code", 200);
                    jsonObject.put("lat", entity.lat);
                    jsonObject.put("lon", entity.lon);
                    jsonObject.put("province", entity.province);
                    jsonObject.put("city", entity.city);
                    jsonObject.put("district", entity.district);
                    jsonObject.put("town", "");
                    jsonObject.put("street", entity.street);
                } else {
                    jsonObject.put("code", 800);
                    jsonObject.put("msg", "数据获取失败");
                }
            } catch (Exception e) {
                // Any failure still produces a code 800 reply, so the page always gets an answer.
                e.printStackTrace();
                try {
                    jsonObject.put("code", 800);
                    jsonObject.put("msg", "数据获取失败");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // complete is called once for each getLocation call, whichever branch ran.
            handler.complete(jsonObject);
            LogUtils.d("getLocation", new Gson().toJson(jsonObject));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imeiWebData(ImeiEvent event) {
        LogUtils.d(event.imei);
        if (iMeiHandler != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 200);
                jsonObject.put("msg", "成功");
                jsonObject.put("info", event.imei);
                iMeiHandler.complete(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void openArouter(String url) {
        try {
            LogUtils.e("jacksss");
            Uri uri = Uri.parse(url);
            String path = uri.getQueryParameter("path");
            String mainPath = "jkxe://app/app/" + path + "?" + uri.getEncodedQuery();
            // Coupon links navigate only when orderId is not blank; otherwise nothing happens.
            if (path.contains("usecoupon")) {
                String orderId = uri.getQueryParameter("orderId");
                if (StringUtils.isNotBlank(orderId)) {
                    ARouter.getInstance().build(Uri.parse(mainPath)).navigation();
                }
            } else if (path.contains("webview")) {

                String url1 = uri.getQueryParameter("url");
                uri.getBooleanQueryParameter("login", false);
                // The route runs only when the url parameter is not blank.
                if (StringUtils.isNotBlank(url1)) {

                    ARouter.getInstance().build("/app/webview")
                            .withString("url", url1)
                            .navigation();
                }
            } else if (path.contains("home") || path.contains("orderlist") || path.contains("toollist") || path.contains("minelist")) {
                // Home maps to 0, orderlist to 1, toollist to 2 and minelist to 3. The event is
                // posted before navigating to the main screen.
                int type = 0;
                if (path.contains("home")) {
                    type = 0;
                } else if (path.contains("orderlist")) {
                    type = 1;
                } else if (path.contains("toollist")) {
                    type = 2;
                } else if (path.contains("minelist")) {
                    type = 3;
                }

                EventBus.getDefault().post(new ArouterEvent(type));
                ARouter.getInstance().build("/app/main").navigation();

            } else if (path.contains("rankinglist")) {
                // Missing date, region or topic parameters are passed on as null strings.
                String rankingListDate = uri.getQueryParameter("date");
                String rankingListPlace = uri.getQueryParameter("region");
                String rankingListTheme = uri.getQueryParameter("topic");

                ARouter.getInstance().build("/app/rankings")
                        .withString("date", rankingListDate)
                        .withString("region", rankingListPlace)
                        .withString("topic", rankingListTheme)
                        .navigation();
            } else if (path.contains("promotion")) {
                ARouter.getInstance().build("/app/promotion")
                        .navigation();
            } else if (path.contains("announcement")) {
                //公告列表
                ARouter.getInstance().build("/app/notices")
                        .navigation();

            } else if (path.contains("setting")) {
                // The settings route always receives id 2.
                ARouter.getInstance().build("/app/settingss").withInt("id", 2).navigation();
            } else if (path.contains("accessories")) {
                //配件

                LogUtils.e("----------", uri);
                // Each of these seven parameters is passed to the accessories route as a string,
                // or as null when it is missing.
                String scene = uri.getQueryParameter("scene");
                String outEngineerId = uri.getQueryParameter("outEngineerId");
                String orderId = uri.getQueryParameter("orderId");
                String requestId = uri.getQueryParameter("requestId");
                String whType = uri.getQueryParameter("whType");
                String audit = uri.getQueryParameter("audit");
                String canChooseOther = uri.getQueryParameter("canChooseOther");

                ARouter.getInstance().build("/app/accessories")
                        .withString("canChooseOther", canChooseOther)
                        .withString("scene", scene)
                        .withString("outEngineerId", outEngineerId)
                        .withString("orderId", orderId)
                        .withString("requestId", requestId)
                        .withString("whType", whType)
                        .withString("audit", audit)
                        .navigation();
            } else if (path.equals("backToOrderDetail")) {
                EventBus.getDefault().post(new FinishEvent());
            } else if (path.contains("workCardDetail")) {
                String orderId = uri.getQueryParameter("orderId");
                ARouter.getInstance().build("/app/workCardDetail")
                        .withString("orderId", orderId)
                        .navigation();
            } else if (path.contains("confirmWorkCard")) {
                String orderId = uri.getQueryParameter("orderId");
                // Opens the work-card screen for the order, then finishes the host activity.
                ElecXUtils.openElec(getActivity(), orderId);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // Paths that match no branch are routed through the rebuilt mainPath URI.
                ARouter.getInstance().build(Uri.parse(mainPath)).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only orderId is passed on; the type argument is not used.
     */
    private void openOrderBaseActivity(int type, String orderId) {
        Intent intent = new Intent(getContext(), OrderFragmentActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }


    /**
     * Submits consent with the current coordinates. Code 200 sets APP.agreeXy and finishes the
     * host activity; any other code shows the server message in a toast, and a request error shows
     * a retry toast. Both paths dismiss the HUD.
     */
    private void agreeSave() {

        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据上传中...");

        // The coordinates are read at the moment of submission, from NewLocationService.
        double lat = NewLocationService.getCurrentLat();
        double lon = NewLocationService.getCurrentLng();
        hud.show();

        JKX_API.getInstance().agreeSave(lat, lon,new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.getCode() == 200) {
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                    APP.agreeXy=true;
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }
                if(hud!=null){
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(hud!=null){
                    hud.dismiss();
                }
                ToastUtils.showShort("提交失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
