package com.liulishuo.engzo.bell.business.widget;

public final class PlayAudioStateSwitchMap {
    // Maps play audio state ordinals to branch indices of a when expression.
    public static final int[] $EnumSwitchMapping$0 = new int[PlayAudioView.State.values().length];

    static {
        $EnumSwitchMapping$0[PlayAudioView.State.ACTIVE.ordinal()] = 1;
    }
}
