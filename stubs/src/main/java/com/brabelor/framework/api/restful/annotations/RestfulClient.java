// Stand-in for the maker's annotation com.brabelor.framework.api.restful.annotations.RestfulClient: names the service implementation a REST controller interface is served by.
package com.brabelor.framework.api.restful.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.brabelor.framework.api.distributed.ProductLine;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestfulClient {
	String serviceId() default "";

	String impl() default "";

	Class<?> interfaceClass() default Object.class;

	ProductLine productLine() default ProductLine.FAST;

	String serviceMapId() default "";

	String menuId() default "";
}
