/*
 * Holds one course's fields, each with a default so the model can be built without arguments, and
 * turns its difficulty level and learner count into display text using the caller's Context
 * resources. tabIndex and itemIndex are mutable, so they can be set after the model is created.
 */
package com.liulishuo.overlord.explore.model

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.overlord.explore.DubbingLogListener
import java.io.Serializable

data class DmpCourseModel(
    val courseId: String = "",
    val courseType: String = "",
    val title: String = "",
    val intro: String = "",
    val coverUrl: String = "",
    val levelOfDifficulty: Int = DIFFICULTY_ZERO_BASED,
    val category: String = "",
    val lessonCount: Int = 0,
    val learnNum: Int = 0,
    var tabIndex: Int = 0,
    var itemIndex: Int = 0
) : ResourceModel(), DWRetrofitable, Serializable {

    companion object {
        const val COURSE_TYPE_ORAL = "course" // 口语课程
        const val COURSE_TYPE_UNKNOWN = "unknown"

        /**
         * Levels start at 1, which is also the default for levelOfDifficulty.
         */
        const val DIFFICULTY_ZERO_BASED = 1
        const val DIFFICULTY_PRIMARY = 2
        const val DIFFICULTY_MIDDLE = 3
        const val DIFFICULTY_ADVANCE = 4
    }

    //  Pair<String, Int> =Pair<课程难度描述,颜色>
    fun getDifficulty(mContext: Context): Pair<String, Int> {
        // Each of levels 1 to 4 gives a localized label and a color; any other value, such as 0 or
        // 5, gives an empty label with the white color.
        return when (levelOfDifficulty) {
            DIFFICULTY_ZERO_BASED -> {
                Pair(mContext.getString(DubbingLogListener.StringRes2.explore_difficulty_zero_based), ContextCompat.getColor(mContext, DubbingLogListener.ColorRes2.ol_ft_primary))
            }
            DIFFICULTY_PRIMARY -> {
                Pair(mContext.getString(DubbingLogListener.StringRes2.explore_difficulty_primary), Color.parseColor("#FFBF00"))
            }

            DIFFICULTY_MIDDLE -> {
                Pair(mContext.getString(DubbingLogListener.StringRes2.explore_difficulty_middle), Color.parseColor("#FF9500"))
            }

            DIFFICULTY_ADVANCE -> {
                Pair(mContext.getString(DubbingLogListener.StringRes2.explore_difficulty_advanced), Color.parseColor("#FF6A00"))
            }

            else -> {
                Pair("", ContextCompat.getColor(mContext, DubbingLogListener.ColorRes2.lls_white))
            }
        }
    }

    fun getStudyCount(mContext: Context): String {
        // Counts under 1000 are formatted as they are; larger counts are passed as tens of
        // thousands, so 25000 becomes 2.5f for the format string.
        return if (learnNum < 1000) {
            mContext.getString(DubbingLogListener.StringRes2.explore_number_study).format(learnNum)
        } else {
            mContext.getString(DubbingLogListener.StringRes2.explore_ten_thousand_study).format(learnNum * 1f / 10000)
        }
    }
}
