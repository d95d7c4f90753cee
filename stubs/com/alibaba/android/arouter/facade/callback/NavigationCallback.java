// Replaces ARouter's NavigationCallback (com.alibaba:arouter-api): reports how a navigation went.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    /** A route matched the path. */
    void onFound(Postcard postcard);

    /** No route matched the path. */
    void onLost(Postcard postcard);

    /** The destination was started. */
    void onArrival(Postcard postcard);

    /** An interceptor stopped the navigation. */
    void onInterrupt(Postcard postcard);
}
