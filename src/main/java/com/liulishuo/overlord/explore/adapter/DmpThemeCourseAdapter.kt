/*
 * Binds theme course rows from DmpCourseModel items. Each row's container width is set from the
 * screen width and from whether the item belongs to the last tab. Then difficulty, title, intro,
 * lesson count and a cover image are filled in. tabCount is fixed when the adapter is built and is
 * compared against each item's tabIndex.
 */
package com.liulishuo.overlord.explore.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.DubbingLogListener.StringRes2
import com.liulishuo.overlord.explore.model.DmpCourseModel

/**
 * tabCount is used only to find the last tab, whose index is tabCount - 1.
 */
class DmpThemeCourseAdapter(data: List<DmpCourseModel>, private val tabCount: Int) :
    BaseQuickAdapter<DmpCourseModel, BaseViewHolder>(
        LayoutRes2.dmp_item_single_theme_course_90,
        data
    ) {

    /**
     * The cover load requests 57dp by 76dp, converted to pixels.
     */
    companion object {
        private val coverWidth = DensityUtils.toPxInt(57)
        private val coverHeight = DensityUtils.toPxInt(76)
    }

    override fun convert(helper: BaseViewHolder, item: DmpCourseModel) {
        bindCourse(helper, item)
    }

    protected fun bindCourse(helper: BaseViewHolder, item: DmpCourseModel) {
        helper.getView<ConstraintLayout>(ExploreIds.clThemeCourseContainer)?.apply {
            val layoutParams = this.layoutParams
            val width = DensityUtil.getScreenWidth(mContext)
            // Items outside the last tab take 90% of the screen width, and items in the last tab
            // take the full width; for example, on a 1080px screen that is 972px or 1080px.
            layoutParams.width = if (item.tabIndex != tabCount - 1) {
                (0.9f * width).toInt()
            } else {
                width
            }
            this.layoutParams = layoutParams
        }
        // getDifficulty returns a pair whose first value is the label and whose second is the text
        // color for tvDifficulty.
        val type = item.getDifficulty(mContext)
        helper.setText(ExploreIds.tvDifficulty, type.first)
            .setTextColor(ExploreIds.tvDifficulty, type.second)
        helper.setText(ExploreIds.tvCourseTitle, item.title)
            .setText(ExploreIds.tvCourseIntro, item.intro)
            .setText(
                ExploreIds.tvLessonCount,
                mContext.getString(StringRes2.explore_section_count, item.lessonCount)
            )

        (helper.getView<ImageView>(ExploreIds.ivTopic)).loadImgFromQiniu(item.coverUrl,
            coverWidth,
            coverHeight
        )
    }

}
