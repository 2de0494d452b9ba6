/*
 * Two lookup tables indexed by VerifyMobileApi.Status ordinal, built once when the class loads; in
 * both, Free, Bound and OAuthBindable map to 1, 2 and 3.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

import com.liulishuo.russell.VerifyMobileApi;

// Maps VerifyMobileApi.Status ordinals to switch case indexes.
public final class PhoneAuthStatusMap {
    /**
     * Sized to the enum's constant count, so any constant not assigned below keeps 0, which
     * matches no case number.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[VerifyMobileApi.Status.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[VerifyMobileApi.Status.Free.ordinal()] = 1;
        $EnumSwitchMapping$0[VerifyMobileApi.Status.Bound.ordinal()] = 2;
        $EnumSwitchMapping$0[VerifyMobileApi.Status.OAuthBindable.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[VerifyMobileApi.Status.values().length];
        $EnumSwitchMapping$1[VerifyMobileApi.Status.Free.ordinal()] = 1;
        $EnumSwitchMapping$1[VerifyMobileApi.Status.Bound.ordinal()] = 2;
        $EnumSwitchMapping$1[VerifyMobileApi.Status.OAuthBindable.ordinal()] = 3;
    }
}
