/*
 * Holds one true Boolean constant and four false ones, each of the last three initialised from the
 * one declared before it.
 */
package com.liulishuo.lingodarwin.center;

public final class BooleanFlags {
    public static final Boolean defaultFlag = false;
    public static final Boolean enabledFlag = true;
    public static final Boolean copiedDefaultFlag = defaultFlag;
    public static final Boolean copiedCopiedFlag = copiedDefaultFlag;
    public static final Boolean copiedCopiedDefaultFlag = copiedCopiedFlag;
}
