package com.liulishuo.lingodarwin.exercise.mcp;

import com.liulishuo.lingodarwin.exercise.base.data.shared.Option;

// Maps Option.OptionType ordinals to the branch indices of a when expression.
public final class McpOptionTypeMapping {
    /**
     * Text, Picture and Audio map to branches 1, 2 and 3; any other type reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Option.OptionType.values().length];

    static {
        $EnumSwitchMapping$0[Option.OptionType.Text.ordinal()] = 1;
        $EnumSwitchMapping$0[Option.OptionType.Picture.ordinal()] = 2;
        $EnumSwitchMapping$0[Option.OptionType.Audio.ordinal()] = 3;
    }
}
