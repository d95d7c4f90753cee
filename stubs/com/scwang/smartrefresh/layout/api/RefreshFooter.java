// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: RefreshFooter.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The view shown below the content while it is pulled up and while loading more.
 */
public interface RefreshFooter {
    @NonNull
    View getView();

    /** colors[0] is the background, colors[1] (if given) the foreground. */
    void setPrimaryColors(@ColorInt int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
