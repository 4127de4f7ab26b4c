/*
 * Marks a field with two required strings, value and key, retained at runtime so reflection can
 * read them.
 */
package com.brabelor.uco.dataintegration.support.api.fun;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PretDesc {
    String value();
    String key();
}
