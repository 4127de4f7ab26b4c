// Stand-in for the maker's annotation com.brabelor.framework.api.restful.annotations.LinkControllerMethod: links a service method to the controller method and argument VO that carry it over REST.
package com.brabelor.framework.api.restful.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LinkControllerMethod {
	String value() default "";

	Class<?>[] arguTypes() default {};
}
