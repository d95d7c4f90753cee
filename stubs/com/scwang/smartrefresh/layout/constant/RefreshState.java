// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: RefreshState.
package com.scwang.smartrefresh.layout.constant;

/**
 * State of a {@link com.scwang.smartrefresh.layout.SmartRefreshLayout}.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading;

    public boolean isHeader() {
        return this == PullDownToRefresh || this == ReleaseToRefresh || this == Refreshing;
    }
}
