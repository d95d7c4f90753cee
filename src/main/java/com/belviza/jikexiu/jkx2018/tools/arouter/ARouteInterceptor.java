/*
 * ARouter interceptor that blocks every route in the group "needlogin" and lets all other routes
 * continue unchanged.
 */
package com.belviza.jikexiu.jkx2018.tools.arouter;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 登录拦截
 */
@Interceptor(name = "登录拦截", priority = 1)
public class ARouteInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("needlogin".equals(postcard.getGroup())) {
            Log.e("你需要登录", "你需要登录");
            // Interrupting hands the exception to the navigation's failure path, so the target
            // page is never opened.
            callback.onInterrupt(new RuntimeException("你需要登录"));
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {

    }
}
