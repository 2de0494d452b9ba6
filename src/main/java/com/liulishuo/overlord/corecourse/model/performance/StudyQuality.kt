/*
 * Holds a study-quality value with its delta and maps the value to a localized level label.
 */
package com.liulishuo.overlord.corecourse.model.performance

import android.content.Context
import com.liulishuo.overlord.corecourse.CourseResources
import java.io.Serializable

data class StudyQuality(var value: Float, var delta: Float) : Serializable {
    fun getDesc(context: Context): String {
        // Bands are checked from low to high, so each branch covers the range from the previous
        // bound up to its own bound: 35 gives normal, 79.9 gives good and 80 or more gives
        // excellent, and NaN fails every comparison and also gives excellent.
        return when {
            value < 35 -> context.getString(CourseResources.StringRes2.performance_chart_level_low)
            value < 50 -> context.getString(CourseResources.StringRes2.performance_chart_level_normal)
            value < 65 -> context.getString(CourseResources.StringRes2.performance_chart_level_fine)
            value < 80 -> context.getString(CourseResources.StringRes2.performance_chart_level_good)
            else -> context.getString(CourseResources.StringRes2.performance_chart_level_excellent)
        }
    }
}
