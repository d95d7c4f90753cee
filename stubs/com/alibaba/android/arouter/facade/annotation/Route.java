// Replaces ARouter's annotation (com.alibaba:arouter-annotation) @Route: marks a page with its route path.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Route path of an activity or fragment, for example "/app/main". The first segment is the group.
 * The route tables in com.alibaba.android.arouter.routes list the annotated classes.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String path();
}
