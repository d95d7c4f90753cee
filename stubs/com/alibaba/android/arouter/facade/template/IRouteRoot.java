// Replaces ARouter's IRouteRoot (com.alibaba:arouter-api): the generated index of a module's groups.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IRouteRoot {
    /** Puts group name → class of that group's table. */
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
