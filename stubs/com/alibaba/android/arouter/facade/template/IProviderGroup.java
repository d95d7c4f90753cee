// Replaces ARouter's IProviderGroup (com.alibaba:arouter-api): the generated table of a module's services.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {
    /** Puts service interface name → route of its implementation. */
    void loadInto(Map<String, RouteMeta> providers);
}
