/*
 * Splits the bar 42/29/29 and labels the boundaries with the scores 0, 3, 5 and 7.
 */
package com.liulishuo.overlord.corecourse.performance

import android.content.Context

class ScoreStepAdapter(context: Context): IndicatorAdapterBase(context) {
    override fun getLevelRatio(level: Int): Float {
        // 返回每个 level 占总长度的比例
        return when (level) {
            0 -> 0.42f
            1 -> 0.29f
            2 -> 0.29f
            else -> 0f
        }
    }

    override fun formatValue(value: Float): String {
        // The keys are cumulative positions: 0.42 ends level 0 and 0.42 + 0.29 ends level 1.
        // Unmatched values return empty text.
        return when(value) {
            0f -> 0.toString()
            0.42f -> 3.toString()
            0.71f  -> 5.toString()
            1f  -> 7.toString()
            else  -> ""
        }
    }
}
