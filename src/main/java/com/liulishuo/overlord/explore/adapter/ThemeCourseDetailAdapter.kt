/*
 * Binds theme course models into compact rows: a difficulty label tinted with its colour, the
 * title, the intro, a lesson count string and a cover image. The cover is sized by the fixed
 * dimensions in the companion object.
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
import com.liulishuo.overlord.explore.model.DmpCourseModel

class ThemeCourseDetailAdapter(data: List<DmpCourseModel>) : BaseQuickAdapter<DmpCourseModel, BaseViewHolder>(LayoutRes2.dmp_item_single_theme_course_90, data) {

    override fun convert(helper: BaseViewHolder, item: DmpCourseModel) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: DmpCourseModel) {
        // getDifficulty returns the text and colour together, applied as the label and its tint.
        val difficultyData = item.getDifficulty(mContext)
        helper.setText(ExploreIds.tvDifficulty, difficultyData.first)
        helper.setTextColor(ExploreIds.tvDifficulty, difficultyData.second)
        helper.setText(ExploreIds.tvCourseTitle, item.title)
            .setText(ExploreIds.tvCourseIntro, item.intro)
            .setText(ExploreIds.tvLessonCount, mContext.getString(StringRes2.explore_section_count, item.lessonCount))
        val bgImageView = helper.getView<ImageView>(ExploreIds.ivTopic)
        bgImageView.loadImgFromQiniu(item.coverUrl, coverWidth, coverHeight)
    }

    companion object {

        /**
         * Cover dimensions are fixed at dp(57) by dp(76) and shared by every row.
         */
        private val coverWidth = DensityUtils.dp(57)
        private val coverHeight = DensityUtils.dp(76)
    }
}
