/*
 * A method marker kept at runtime whose value is the name page JavaScript uses to reach that
 * bridge method.
 */
package com.liulishuo.lingoweb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JavascriptMethod {
    String value();
}
