/*
 * Lookup tables indexed by enum ordinal that give each compat enum constant a fixed case number
 * from 1 to 3. Arrays are sized to the full enum length, so any constant not assigned below keeps
 * the value 0.
 */
package com.liulishuo.lingodarwin.web.compat.android;

import com.liulishuo.lingodarwin.web.compat.PluginStateCompat;
import com.liulishuo.lingodarwin.web.compat.ZoomDensityCompat;

public final class SettingsMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PluginStateCompat.values().length];
    public static final int[] $EnumSwitchMapping$1 = new int[ZoomDensityCompat.values().length];

    static {
        // Plugin states map in the order ON, ON_DEMAND, OFF to 1, 2, 3; for example the slot at
        // OFF.ordinal() holds 3.
        $EnumSwitchMapping$0[PluginStateCompat.ON.ordinal()] = 1;
        $EnumSwitchMapping$0[PluginStateCompat.ON_DEMAND.ordinal()] = 2;
        $EnumSwitchMapping$0[PluginStateCompat.OFF.ordinal()] = 3;
        // Zoom densities map in the order MEDIUM, FAR, CLOSE to 1, 2, 3, independent of the enum's
        // own declaration order.
        $EnumSwitchMapping$1[ZoomDensityCompat.MEDIUM.ordinal()] = 1;
        $EnumSwitchMapping$1[ZoomDensityCompat.FAR.ordinal()] = 2;
        $EnumSwitchMapping$1[ZoomDensityCompat.CLOSE.ordinal()] = 3;
    }
}
