// Stand-in for the maker's annotation com.brabelor.framework.api.restful.annotations.ControllerMixArgu: marks a VO whose fields carry the arguments of a linked controller method.
package com.brabelor.framework.api.restful.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ControllerMixArgu {
}
