/*
 * Binds HomeFragment's @BindView fields and click handler to views found under a given root view,
 * and undoes the binding in unbind. The constructor looks up each view by id and fails at bind
 * time if a view is missing or has the wrong type. It sends clicks on both grab layouts to
 * onViewClicked. unbind clears the target and every field, so a second call throws.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviza.jikexiu.jkx2018.ui.view.home.HomeFlavView;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Kept only so that unbind can remove the click listeners set on these two views.
     */
    private View viewHomeFlav;
    private View viewHomeFlav2;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTvTitleName'", TextView.class);
        target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'tvStatusBar'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mTvGrabFlav = Utils.findRequiredViewAsType(source, R.id.garb_flav_tv, "field 'mTvGrabFlav'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_flav, "field 'homeFlav' and method 'onViewClicked'");
        target.homeFlav = Utils.castView(view, R.id.home_flav, "field 'homeFlav'", HomeFlavView.class);
        viewHomeFlav = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has run
        // once more, and then passes the click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_flav2, "field 'mRelXGrab' and method 'onViewClicked'");
        target.mRelXGrab = Utils.castView(view, R.id.home_flav2, "field 'mRelXGrab'", RelativeLayout.class);
        viewHomeFlav2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvGrabFlav2 = Utils.findRequiredViewAsType(source, R.id.garb_flav_tv2, "field 'mTvGrabFlav2'", TextView.class);
        target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.home_loading_img, "field 'mLoadingImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A non-null target marks a live binding; clearing it first makes a second unbind throw
        // instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleName = null;
        target.tvStatusBar = null;
        target.mRecycleView = null;
        target.smartRefreshLayout = null;
        target.mTvGrabFlav = null;
        target.homeFlav = null;
        target.mRelXGrab = null;
        target.mTvGrabFlav2 = null;
        target.mLoadingImg = null;

        // Removing the listeners drops the inner classes that still hold the fragment through
        // their captured target.
        viewHomeFlav.setOnClickListener(null);
        viewHomeFlav = null;
        viewHomeFlav2.setOnClickListener(null);
        viewHomeFlav2 = null;
    }
}
