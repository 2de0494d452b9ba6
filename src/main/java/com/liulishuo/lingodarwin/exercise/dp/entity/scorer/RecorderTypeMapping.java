package com.liulishuo.lingodarwin.exercise.dp.entity.scorer;

/**
 * ENGZO maps to branch 1 and TELIS to 2. Any other recorder type keeps 0.
 */
public final class RecorderTypeMapping {
    // Maps each recorder type's ordinal to its switch branch.
    public static final int[] $EnumSwitchMapping$0 = new int[DPScorerRecorder.RecorderType.values().length];

    static {
        $EnumSwitchMapping$0[DPScorerRecorder.RecorderType.ENGZO.ordinal()] = 1;
        $EnumSwitchMapping$0[DPScorerRecorder.RecorderType.TELIS.ordinal()] = 2;
    }
}
