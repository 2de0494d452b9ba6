/*
 * Lookup from ActivityType.Enum ordinal to case number: INTONATION_IN_GROUP is 1, while
 * INTONATION_IN_GROUP_S and all other types stay 0.
 */
package com.liulishuo.engzo.bell.business.model.activitydata;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;

public final class IntonationInGroupMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        int[] mapping = new int[ActivityType.Enum.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[ActivityType.Enum.INTONATION_IN_GROUP.ordinal()] = 1;
    }
}
