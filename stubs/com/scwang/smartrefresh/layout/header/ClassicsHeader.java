// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: ClassicsHeader.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Header with a progress ring and a text: pull down, release, refreshing.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                return "释放立即刷新";
            case Refreshing:
                return "正在刷新...";
            default:
                return "下拉可以刷新";
        }
    }
}
