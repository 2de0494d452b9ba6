/*
 * Integer ids for the bindable variables; each binding's setVariable compares the incoming id
 * against these constants to pick a setter.
 */
package com.liulishuo.overlord.learning;

public class BindingVariables {
    public static final int clickListener = 81;
    public static final int course = 79;
    public static final int startupPlanTextPart1 = 78;
    public static final int startupPlanTextPart2 = 82;
    public static final int startupPlanTextPart3 = 80;
}
