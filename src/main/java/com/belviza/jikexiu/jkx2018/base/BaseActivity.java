package com.belviza.jikexiu.jkx2018.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import butterknife.ButterKnife;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Screen base: onCreate sets the layout from getLayoutResource(), binds the ButterKnife views and
 * then runs initView(), initData() and initListener(). Swipe-back stays off until the screen calls
 * enableSwipeBack(). A tap outside the focused EditText hides the keyboard.
 */
public abstract class BaseActivity extends SupportActivity {

    protected Context mContext;
    /** A spinner made in onCreate, shown and dismissed by the screens. */
    protected KProgressHUD hud;
    /** Screen height in pixels. */
    protected int mHeightPixels;

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHeightPixels = getResources().getDisplayMetrics().heightPixels;
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * From API 23 the content is laid out under a transparent status bar with dark icons.
     */
    public void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Like initStatus(), but with light icons, for screens with a dark header.
     */
    public void initStatus2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Gives the status-bar spacer view the height of the status bar.
     */
    public void initStatusHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = StringUtils.getStateBar2(this);
        view.setLayoutParams(params);
    }

    /**
     * Lets the user leave the screen with a swipe from the edge.
     */
    public void enableSwipeBack() {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
    }

    /**
     * Work runs on the io scheduler and results come on the main thread.
     */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when v is an EditText and the touch lies outside it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            return !(event.getX() > l[0] && event.getX() < l[0] + v.getWidth()
                    && event.getY() > l[1] && event.getY() < l[1] + v.getHeight());
        }
        return false;
    }
}
