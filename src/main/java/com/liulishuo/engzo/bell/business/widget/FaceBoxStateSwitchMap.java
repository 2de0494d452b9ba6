package com.liulishuo.engzo.bell.business.widget;

public final class FaceBoxStateSwitchMap {
    // Maps face box state ordinals to branch indices of a when expression.
    public static final int[] $EnumSwitchMapping$0 = new int[BellFaceBox.State.values().length];

    static {
        // The numbers must follow the when branch order.
        $EnumSwitchMapping$0[BellFaceBox.State.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$0[BellFaceBox.State.DETECTING.ordinal()] = 2;
        $EnumSwitchMapping$0[BellFaceBox.State.DETECTED.ordinal()] = 3;
    }
}
