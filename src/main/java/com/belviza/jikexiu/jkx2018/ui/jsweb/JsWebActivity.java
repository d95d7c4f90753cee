/*
 * Hosts JsDWebFragment full screen under the ARouter path "/app/webview". onCreate copies the url,
 * title and head extras into a new bundle for the fragment and loads the fragment into
 * fl_agent_web_root. The activity is subscribed to EventBus from onCreate to onDestroy. During
 * that time it forwards each ImeiEvent to the fragment and finishes itself on any FinishEvent.
 */
package com.belviza.jikexiu.jkx2018.ui.jsweb;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.FinishEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.ImeiEvent;
import com.jikexiu.android.engineer.R;
import com.jude.swipbackhelper.SwipeBackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/webview")
public class JsWebActivity extends BaseBackActivity {

    private String mUrl;
    private String mTitle;
    private String isHead;


    private JsDWebFragment jsDWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_web);
        EventBus.getDefault().register(this);
        // Swipe-to-go-back is turned off, so leaving the page relies on other navigation.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);

        // On Android M and later, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // If the intent carries no extras, data is null and the exception is caught here; no
        // fragment is loaded and jsDWebFragment stays null.
        try {

            if (getIntent() != null) {
                Bundle data = getIntent().getExtras();
                // The cast requires each extra to be a String; any other type throws
                // ClassCastException, which the catch block below absorbs.
                mUrl = (String) data.get("url");
                mTitle = (String) data.get("title");
                isHead = (String) data.get("head");
                Log.d("WHH", mUrl);
            }

            Bundle bundle = new Bundle();
            bundle.putString("url", mUrl);
            bundle.putString("title", mTitle);
            bundle.putString("head", isHead);
            jsDWebFragment = JsDWebFragment.getInstance(bundle);
            loadRootFragment(R.id.fl_agent_web_root, jsDWebFragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imeiData(ImeiEvent event) {
        // Covers events that arrive after onCreate failed to create the fragment.
        if (jsDWebFragment != null) {
            jsDWebFragment.imeiData(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(FinishEvent event) {
        finish();
    }

}
