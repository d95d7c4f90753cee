// Replaces ARouter's annotation (com.alibaba:arouter-annotation) @Interceptor: names an interceptor and its priority.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An interceptor of every navigation. A smaller priority runs earlier. The interceptor table
 * (ARouter$$Interceptors$$app) lists the annotated classes under their priority.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Interceptor {
    String name() default "";

    int priority();
}
