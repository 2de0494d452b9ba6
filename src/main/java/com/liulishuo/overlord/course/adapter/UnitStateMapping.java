package com.liulishuo.overlord.course.adapter;

// Maps UnitAdapter.State ordinals to the branch indexes used by when expressions.
public final class UnitStateMapping {
    /**
     * Sized by the enum count. Any State not set below keeps 0 and matches no branch, which is why
     * the indexes start at 1.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UnitAdapter.State.values().length];

    static {
        $EnumSwitchMapping$0[UnitAdapter.State.complete.ordinal()] = 1;
        $EnumSwitchMapping$0[UnitAdapter.State.doing.ordinal()] = 2;
        $EnumSwitchMapping$0[UnitAdapter.State.lock.ordinal()] = 3;
    }
}
