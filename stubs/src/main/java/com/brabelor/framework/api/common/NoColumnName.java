// Stand-in for the maker's annotation com.brabelor.framework.api.common.NoColumnName: marks a pojo property that is not a table column.
package com.brabelor.framework.api.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface NoColumnName {
}
