// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the layout starts refreshing (pulled down and released, or autoRefresh). */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
