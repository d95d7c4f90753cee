// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: RefreshHeader.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The view shown above the content while it is pulled down and while refreshing.
 */
public interface RefreshHeader {
    @NonNull
    View getView();

    /** colors[0] is the background, colors[1] (if given) the foreground. */
    void setPrimaryColors(@ColorInt int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
