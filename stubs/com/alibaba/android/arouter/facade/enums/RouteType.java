// Replaces ARouter's RouteType (com.alibaba:arouter-annotation): the kind of a route's destination.
package com.alibaba.android.arouter.facade.enums;

public enum RouteType {
    ACTIVITY,
    FRAGMENT
}
