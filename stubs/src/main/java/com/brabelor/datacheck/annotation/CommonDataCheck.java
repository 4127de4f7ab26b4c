// Stand-in for the maker's annotation com.brabelor.datacheck.annotation.CommonDataCheck: asks the data checks of a group (e.g. Delete) for a service method.
package com.brabelor.datacheck.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.brabelor.datacheck.enums.CheckFuncGroup;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommonDataCheck {
	CheckFuncGroup checkFuncGroup();
}
