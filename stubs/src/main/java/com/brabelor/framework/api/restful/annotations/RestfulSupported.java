// Stand-in for the maker's annotation com.brabelor.framework.api.restful.annotations.RestfulSupported: marks a service interface as reachable over REST.
package com.brabelor.framework.api.restful.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestfulSupported {
}
