// Stand-in for the maker's annotation com.brabelor.datacheck.annotation.DefaultDataCheck: asks the data check of a service method's records (default checks).
package com.brabelor.datacheck.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultDataCheck {
}
