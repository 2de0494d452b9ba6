/*
 * Integer ids keyed by binding variable name, with _all fixed at 0; the others are scattered
 * between 3 and 76 and are not listed in numeric order.
 */
package com.liulishuo.lingodarwin.lt;

public class BindingIds {
    public static final int _all = 0;
    public static final int createdAt = 70;
    public static final int isFirstPass = 76;
    public static final int isNewHighestScore = 74;
    public static final int level = 3;
    public static final int maxUnlockLevel = 73;
    public static final int onBackListener = 26;
    public static final int onCloseListener = 71;
    public static final int percent = 75;
    public static final int result = 20;
    public static final int scoreLevel = 72;
    public static final int user = 67;
}
