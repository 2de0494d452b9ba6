package com.liulishuo.lingodarwin.exercise.match;

import com.liulishuo.lingodarwin.exercise.base.data.shared.Option;

// Maps Option.OptionType ordinals to the branch indices of a when expression.
public final class MatchTextPictureMapping {
    /**
     * The array is sized by the number of enum constants, so adding a constant keeps every ordinal
     * in range; unlisted types read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Option.OptionType.values().length];

    static {
        $EnumSwitchMapping$0[Option.OptionType.Text.ordinal()] = 1;
        $EnumSwitchMapping$0[Option.OptionType.Picture.ordinal()] = 2;
    }
}
