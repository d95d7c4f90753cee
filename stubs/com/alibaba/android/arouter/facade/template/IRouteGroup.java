// Replaces ARouter's IRouteGroup (com.alibaba:arouter-api): the generated route table of one group.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    /** Puts path → route of every route of the group. */
    void loadInto(Map<String, RouteMeta> atlas);
}
