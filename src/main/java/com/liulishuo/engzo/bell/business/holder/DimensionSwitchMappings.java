/*
 * Maps BellKnowledgePoint.Dimension ordinals to case numbers: PHONETICS is 1, SYLLABLE_STRESS 2,
 * INTONATION 3, LINKING 4 and RHYTHM 5. Any other dimension keeps 0, so a switch on this table
 * sends it to the fallback branch.
 */
package com.liulishuo.engzo.bell.business.holder;

import com.liulishuo.engzo.bell.proto.bell_kps.BellKnowledgePoint;

public final class DimensionSwitchMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        int[] mapping = new int[BellKnowledgePoint.Dimension.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[BellKnowledgePoint.Dimension.PHONETICS.ordinal()] = 1;
        $EnumSwitchMapping$0[BellKnowledgePoint.Dimension.SYLLABLE_STRESS.ordinal()] = 2;
        $EnumSwitchMapping$0[BellKnowledgePoint.Dimension.INTONATION.ordinal()] = 3;
        $EnumSwitchMapping$0[BellKnowledgePoint.Dimension.LINKING.ordinal()] = 4;
        $EnumSwitchMapping$0[BellKnowledgePoint.Dimension.RHYTHM.ordinal()] = 5;
    }
}
