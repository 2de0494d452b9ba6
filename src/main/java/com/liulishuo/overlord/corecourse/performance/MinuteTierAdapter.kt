/*
 * Splits the bar 37.5/25/37.5 and labels the boundaries 0, 30, 50 and 80.
 */
package com.liulishuo.overlord.corecourse.performance

import android.content.Context

class MinuteTierAdapter(context: Context) : IndicatorAdapterBase(context) {

    /**
     * Matches the cumulative boundaries: level 0 ends at 0.375, and 0.375 + 0.25 = 0.625 ends
     * level 1. Other positions get no label.
     */
    override fun formatValue(value: Float): String {
        return when(value) {
            0f -> 0.toString()
            0.375f -> 30.toString()
            0.625f  -> 50.toString()
            1f  -> 80.toString()
            else  -> ""
        }
    }

    override fun getLevelRatio(level: Int): Float {
        return when(level) {
            0 -> 0.375f
            1 -> 0.25f
            2 -> 0.375f
            else -> 0f
        }
    }
}
