/*
 * Maps each of the three indicator levels to a colour and a label for the performance indicator
 * layout. Level 0 is low, 1 is fine and 2 is excellent. Subclasses add the per-level length ratios
 * and the tick text, and the percentage subclasses format through the stored context.
 */
package com.liulishuo.overlord.corecourse.performance

import android.content.Context
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.AppContext
import com.liulishuo.overlord.corecourse.wdget.PerformanceIndicatorLayout

abstract class IndicatorAdapterBase(val context: Context) : PerformanceIndicatorLayout.Adapter {

    /**
     * Red, orange and green follow the same low, fine, excellent order as getLevelText; any other
     * level gets the dark fallback colour.
     */
    override fun getLevelColor(level: Int): Int {
        // 返回每个类型对应该 View 的背景颜色
        return when (level) {
            0 -> AppContext.getResources().getColor(R.color.cc_red_1)
            1 -> AppContext.getResources().getColor(R.color.cc_orange_1)
            2 -> AppContext.getResources().getColor(R.color.cc_green_1)
            else -> AppContext.getResources().getColor(R.color.cc_dark_10)
        }
    }

    override fun getLevelText(level: Int): String {
        // 返回每个类型对应该 View 中的文字描述
        return AppContext.getResources().getString(when (level) {
            0 -> R.string.performance_indicator_learn_habit_low
            1 -> R.string.performance_indicator_learn_habit_fine
            2 -> R.string.performance_indicator_learn_habit_excellent
            else -> 0
        })
    }

    /**
     * Levels are indexed 0 to 2, so this count matches the three branches each subclass handles in
     * getLevelRatio.
     */
    override fun getLevelCount(): Int {
        return 3
    }
}
