/*
 * Holds one static debug flag, set to false and final, so never reassigned.
 */
package com.liulishuo.lingodarwin;

public final class AppFlags {
    public static final Boolean debugEnabled = false;
}
