/*
 * Builds a vertical LinearLayout holding one DWebView, created and configured by whichever of the
 * three constructors runs, since they all reach init. Configuration enables JavaScript, DOM
 * storage, database and app caches in the app cache directory, and geolocation. It also appends an
 * app-version tag to the user agent and blocks file URLs from reaching other origins. The
 * navigation and loadUrl methods check the web view for null first. The loadUrl methods print and
 * swallow any exception thrown while loading. getWebView hands the underlying DWebView to callers
 * that need direct access.
 */
package com.belviza.jikexiu.jkx2018.ui.jsweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.AppUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.tencent.smtt.sdk.WebSettings;

import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * WebView
 */
public class LoadWebView extends LinearLayout {
    private DWebView mWebView;

    public LoadWebView(Context context) {
        this(context, null);
    }

    public LoadWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        initWebView(context);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {
        mWebView = new DWebView(context);
        // Remote inspection of web contents is enabled only when the app is a debug build.
        DWebView.setWebContentsDebuggingEnabled(AppUtils.isAppDebug());
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setDomStorageEnabled(true);
        // Long.MAX_VALUE leaves the app cache size effectively unbounded.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置允许访问文件数据
        webSetting.setAllowFileAccess(true);

        //开启应用程序缓存
        webSetting.setAppCacheEnabled(true);
        //数据库缓存目录
        String cacheDirPath = context.getCacheDir().getAbsolutePath();
        // The same cache-directory path serves both the database and the app cache.
        webSetting.setDatabasePath(cacheDirPath);
        //设置应用缓存目录
        webSetting.setAppCachePath(cacheDirPath);

        //开启数据库缓存
        webSetting.setDatabaseEnabled(true);
        // 缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //其他细节操作
        webSetting.setSupportZoom(false); //不支持缩放
        // Geolocation permission data is kept in the app-private "database" directory, separate
        // from the cache directory used above.
        String databasePath = APP.getAppContext().getDir("database", Context.MODE_PRIVATE).getPath();

        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(databasePath);

        //用户代理
        String code = "/" + AppUtils.getAppVersionCode() + " jkx.app.android/jkx.app.android_" + AppUtils.getAppVersionCode() + " user_agent";

        // The tag is appended with no separating space; for example, version code 42 adds "/42
        // jkx.app.android/jkx.app.android_42 user_agent" to the default agent.
        String userAgentString = webSetting.getUserAgentString();
        userAgentString += code;
        webSetting.setUserAgentString(userAgentString);

        // setAllowFileAccess above still allows file URLs themselves, but on JELLY_BEAN and later,
        // pages loaded from file URLs cannot read other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
        }

        // A height of 0 with weight 1 makes the web view fill all vertical space left in this
        // layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(mWebView, layoutParams);

    }

    public void goForward() {
        // The guard turns the call into a no-op when there is no forward history.
        if (canGoForward()) {
            mWebView.goForward();
        }
    }

    public boolean canGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * 加载网页
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Load failures are printed and swallowed, so callers get no signal that the page did not
        // load.
        if (mWebView != null) {
            try {
                mWebView.loadUrl(url, additionalHttpHeaders);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载网页
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            try {
                mWebView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DWebView getWebView() {
        return mWebView;
    }

}
