/*
 * Splits the bar 15/10/75, so level 1 ends at 0.15 + 0.1 = 0.25, and prints positions as
 * percentages.
 */
package com.liulishuo.overlord.corecourse.performance

import android.content.Context
import com.liulishuo.overlord.corecourse.R

class PercentRatioAdapter(context: Context) : IndicatorAdapterBase(context) {

    override fun getLevelRatio(level: Int): Float {
        // 返回每个 level 占总长度的比例
        return when (level) {
            0 -> 0.15f
            1 -> 0.1f
            2 -> 0.75f
            else -> 0f
        }
    }

    /**
     * Multiplies by 100 and truncates toward zero before formatting, so 0.25 becomes 25.
     */
    override fun formatValue(value: Float): String {
        val format = context.getString(R.string.percentage_format)
        return String.format(format, (value * 100).toInt())
    }

}
