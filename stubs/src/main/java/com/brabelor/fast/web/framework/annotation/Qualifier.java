// Stand-in for the maker's class com.brabelor.fast.web.framework.annotation.Qualifier: names the bean a field is injected with.
package com.brabelor.fast.web.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Qualifier {
	String value() default "";
}
