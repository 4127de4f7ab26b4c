// Stand-in for the maker's class com.brabelor.fast.web.framework.annotation.RequestAttribute: binds a request attribute to a parameter.
package com.brabelor.fast.web.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface RequestAttribute {
}
