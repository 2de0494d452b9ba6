/*
 * Binds dubbing course entries into a list. One item type, 1, is registered with the lesson
 * layout, and convert hands each item to bindLessonItem. Only DubbingCourseModel items are filled
 * in: cover, duration, title, level and participant count are read from the model. bindLevel picks
 * the level label and its text color by comparing against the DubbingCourseLevel values.
 */
package com.liulishuo.lingodarwin.dubbingcourse.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseLevel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatDuration
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatWanCount
import com.liulishuo.lingodarwin.dubbingcourse.utils.levelName
import com.liulishuo.ui.widget.StretchRoundImageView

/**
 * 配音课程列表适配器
 * 用于展示配音课程
 */
class DubbingCourseListAdapter(
    private val context: Context
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Items reporting item type 1 are inflated from item_dubbing_course_lesson.
     */
    init {
        addItemType(1, R.layout.item_dubbing_course_lesson)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindLessonItem(helper, item)
    }

    /**
     * 绑定单个配音课程item
     * @param helper
     * @param item
     */
    protected fun bindLessonItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Other MultiItemEntity types and null are skipped, leaving the recycled view's previous
        // content in place.
        if (item is DubbingCourseModel) {
            val imageCover: StretchRoundImageView = helper.getView(R.id.iv_lesson_cover)
            val duration: TextView = helper.getView(R.id.tv_lesson_duration)
            val title: TextView = helper.getView(R.id.tv_lesson_title)
            val level: TextView = helper.getView(R.id.tv_lesson_level)
            val countOfStudyUser: TextView = helper.getView(R.id.tv_study_users_count)

            imageCover.loadImgFromNetWorkWithRes(item.coverUrl, R.drawable.ic_dubbing_placeholder)
            duration.text = formatDuration(item.durationSec)
            title.text = item.titleZh
            bindLevel(item.level, level)

            // The formatted view count is followed by a fixed suffix, so the label reads as the
            // number of people who have taken part.
            val studyUsers = formatWanCount(item.viewCount)
            countOfStudyUser.text = "${studyUsers}人已参与"
        }
    }

    /**
     * 绑定课程级别
     * @param level 课程级别
     * @param tvLevel 课程级别对应的Textview
     */
    private fun bindLevel(level: Int, tvLevel: TextView) {
        tvLevel.text = levelName(level)
        when {
                // Levels 3 and 4 share one color, as do levels 5 through 8. A level matching no
                // branch leaves the text color unchanged, so a recycled view keeps the color of
                // its earlier item.
                level == DubbingCourseLevel.LEVEL1.level ->
                    tvLevel.setTextColor(context.resources.getColor(R.color.ol_font_mix_green))
                level == DubbingCourseLevel.LEVEL2.level ->
                    tvLevel.setTextColor(context.resources.getColor(R.color.ol_font_static_yellow))
                level == DubbingCourseLevel.LEVEL3.level || level == DubbingCourseLevel.LEVEL4.level ->
                    tvLevel.setTextColor(context.resources.getColor(R.color.ol_fill_static_orange))
                level == DubbingCourseLevel.LEVEL5.level
                        || level == DubbingCourseLevel.LEVEL6.level
                        || level == DubbingCourseLevel.LEVEL7.level
                        || level == DubbingCourseLevel.LEVEL8.level ->
                    tvLevel.setTextColor(context.resources.getColor(R.color.ol_fill_static_orange_dark))
        }
    }

}
