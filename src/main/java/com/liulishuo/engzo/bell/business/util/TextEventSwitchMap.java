/*
 * Holds a second ordinal-to-branch table for RichTextTokenParser.EventType, covering twelve event
 * types with numbers separate from StressEventSwitchMap.
 */
package com.liulishuo.engzo.bell.business.util;

public final class TextEventSwitchMap {
    // Maps event type ordinals to branch indices of a when expression.
    public static final int[] $EnumSwitchMapping$0 = new int[RichTextTokenParser.EventType.values().length];

    static {
        // TEXT is branch 1 here but 11 in StressEventSwitchMap, so each table fits only the code
        // that reads it and the two cannot be swapped.
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.TEXT.ordinal()] = 1;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.FOCUS_MARK.ordinal()] = 2;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.RISE.ordinal()] = 3;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.FALL.ordinal()] = 4;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.SYLLABLE_STRESS_MASK.ordinal()] = 5;
        // WORD_STRESS_MARK gets a branch here, while the stress table leaves it at 0.
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.WORD_STRESS_MARK.ordinal()] = 6;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.WEAK_START.ordinal()] = 7;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.WEAK_END.ordinal()] = 8;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.LINKING_START.ordinal()] = 9;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.LINKING_END.ordinal()] = 10;
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.PAUSE.ordinal()] = 11;
        // Any event type not listed here keeps the default 0 and matches no numbered branch.
        $EnumSwitchMapping$0[RichTextTokenParser.EventType.LOSS_OF_PLOSION_MARK.ordinal()] = 12;
    }
}
