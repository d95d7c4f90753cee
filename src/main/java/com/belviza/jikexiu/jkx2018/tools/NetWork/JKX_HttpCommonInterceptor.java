/*
 * Copies each header pair collected by the Builder onto every outgoing request before passing it
 * down the chain.
 */
package com.belviza.jikexiu.jkx2018.tools.NetWork;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the header params given to its Builder to every request.
 */
public class JKX_HttpCommonInterceptor implements Interceptor {

    /**
     * Keeps insertion order; adding the same key twice keeps the last value.
     */
    private final Map<String, String> mHeaderParamsMap = new LinkedHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : mHeaderParamsMap.entrySet()) {
            // header() replaces any header of the same name already on the request.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final JKX_HttpCommonInterceptor mInterceptor = new JKX_HttpCommonInterceptor();

        public Builder addHeaderParams(String key, String value) {
            mInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        /**
         * Returns the same instance the Builder fills, so later addHeaderParams calls still change
         * it.
         */
        public JKX_HttpCommonInterceptor build() {
            return mInterceptor;
        }
    }
}
