// Stand-in for the maker's annotation com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu: names the VO field a service method parameter travels in.
package com.brabelor.framework.api.restful.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface LinkControllerMethodArgu {
	String value() default "";
}
