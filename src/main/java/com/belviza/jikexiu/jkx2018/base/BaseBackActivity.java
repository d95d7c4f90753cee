package com.belviza.jikexiu.jkx2018.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jude.swipbackhelper.SwipeBackHelper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the screens that set their own layout and host Fragmentation fragments. Swipe-back is
 * on; a screen turns it off with SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false).
 */
public class BaseBackActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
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
     * Work runs on the io scheduler and results come on the main thread.
     */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
