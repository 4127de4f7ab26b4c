// Stand-in for the maker's class com.brabelor.fast.web.framework.annotation.Singleton: whether a controller instance is shared between requests.
package com.brabelor.fast.web.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Singleton {
	boolean value() default true;
}
