// Replaces SmartRefreshLayout 1.x header part (com.scwang.smartrefresh.header), not served by any registry: MaterialHeader.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Header with a Material progress ring in the colors given by {@link #setColorSchemeColors}.
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final CircularProgressDrawable mProgress;
    private final ImageView mCircleView;
    private boolean mSchemeSet = false;

    public MaterialHeader(Context context) {
        super(context);
        mProgress = new CircularProgressDrawable(context);
        mProgress.setStyle(CircularProgressDrawable.DEFAULT);
        mProgress.setBackgroundColor(Color.WHITE);
        mProgress.setColorSchemeColors(Color.BLACK);
        mCircleView = new ImageView(context);
        mCircleView.setImageDrawable(mProgress);
        int size = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        addView(mCircleView, new LayoutParams(size, size, Gravity.CENTER));
        showState(RefreshState.None);
    }

    public MaterialHeader setColorSchemeColors(@ColorInt int... colors) {
        mSchemeSet = true;
        mProgress.setColorSchemeColors(colors);
        mCircleView.invalidate();
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (!mSchemeSet && colors.length > 1) {
            mProgress.setColorSchemeColors(colors[1]);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        showState(newState);
    }

    /**
     * In this stub the ring's arc is fixed for each state: 0.4, 0.8 at release, or 0.75 while
     * refreshing. The library's header instead grows the arc with the pull distance as the user
     * drags.
     */
    private void showState(RefreshState newState) {
        boolean refreshing = newState == RefreshState.Refreshing;
        mProgress.setArrowEnabled(!refreshing);
        mProgress.setStartEndTrim(0f, refreshing ? 0.75f : newState == RefreshState.ReleaseToRefresh ? 0.8f : 0.4f);
        mCircleView.setVisibility(newState == RefreshState.None ? View.INVISIBLE : View.VISIBLE);
        mCircleView.invalidate();
    }
}
