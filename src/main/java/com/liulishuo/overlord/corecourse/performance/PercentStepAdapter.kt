/*
 * Splits the bar 75/16/9, so level 0 ends at 0.75 and level 1 ends at 0.91, and prints positions
 * as percentages.
 */
package com.liulishuo.overlord.corecourse.performance

import android.content.Context
import com.liulishuo.overlord.corecourse.R

class PercentStepAdapter(context: Context) : IndicatorAdapterBase(context) {
    override fun getLevelRatio(level: Int): Float {
        // 返回每个 level 占总长度的比例
        return when (level) {
            0 -> 0.75f
            1 -> 0.16f
            2 -> 0.09f
            else -> 0f
        }
    }

    /**
     * The truncating conversion turns 0.75 into 75 before it is put into percentage_format.
     */
    override fun formatValue(value: Float): String {
        val format = context.getString(R.string.percentage_format)
        return String.format(format, (value * 100).toInt())
    }

}
