// Stand-in for the maker's class com.brabelor.fast.web.framework.annotation.RequestMapping: maps a URL to a class or method.
package com.brabelor.fast.web.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface RequestMapping {
	String value() default "";
}
