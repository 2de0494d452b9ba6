/*
 * Holds one course record and turns its raw numbers into display text through Android string
 * resources. Each getter reads a single field plus a Context, so the getters can be called in any
 * order.
 */
package com.liulishuo.overlord.explore.model

import android.content.Context
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.overlord.explore.R
import java.io.Serializable

data class BaleCourseModel(
    val baleId: String?,
    val imageUrl: String?,
    val title: String?,
    val intro: String?,
    val levelOfDifficulty: Int,
    val learnDay: Int,
    val learnMinute: Int,
    val learnNum: Int
) : DWRetrofitable, Serializable {
    // Counts of 1000 or more are shown in units of ten thousand.
    fun getStudyCount(mContext: Context): String {
        return if (this.learnNum < 1000) {
            this.learnNum.toString()
            // Below 1000 the exact count fills the suffix resource, so 999 is shown with that
            // suffix.
            String.format(mContext.getString(R.string.explore_bale_number_study_suffix), this.learnNum)
        } else {
            // Multiplying by 1f forces float division, so 12345 becomes 1.2345 before the resource
            // pattern formats it; integer division would give 1.
            String.format(mContext.getString(R.string.explore_bale_ten_thousand_study),
                (this.learnNum * 1f) / 10000f)
        }
    }

    fun getDifficulty(context: Context): String {
        // Levels 1 to 4 map to four difficulty strings; any other value, including 0, returns an
        // empty string.
        return when (this.levelOfDifficulty) {
            1 -> context.getString(R.string.explore_difficulty_zero_based)
            2 -> context.getString(R.string.explore_difficulty_primary)
            3 -> context.getString(R.string.explore_difficulty_middle)
            4 -> context.getString(R.string.explore_difficulty_advanced)
            else -> ""
        }
    }

    fun getLearnDay(context: Context): String {
        // The day count is passed as the format argument of the resource string.
        return context.getString(R.string.explore_bale_learn_day_num, this.learnDay)
    }

    fun getLearnMinute(context: Context): String {
        return context.getString(R.string.explore_bale_learn_minute_num, this.learnMinute)
    }
}
