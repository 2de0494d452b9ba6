/*
 * Splits the bar 60/20/20 and prints positions as whole percentages through the percentage_format
 * string.
 */
package com.liulishuo.overlord.corecourse.performance

import android.content.Context
import com.liulishuo.overlord.corecourse.R

class PercentBandAdapter(context: Context) : IndicatorAdapterBase(context) {
    override fun getLevelRatio(level: Int): Float {
        return when (level) {
            0 -> 0.6f
            1 -> 0.2f
            2 -> 0.2f
            else -> 0f
        }
    }

    /**
     * Scales the 0..1 position to a percentage and truncates it, so 0.25 is formatted as 25.
     */
    override fun formatValue(value: Float): String {
        val format = context.getString(R.string.percentage_format)
        return String.format(format, (value * 100).toInt())
    }
}
