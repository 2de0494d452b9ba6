/*
 * Binds each RecommendCourseModel to a course row with title, intro, a difficulty line, a cover
 * image and a "learned" tag. When showStudyCount is set, the difficulty line also carries the
 * learner count, formatted by size. Difficulty levels and counts become text through the two
 * private formatters.
 */
package com.liulishuo.overlord.explore.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.RecommendCourseModel
import com.liulishuo.overlord.explore.model.UserStatus

internal class SimpleCourseAdapter(
    data: MutableList<RecommendCourseModel>,
    private val showStudyCount: Boolean
) :
    BaseQuickAdapter<RecommendCourseModel, BaseViewHolder>(
        R.layout.explore_item_course_detail,
        data
    ) {
    private companion object {
        private val coverWidth = 76.dp
        private val coverHeight = 101.dp
    }

    override fun convert(helper: BaseViewHolder, item: RecommendCourseModel) {
        bindCourse(helper, item)
    }

    protected fun bindCourse(
        helper: BaseViewHolder,
        item: RecommendCourseModel
    ) {
        // With showStudyCount on, difficulty and count fill the explore_learn_num template; with
        // it off, only the difficulty text is shown.
        val diffStudyInfo =
            if (showStudyCount) mContext.getString(
                R.string.explore_learn_num,
                formatDifficulty(
                    item.levelOfDifficulty
                ),
                formatStudyCount(item.studyUsersCount)
            ) else formatDifficulty(
                item.levelOfDifficulty
            )
        helper.setText(R.id.tvCourseTitle, item.title)
            .setText(R.id.tvCourseIntro, item.intro)
            .setText(R.id.tvDifficultAndLearnNum, diffStudyInfo)

        // The cover loads only for a non-null, non-empty URL; otherwise the image view isn't
        // touched, so a recycled row keeps whatever image it last showed.
        item.coverUrl?.let {
            if (it.isNotEmpty()) {
                val image = helper.getView<ImageView>(R.id.ivTopic)
                image.loadImgFromQiniu(item.coverUrl, coverWidth, coverHeight)
            }
        }

        // tvLearned is set hidden outside the FINISHED case as well, so a recycled row that showed
        // the tag doesn't keep it.
        if (item.userStatus == UserStatus.FINISHED) {
            helper.setVisible(R.id.tvLearned, true)
            helper.setText(R.id.tvLearned, R.string.explore_item_learned)
        } else {
            helper.setVisible(R.id.tvLearned, false)
        }
    }

    /**
     * Counts below 1000 go into the plain-number string; from 1000 up the count is divided by
     * 10000 as a float, so 25000 gives 2.5 and 1500 gives 0.15.
     */
    private fun formatStudyCount(studyCount: Int): String {
        return when {
            studyCount < 1000 -> mContext.getString(R.string.explore_number_study)
                .format(studyCount)
            else -> mContext.getString(R.string.explore_ten_thousand_study)
                .format(studyCount * 1f / 10000)
        }
    }

    /**
     * Levels 1 to 4 map to their strings; any other value gives an empty string, which leaves the
     * difficulty part of the line blank.
     */
    private fun formatDifficulty(difficulty: Int): String {
        return when (difficulty) {
            1 -> mContext.getString(R.string.explore_difficulty_zero_based)
            2 -> mContext.getString(R.string.explore_difficulty_primary)
            3 -> mContext.getString(R.string.explore_difficulty_middle)
            4 -> mContext.getString(R.string.explore_difficulty_advanced)
            else -> ""
        }
    }
}
