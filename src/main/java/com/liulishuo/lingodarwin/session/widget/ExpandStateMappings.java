/*
 * Maps each ExpannableTextView.ExpandState ordinal to a case number: COLLAPSE to 1, EXPAND to 2,
 * and any other state stays 0.
 */
package com.liulishuo.lingodarwin.session.widget;

public final class ExpandStateMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[ExpannableTextView.ExpandState.values().length];

    static {
        $EnumSwitchMapping$0[ExpannableTextView.ExpandState.COLLAPSE.ordinal()] = 1;
        $EnumSwitchMapping$0[ExpannableTextView.ExpandState.EXPAND.ordinal()] = 2;
    }
}
