/*
 * Builds two parallel lookup tables that map each PopView.TriAngleGravity ordinal to a case
 * number: CENTER 1, RIGHT 2, LEFT 3. Any other constant keeps 0.
 */
package com.liulishuo.ui.widget;

public final class TriAngleGravityMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PopView.TriAngleGravity.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[PopView.TriAngleGravity.CENTER.ordinal()] = 1;
        $EnumSwitchMapping$0[PopView.TriAngleGravity.RIGHT.ordinal()] = 2;
        $EnumSwitchMapping$0[PopView.TriAngleGravity.LEFT.ordinal()] = 3;
        // The second table is sized to the enum length, like the first, so any constant's ordinal
        // is a valid index.
        $EnumSwitchMapping$1 = new int[PopView.TriAngleGravity.values().length];
        $EnumSwitchMapping$1[PopView.TriAngleGravity.CENTER.ordinal()] = 1;
        $EnumSwitchMapping$1[PopView.TriAngleGravity.RIGHT.ordinal()] = 2;
        $EnumSwitchMapping$1[PopView.TriAngleGravity.LEFT.ordinal()] = 3;
    }
}
