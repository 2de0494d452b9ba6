/*
 * Table built at class load that gives LOW→1, NORMAL→2 and HIGH→3, indexed by each priority's
 * ordinal; any unlisted ordinal reads 0.
 */
package com.liulishuo.lingodarwin.course.assets;

// Ordinal-to-branch table for switches over AssetsFetchPriority.
public final class AssetsFetchPriorityMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AssetsFetchPriority.values().length];

    static {
        $EnumSwitchMapping$0[AssetsFetchPriority.LOW.ordinal()] = 1;
        $EnumSwitchMapping$0[AssetsFetchPriority.NORMAL.ordinal()] = 2;
        $EnumSwitchMapping$0[AssetsFetchPriority.HIGH.ordinal()] = 3;
    }
}
