/*
 * Annotates a base type with the subclass used when JSON lacks a _TYPE field or names an unknown
 * class; Null means none.
 */
package com.pingan.jkframe.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface InheritanceMeta {

    public Class<?> defaultType() default Null.class;
    
    public static final String TYPE_FIELD = "_TYPE";
}
