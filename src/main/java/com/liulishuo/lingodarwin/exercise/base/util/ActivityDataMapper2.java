/*
 * Exposes one shared ActivityDataMapper instance; the private constructor prevents creating
 * others.
 */
package com.liulishuo.lingodarwin.exercise.base.util;

public final class ActivityDataMapper2 extends ActivityDataMapper {
    public static final ActivityDataMapper2 instance = new ActivityDataMapper2();

    private ActivityDataMapper2() {
    }
}
