/*
 * Describes one course or commercial item received over the network, and turns its raw numbers
 * into display text for a given Context: difficulty becomes a label and color, learners a count
 * string, match degree a percentage.
 */
package com.liulishuo.overlord.explore.model

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.overlord.explore.R
import java.io.Serializable

/**
 * matchDegree and courseType are private, so callers reach them only through getMatchDegree and
 * getCourseTagName.
 */
data class DMPCommercialCourse(
    val title: String,
    val intro: String,
    val commercialTag: String?,
    val coverUrl: String,
    val iconUrl: String?,
    val levelOfDifficulty: Int,
    val lessonCount: Int,
    val learnNum: Int,
    val bottomTag1: String,
    val bottomTag2: String,
    val bottomTag3: String,
    val type: Int,
    val targetUrl: String?,
    private val matchDegree: Float?,
    private val courseType: String?,
    val courseId: String?) : DWRetrofitable, Serializable {

    companion object {

        /**
         * Values expected in type, telling a commercial item from a plain course.
         */
        const val ITEM_TYPE_COMMERCIAL = 1

        const val ITEM_TYPE_COURSE = 2

        /**
         * Values expected in levelOfDifficulty and read by getDifficulty.
         */
        const val DIFFICULTY_ZERO_BASED = 1

        const val DIFFICULTY_PRIMARY = 2

        const val DIFFICULTY_MIDDLE = 3

        const val DIFFICULTY_ADVANCE = 4
    }

    /**
     * Returns the localized label with its text color; any level outside 1..4 gives an empty label
     * with the white color resource.
     */
    fun getDifficulty(mContext: Context): Pair<String, Int> {
        return when (levelOfDifficulty) {
            DIFFICULTY_ZERO_BASED -> {
                Pair(mContext.getString(R.string.explore_difficulty_zero_based), ContextCompat.getColor(
                    mContext,
                    R.color.ol_ft_primary))
            }
            DIFFICULTY_PRIMARY -> {
                Pair(mContext.getString(R.string.explore_difficulty_primary), Color.parseColor("#FFBF00"))
            }
            DIFFICULTY_MIDDLE -> {
                Pair(mContext.getString(R.string.explore_difficulty_middle), Color.parseColor("#FF9500"))
            }
            DIFFICULTY_ADVANCE -> {
                Pair(mContext.getString(R.string.explore_difficulty_advanced), Color.parseColor("#FF6A00"))
            }
            else -> {
                Pair("", ContextCompat.getColor(mContext, R.color.lls_white))
            }
        }
    }

    /**
     * Below 1000 the raw count is formatted; otherwise it is divided by 10000, so 25000 learners
     * passes 2.5 to the ten-thousand string.
     */
    fun getStudyCount(mContext: Context) = if (learnNum < 1000) {
        mContext.getString(R.string.explore_number_study).format(learnNum)
    } else {
        mContext.getString(R.string.explore_ten_thousand_study).format((learnNum * 1.0f / 10000.0f))
    }

    /**
     * A null, zero or negative degree yields an empty string; otherwise it is scaled by 100, so
     * 0.85 becomes 85.0 as the format argument.
     */
    fun getMatchDegree(context: Context): String {
        return if (matchDegree == null || matchDegree <= 0) {
            ""
        } else {
            context.getString(R.string.explore_match_degree, matchDegree * 100)
        }
    }

    fun getCourseTagName() = if (courseType == "course") "口语" else ""
}
