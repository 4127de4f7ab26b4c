// Stand-in for the maker's annotation com.brabelor.framework.log.annotations.OperLogParam: marks the request parameter an operation log is taken from.
package com.brabelor.framework.log.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface OperLogParam {
}
