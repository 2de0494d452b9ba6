/*
 * Maps each RecoverMode ordinal to a case number, 1 or 2, for use in switches. The array is sized
 * to the number of constants, and any unset entry stays 0.
 */
package com.liulishuo.optimizer.crash;

public final class RecoverModeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[RecoverMode.values().length];

    static {
        $EnumSwitchMapping$0[RecoverMode.RECOVER_ONCE.ordinal()] = 1;
        $EnumSwitchMapping$0[RecoverMode.RECOVER_INFINITE.ordinal()] = 2;
    }
}
