/*
 * Maps each AchievementType ordinal to a small case number for switching: UPGRADE to 1, SPECIAL to
 * 2, UNKNOWN to 3.
 */
package com.liulishuo.lingodarwin.profile.achievement;

import com.liulishuo.lingodarwin.profile.profile.model.AchievementType;

public final class AchievementTypeSwitchMap {
    /**
     * Sized by the enum's constant count; any constant not assigned in the static block keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AchievementType.values().length];

    static {
        $EnumSwitchMapping$0[AchievementType.UPGRADE.ordinal()] = 1;
        $EnumSwitchMapping$0[AchievementType.SPECIAL.ordinal()] = 2;
        $EnumSwitchMapping$0[AchievementType.UNKNOWN.ordinal()] = 3;
    }
}
