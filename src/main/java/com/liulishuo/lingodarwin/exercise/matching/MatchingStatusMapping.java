/*
 * Both tables are sized by values().length, so every ordinal indexes in range, and any status not
 * assigned below reads 0. For example, FEEDBACK_RIGHT.ordinal() looks up 3 in either table.
 */
package com.liulishuo.lingodarwin.exercise.matching;

// Maps MatchingItemStatus ordinals to the branch indices of two when expressions.
public final class MatchingStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[MatchingItemStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[MatchingItemStatus.MATCHED.ordinal()] = 1;
        $EnumSwitchMapping$0[MatchingItemStatus.UNMATCHED.ordinal()] = 2;
        $EnumSwitchMapping$0[MatchingItemStatus.FEEDBACK_RIGHT.ordinal()] = 3;
        $EnumSwitchMapping$0[MatchingItemStatus.FEEDBACK_MATCHED_WRONG.ordinal()] = 4;
        $EnumSwitchMapping$0[MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG.ordinal()] = 5;
        // The second table is allocated here instead of at its declaration, but it gets the same 1
        // to 5 entries as the first.
        $EnumSwitchMapping$1 = new int[MatchingItemStatus.values().length];
        $EnumSwitchMapping$1[MatchingItemStatus.MATCHED.ordinal()] = 1;
        $EnumSwitchMapping$1[MatchingItemStatus.UNMATCHED.ordinal()] = 2;
        $EnumSwitchMapping$1[MatchingItemStatus.FEEDBACK_RIGHT.ordinal()] = 3;
        $EnumSwitchMapping$1[MatchingItemStatus.FEEDBACK_MATCHED_WRONG.ordinal()] = 4;
        $EnumSwitchMapping$1[MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG.ordinal()] = 5;
    }
}
