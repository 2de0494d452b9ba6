package com.liulishuo.overlord.corecourse.track

import com.liulishuo.common.UmsTracker

/**
 * Reports to UMS that the user switches from one variation of a unit to another: where the switch
 * starts (level, unit, variation) and whether it moves forward.
 */
object VariationTracker {

    fun trackVariationSwitch(
        levelIndex: Int,
        unitIndex: Int,
        variationIndex: Int,
        isMovingForward: Boolean,
        unitId: String?
    ) {
        UmsTracker.trackAction(
            "switch_variation",
            hashMapOf(
                "level_index" to levelIndex.toString(),
                "unit_index" to unitIndex.toString(),
                "unit_id" to (unitId ?: ""),
                "variation_index" to variationIndex.toString(),
                "moving_forward" to isMovingForward.toString()
            )
        )
    }
}
