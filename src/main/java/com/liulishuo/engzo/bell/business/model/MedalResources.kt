/*
 * Maps a medal level from 1 to 5 to its label string and icon drawable resource ids; any other
 * level throws IllegalStateException.
 */
package com.liulishuo.engzo.bell.business.model

import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.BellResources.BellStrings

/**
 * For example, 3.getMedalLabel() gives bell_level_3_label, while 0 or 6 throws.
 */
fun Int.getMedalLabel(): Int = when (this) {
    1 -> BellStrings.bell_level_1_label
    2 -> BellStrings.bell_level_2_label
    3 -> BellStrings.bell_level_3_label
    4 -> BellStrings.bell_level_4_label
    5 -> BellStrings.bell_level_5_label
    else -> throw IllegalStateException("unknown level index: $this for medal label")
}

/**
 * Accepts the same five levels as getMedalLabel, so both throw on the same values.
 */
fun Int.getMedalIcon(): Int = when (this) {
    1 -> BellResources.BellDrawables.ic_bell_level_1
    2 -> BellResources.BellDrawables.ic_bell_level_2
    3 -> BellResources.BellDrawables.ic_bell_level_3
    4 -> BellResources.BellDrawables.ic_bell_level_4
    5 -> BellResources.BellDrawables.ic_bell_level_5
    else -> throw IllegalStateException("unknown level index: $this for medal icon")
}
