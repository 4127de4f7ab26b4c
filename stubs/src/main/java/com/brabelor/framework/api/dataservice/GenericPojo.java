// Stand-in for the maker's class com.brabelor.framework.api.dataservice.GenericPojo: names the pojo class a data service serves.
package com.brabelor.framework.api.dataservice;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GenericPojo {
    Class<?> pojo();
}
