package com.liulishuo.lingodarwin.exercise.match;

import com.liulishuo.lingodarwin.exercise.base.data.shared.Option;

// Maps Option.OptionType ordinals to the branch indices of a when expression.
public final class MatchAudioTextPictureMapping {
    /**
     * Unlisted option types read 0, so only Audio, Text and Picture map to branches 1 to 3.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Option.OptionType.values().length];

    static {
        $EnumSwitchMapping$0[Option.OptionType.Audio.ordinal()] = 1;
        $EnumSwitchMapping$0[Option.OptionType.Text.ordinal()] = 2;
        $EnumSwitchMapping$0[Option.OptionType.Picture.ordinal()] = 3;
    }
}
