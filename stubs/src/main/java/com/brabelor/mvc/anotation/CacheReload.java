// Stand-in for the maker's annotation com.brabelor.mvc.anotation.CacheReload: marks a service method after which the platform reloads its cached data; kept at run time for the platform to read.
package com.brabelor.mvc.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheReload {
}
