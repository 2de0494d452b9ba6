/*
 * Lookup table indexed by VerifyMobileApi.Status ordinal and filled once at class load; unlike
 * PhoneAuthStatusMap, Bound maps to 1, Free to 2 and OAuthBindable to 3.
 */
package com.liulishuo.russell.ui.real_name;

import com.liulishuo.russell.VerifyMobileApi;

// Maps VerifyMobileApi.Status ordinals to switch case indexes.
public final class RealNameStatusMap {
    public static final int[] $EnumSwitchMapping$0 = new int[VerifyMobileApi.Status.values().length];

    static {
        $EnumSwitchMapping$0[VerifyMobileApi.Status.Bound.ordinal()] = 1;
        $EnumSwitchMapping$0[VerifyMobileApi.Status.Free.ordinal()] = 2;
        $EnumSwitchMapping$0[VerifyMobileApi.Status.OAuthBindable.ordinal()] = 3;
    }
}
