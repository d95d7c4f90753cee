// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: the common part of ClassicsHeader and ClassicsFooter.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A row with a progress ring and a text that tells the state of the pull.
 */
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout {

    protected final ImageView mProgressView;
    protected final TextView mTitleText;
    protected final CircularProgressDrawable mProgressDrawable;

    public InternalClassics(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mProgressDrawable = new CircularProgressDrawable(context);
        mProgressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        mProgressDrawable.setColorSchemeColors(Color.GRAY);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        int size = dp(20);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = dp(10);
        addView(mProgressView, progressParams);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(Color.GRAY);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showState(RefreshState.None);
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The text shown in this state. */
    protected abstract String textFor(RefreshState state);

    /** Sets the width and height of the progress ring, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float dp) {
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = dp(dp);
        mProgressView.setLayoutParams(params);
        return (T) this;
    }

    @NonNull
    public View getView() {
        return this;
    }

    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
            mProgressDrawable.setColorSchemeColors(colors[1]);
        }
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        showState(newState);
    }

    private void showState(RefreshState state) {
        mTitleText.setText(textFor(state));
        // The ring is never started, so while Refreshing or Loading it shows a still three-quarter
        // arc, unlike SmartRefreshLayout, whose progress icon spins during these states.
        boolean working = state == RefreshState.Refreshing || state == RefreshState.Loading;
        boolean released = state == RefreshState.ReleaseToRefresh || state == RefreshState.ReleaseToLoad;
        mProgressDrawable.setArrowEnabled(!working);
        mProgressDrawable.setStartEndTrim(0f, working ? 0.75f : released ? 0.9f : 0.5f);
        mProgressView.setVisibility(state == RefreshState.None ? View.INVISIBLE : View.VISIBLE);
    }
}
