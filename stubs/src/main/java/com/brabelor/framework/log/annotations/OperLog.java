// Stand-in for the maker's annotation com.brabelor.framework.log.annotations.OperLog: marks a service method for the operation log (Ignore: not logged).
package com.brabelor.framework.log.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface OperLog {
	boolean Ignore() default false;
}
