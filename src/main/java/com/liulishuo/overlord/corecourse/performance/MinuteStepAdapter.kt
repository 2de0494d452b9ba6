/*
 * Splits the bar 25/50/25 and labels the boundaries 0, 40, 120 and 160.
 */
package com.liulishuo.overlord.corecourse.performance

import android.content.Context

class MinuteStepAdapter(context: Context): IndicatorAdapterBase(context) {
    override fun getLevelRatio(level: Int): Float {
        // 返回每个 level 占总长度的比例
        return when (level) {
            0 -> 0.25f
            1 -> 0.5f
            2 -> 0.25f
            else -> 0f
        }
    }

    /**
     * The keys are the cumulative segment boundaries: 0.25 ends level 0, and 0.25 + 0.5 = 0.75
     * ends level 1. Any other position gets empty text.
     */
    override fun formatValue(value: Float): String {
        return when(value) {
            0f -> 0.toString()
            0.25f -> 40.toString()
            0.75f  -> 120.toString()
            1f  -> 160.toString()
            else  -> ""
        }
    }
}
