/*
 * Three public integer constants named background, callback and status.
 */
package com.liulishuo.lingodarwin.center;

public class StateIds {
    public static final int background = 69;

    public static final int callback = 12;

    public static final int status = 14;
}
