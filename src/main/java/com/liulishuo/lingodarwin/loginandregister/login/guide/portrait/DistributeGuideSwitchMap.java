/*
 * Lookup tables that turn an enum constant's ordinal into a small case number for branching:
 * Distribute.Type has one mapped constant (DARWIN to 1) and GuideType has three. Any ordinal left
 * unset holds 0, which matches no numbered case.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.portrait;

import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideType;
import com.liulishuo.lingodarwin.loginandregister.login.model.Distribute;

// Ordinal-to-case tables for when-expressions over Distribute.Type and GuideType.
public final class DistributeGuideSwitchMap {
    /**
     * The array is sized by the enum's constant count, so every ordinal falls inside it.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Distribute.Type.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[Distribute.Type.DARWIN.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[GuideType.values().length];
        $EnumSwitchMapping$1[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 1;
        $EnumSwitchMapping$1[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 2;
        $EnumSwitchMapping$1[GuideType.NEW_USER.ordinal()] = 3;
    }
}
