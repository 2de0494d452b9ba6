/*
 * Binds RecommendCourseModel items into course cards. The adapter is built with no initial data,
 * so the list must be supplied later through the base adapter. Each bind sets the title, intro, a
 * difficulty label, a learner count and, when present, the cover. The learned marker is shown only
 * for finished courses.
 */
package com.liulishuo.overlord.explore.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.DubbingLogListener.StringRes2
import com.liulishuo.overlord.explore.model.RecommendCourseModel
import com.liulishuo.overlord.explore.model.UserStatus

/**
 * 课程卡片的 Adapter
 */
class SimpleCourseAdapterV2 : BaseQuickAdapter<RecommendCourseModel, BaseViewHolder>(LayoutRes2.explore_item_course_detail_v2) {

    override fun convert(helper: BaseViewHolder, item: RecommendCourseModel) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: RecommendCourseModel) {
        //data
        helper.setText(ExploreIds.tvCourseTitle, item.title)
            .setText(ExploreIds.tvCourseIntro, item.intro)
            .setText(ExploreIds.tvDifficult, formatDifficulty(item.levelOfDifficulty))
            .setText(ExploreIds.tvLearnNum, formatStudyCount(item.studyUsersCount))
        // A null or empty cover URL skips loading, so a recycled ImageView keeps whatever image it
        // last held.
        if (item.coverUrl.isNullOrEmpty().not()) {
            val bgImageView = helper.getView<ImageView>(ExploreIds.ivTopic)
            bgImageView.loadImgFromQiniu(item.coverUrl.orEmpty(), coverWidth, coverHeight)
        }
        // Set in both branches so a recycled holder that last showed a finished course does not
        // keep the marker.
        if (item.userStatus == UserStatus.FINISHED) {
            helper.setVisible(ExploreIds.tvLearned, true)
        } else {
            helper.setVisible(ExploreIds.tvLearned, false)
        }
    }

    /**
     * Counts below 1000 are formatted as whole numbers; larger counts are divided by 10000f and
     * formatted as a float, so 25000 becomes 2.5.
     */
    private fun formatStudyCount(studyUserCount: Int): String {
        return if (studyUserCount < 1000) {
            String.format(mContext.getString(StringRes2.explore_number_study),
                studyUserCount)
        } else {
            String.format(mContext.getString(StringRes2.explore_ten_thousand_study),
                studyUserCount / 10000f)
        }
    }

    /**
     * Levels 1 to 4 map to the zero-based, primary, middle and advanced strings; any other value,
     * including 0, yields an empty label.
     */
    private fun formatDifficulty(difficulty: Int): String {
        return when (difficulty) {
            1 -> {
                mContext.getString(StringRes2.explore_difficulty_zero_based)
            }
            2 -> {
                mContext.getString(StringRes2.explore_difficulty_primary)
            }
            3 -> {
                mContext.getString(StringRes2.explore_difficulty_middle)
            }
            4 -> {
                mContext.getString(StringRes2.explore_difficulty_advanced)
            }
            else -> {
                ""
            }
        }
    }

    private companion object {
        private val coverWidth = DensityUtils.dp(76)
        private val coverHeight = DensityUtils.dp(101)
    }

}
