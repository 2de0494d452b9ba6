package com.liulishuo.overlord.course.adapter;

import com.liulishuo.vocabulary.api.PronounceStatus;

// Maps PronounceStatus ordinals to the branch indexes used by when expressions.
public final class PronounceStatusMapping {
    /**
     * Sized by the enum count. Any status not set below keeps 0, which matches no branch, so the
     * indexes start at 1.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PronounceStatus.values().length];

    static {
        $EnumSwitchMapping$0[PronounceStatus.IMPROVED.ordinal()] = 1;
        $EnumSwitchMapping$0[PronounceStatus.UNIMPROVED.ordinal()] = 2;
    }
}
