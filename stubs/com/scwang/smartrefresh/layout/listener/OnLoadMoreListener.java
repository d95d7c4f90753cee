// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the layout starts loading more (pulled up at the end, or scrolled to the end). */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
