/*
 * Holds a bale plan's details and turns its numeric fields into display text. The mutable
 * planStatus drives both getUmsStatus and planActionTitle through the companion's status codes.
 * difficulty and learningNum are combined by getDifficultyLearnNum through the two private
 * helpers.
 */
package com.liulishuo.overlord.explore.model

import android.content.Context
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.overlord.explore.R
import java.io.Serializable

data class BalePlanModel(
    val baleId: String,
    val title: String?,
    val difficulty: Int,
    val learningNum: Int,
    val bgUrl: String?,
    val learningGoals: ArrayList<String>?,
    val forTheCrowd: ArrayList<String>?,
    val baleCourses: ArrayList<BaleInnerCourseModel>?,
    //1实例化未加入计划 2进行中 3已完成
    var planStatus: Int,
    val balePlan: BalePlanInfoModel,
    val aboutUs: ArrayList<AboutUsModel>?,
    val joinedUsers: ArrayList<JoinedUserModel>?
) : DWRetrofitable, Serializable {

    companion object {
        //无效计划 0
        const val INVALID = 0
        //未加入计划 1
        const val NULL = 1
        //计划中（未结束） 2
        const val IN_PROGRESS = 2
        //已完成（计划结束） 3
        const val COMPLETED = 3
        //他人计划中 4
        const val IN_OTHERS = 4
    }

    /**
     * Collapses the status codes into three values: not joined and completed both give 0, someone
     * else's plan gives 1, and in progress gives 2. INVALID or any unknown code gives -1.
     */
    fun getUmsStatus(): Int {
        return when (planStatus) {
            NULL, COMPLETED -> 0
            IN_PROGRESS -> 2
            IN_OTHERS -> 1
            else -> -1
        }
    }

    fun getDifficultyLearnNum(context: Context): String {
        // Fills the format resource with the difficulty label first and the formatted learner
        // count second.
        return String.format(
            context.getString(R.string.explore_bale_difficulty_number_study),
            getDifficulty(context),
            getStudyCount(context)
        )
    }

    private fun getDifficulty(context: Context): String {
        // Levels 1 to 4 map to labels; any other value, including 0, yields an empty label.
        return when (difficulty) {
            1 -> context.getString(R.string.explore_difficulty_zero_based)
            2 -> context.getString(R.string.explore_difficulty_primary)
            3 -> context.getString(R.string.explore_difficulty_middle)
            4 -> context.getString(R.string.explore_difficulty_advanced)
            else -> ""
        }
    }

    private fun getStudyCount(context: Context): String {
        return if (learningNum < 1000) {
            learningNum.toString()
            String.format(
                context.getString(R.string.explore_bale_number_study),
                learningNum
            )
        } else {
            // At 1000 or more, the count is given in units of ten thousand as a float, so 12345
            // becomes 1.2345f before formatting.
            String.format(
                context.getString(R.string.explore_bale_ten_thousand),
                1f * learningNum / 10000
            )
        }
    }

    /**
     * 根据用户状态获取展示文案
     *
     * @return 文案
     */
    fun planActionTitle(context: Context): String {
        return when (planStatus) {
            NULL, COMPLETED -> context.getString(R.string.explore_bale_start_plan)
            IN_PROGRESS -> context.getString(R.string.explore_bale_continue_plan_learning)
            IN_OTHERS -> context.getString(R.string.explore_bale_change_plan)
            else -> ""
        }
    }
}
