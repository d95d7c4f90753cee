// Replaces ARouter's InterceptorCallback (com.alibaba:arouter-api): how an interceptor lets a navigation go on or stops it.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface InterceptorCallback {
    /** Passes the postcard on to the next interceptor, or to the navigation after the last one. */
    void onContinue(Postcard postcard);

    /** Stops the navigation; the caller's callback gets onInterrupt. */
    void onInterrupt(Throwable exception);
}
