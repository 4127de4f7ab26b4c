// Stand-in for the maker's class com.brabelor.fast.web.framework.annotation.ResponseBody: the return value is written to the response as JSON.
package com.brabelor.fast.web.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ResponseBody {
}
