/*
 * Binds cards in a horizontal course list from DMPCommercialCourse items. bindCourse first sets
 * edge padding by position, stores that position in the item view's tag, then fills the title,
 * cover and three bottom labels. Type 1 items show their ready-made bottom tags in a fixed color;
 * all others compute difficulty, lesson count and study count from the model.
 */
package com.liulishuo.overlord.explore.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.DubbingLogListener.StringRes2
import com.liulishuo.overlord.explore.model.DMPCommercialCourse

/**
 *推荐 - 课程类横向列表
 */
class DmpHorizontalRecommendCourseAdapter(data: List<DMPCommercialCourse>) :
    BaseQuickAdapter<DMPCommercialCourse, BaseViewHolder>(
        LayoutRes2.dmp_item_recommend_course_horizontal,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: DMPCommercialCourse) {
        bindCourse(helper, item)
    }

    /**
     * applyItemPadding runs before the texts are set, and its padding depends on layoutPosition at
     * bind time.
     */
    protected fun bindCourse(helper: BaseViewHolder, item: DMPCommercialCourse) {
        applyItemPadding(helper)
        helper.itemView.tag = helper.layoutPosition

        helper.setText(ExploreIds.tvCourseTitle, item.title)

        (helper.getView<ImageView>(ExploreIds.ivTopic)).loadImgFromQiniu(item.coverUrl,
            coverWidth,
            coverHeight
        )
        // Type 1 uses the three bottom tags as given and paints the difficulty in one fixed color;
        // no model helper is called.
        if (item.type == 1) {
            helper.setText(ExploreIds.tvDifficulty, item.bottomTag1)
                .setText(ExploreIds.tvLessonCount, item.bottomTag2)
                .setText(ExploreIds.tvLearnNum, item.bottomTag3)
                .setTextColor(ExploreIds.tvDifficulty, Color.parseColor("#D47311"))
        } else {
            // getDifficulty returns a pair whose first value is the label and whose second is the
            // text color.
            val difficulty = item.getDifficulty(mContext)
            helper.setText(ExploreIds.tvDifficulty, difficulty.first)
                .setTextColor(ExploreIds.tvDifficulty, difficulty.second)
            helper.setText(
                ExploreIds.tvLessonCount,
                mContext.getString(
                    StringRes2.explore_section_count,
                    item.lessonCount
                )
            )
            helper.setText(ExploreIds.tvLearnNum, item.getStudyCount(mContext))
        }
    }

    /**
     * Padding depends only on position. In a list of three, position 0 gets 20dp left and 5dp
     * right, position 2 gets 5dp left and 20dp right, and position 1 gets 5dp on both sides.
     */
    private fun applyItemPadding(helper: BaseViewHolder) {
        // 首项左侧、末项右侧间距 20dp，其余左右各 5dp
        val leftPaddingFirst = 20
        val leftRightPaddingCommon = 5
        when (helper.layoutPosition) {
            0 -> {
                helper.itemView.setPadding(
                    DensityUtils.toPxInt(leftPaddingFirst),
                    0,
                    DensityUtils.toPxInt(leftRightPaddingCommon),
                    0
                )
            }
            // This branch compares with data.size - 1. With a single item, position 0 matches the
            // first branch before this one, so that item gets 20dp left and 5dp right.
            data.size - 1 -> {
                helper.itemView.setPadding(
                    DensityUtils.toPxInt(leftRightPaddingCommon),
                    0,
                    DensityUtils.toPxInt(leftPaddingFirst),
                    0
                )
            }
            else -> {
                helper.itemView.setPadding(
                    DensityUtils.toPxInt(leftRightPaddingCommon),
                    0,
                    DensityUtils.toPxInt(leftRightPaddingCommon),
                    0
                )
            }
        }
    }

    /**
     * The cover load requests 105dp by 139dp, converted to pixels.
     */
    private companion object {
        private val coverWidth = DensityUtils.toPxInt(105)
        private val coverHeight = DensityUtils.toPxInt(139)
    }
}
