/*
 * Marks a request field holding a file path that FieldEntryUtil checks exists; a non-empty
 * paramName replaces the field name.
 */
package com.pingan.jkframe.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface FileField {
    String paramName() default "";
}
