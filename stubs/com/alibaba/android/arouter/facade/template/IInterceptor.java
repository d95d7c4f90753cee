// Replaces ARouter's IInterceptor (com.alibaba:arouter-api): a step every navigation passes.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

/**
 * Decides whether a navigation goes on: call callback.onContinue(postcard) to let it pass or
 * callback.onInterrupt(exception) to stop it. init(Context) comes from IProvider.
 */
public interface IInterceptor extends IProvider {
    void process(Postcard postcard, InterceptorCallback callback);
}
