package com.liulishuo.engzo.bell.business.model;

import com.liulishuo.engzo.bell.BellResources;
import com.liulishuo.engzo.bell.BellResources.BellStrings;

import kotlin.Metadata;

@Metadata
public final class MedalResourcesKt {
    /**
     * Levels run from 1 to 5. Level 3, for example, returns bell_level_3_label.
     */
    public static final int getMedalLabel(int level) {
        switch (level) {
            case 1:
                return BellStrings.bell_level_1_label;
            case 2:
                return BellStrings.bell_level_2_label;
            case 3:
                return BellStrings.bell_level_3_label;
            case 4:
                return BellStrings.bell_level_4_label;
            case 5:
                return BellStrings.bell_level_5_label;
            default:
                // A level outside 1 to 5, including 0 or a negative number, throws instead of
                // returning a fallback.
                String str = "unknown level index: " + level + " for medal label";
                throw new IllegalStateException(str.toString());
        }
    }

    /**
     * Uses the same 1 to 5 range as getMedalLabel, so every level with a label also has an icon.
     */
    public static final int getMedalIcon(int level) {
        switch (level) {
            case 1:
                return BellResources.BellDrawables.ic_bell_level_1;
            case 2:
                return BellResources.BellDrawables.ic_bell_level_2;
            case 3:
                return BellResources.BellDrawables.ic_bell_level_3;
            case 4:
                return BellResources.BellDrawables.ic_bell_level_4;
            case 5:
                return BellResources.BellDrawables.ic_bell_level_5;
            default:
                String str = "unknown level index: " + level + " for medal icon";
                throw new IllegalStateException(str.toString());
        }
    }
}
