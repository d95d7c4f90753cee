package com.belviza.jikexiu.jkx2018.tools.NetWork;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response (status, time and up to 1 MB of the body) through LogUtils.
 */
public class LoggerInterceptor implements Interceptor {

    private static final String TAG = "JKX_HTTP";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.d(TAG, request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000;
        LogUtils.d(TAG, response.code() + " " + request.url() + " (" + ms + "ms) "
                + response.peekBody(1024 * 1024).string());
        return response;
    }
}
