// Replaces ARouter's IInterceptorGroup (com.alibaba:arouter-api): the generated table of a module's interceptors.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IInterceptorGroup {
    /** Puts priority → interceptor class. */
    void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors);
}
