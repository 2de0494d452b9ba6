/*
 * Maps each TYPE ordinal to a case number: LOGIN is 1, BIND_MOBILE is 2 and ONE_TAP is 3.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.view;

// Ordinal-to-case table for when-expressions over TYPE.
public final class TypeSwitchMap {
    /**
     * Every TYPE constant is assigned below, so no slot stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TYPE.values().length];

    static {
        $EnumSwitchMapping$0[TYPE.LOGIN.ordinal()] = 1;
        $EnumSwitchMapping$0[TYPE.BIND_MOBILE.ordinal()] = 2;
        $EnumSwitchMapping$0[TYPE.ONE_TAP.ordinal()] = 3;
    }
}
