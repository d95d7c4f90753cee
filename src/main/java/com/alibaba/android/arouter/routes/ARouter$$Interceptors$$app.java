/*
 * Registers ARouteInterceptor with the router under key 1, which ARouter treats as the
 * interceptor's priority. Any other class put under key 1 in this map would replace it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.belviza.jikexiu.jkx2018.tools.arouter.ARouteInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, ARouteInterceptor.class);
  }
}
