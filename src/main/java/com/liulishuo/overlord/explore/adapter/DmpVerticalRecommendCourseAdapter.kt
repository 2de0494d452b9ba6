/*
 * Binds recommended commercial courses into vertical list cards. Each bind reports a show event
 * through the optional UmsActionHost, then fills the title, intro and cover. It then splits on the
 * item's type. Type 1 items show an optional icon and commercial tag and take their three bottom
 * labels straight from the model. Every other type works out difficulty locally, then shows either
 * a learner count with a match-degree badge or a lesson count with a learner count, depending on
 * showMatchDegree. Because holders are recycled, each branch explicitly hides views the other
 * branch may have shown.
 */
package com.liulishuo.overlord.explore.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.dpToPx
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.explore.DubbingLogListener.ColorRes2
import com.liulishuo.overlord.explore.DubbingLogListener.DrawableRes2
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.DubbingLogListener.StringRes2
import com.liulishuo.overlord.explore.model.DMPCommercialCourse

/**
 * '垂直'的推荐课程
 */
class DmpVerticalRecommendCourseAdapter(
    private val showMatchDegree: Boolean,
    data: List<DMPCommercialCourse>,
    private val umsCallback: UmsActionHost? = null
) : BaseQuickAdapter<DMPCommercialCourse, BaseViewHolder>(LayoutRes2.dmp_item_recommend_course_vertical, data) {

    override fun convert(helper: BaseViewHolder, item: DMPCommercialCourse) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: DMPCommercialCourse) {
        // Fires on every bind, so an item scrolled off and back into view reports
        // show_recommend_course again; nothing is sent when umsCallback is null.
        umsCallback?.doUmsAction("show_recommend_course",
            "course_id" to item.courseId,
            "position" to helper.adapterPosition,
            "uri" to item.targetUrl
        )

        helper.itemView.setPadding(DensityUtils.dp(20), 0, DensityUtils.dp(20), DensityUtils.dp(16))
        // Rewritten on each bind so a recycled itemView always carries the layout position of the
        // item it currently shows.
        helper.itemView.tag = helper.layoutPosition

        helper.setText(ExploreIds.tvCourseTitle, item.title)
        helper.setText(ExploreIds.tvCourseIntro, item.intro)
        val bgImageView = helper.getView<ImageView>(ExploreIds.ivTopic)
        bgImageView.loadImgFromQiniu(item.coverUrl, coverWidth, coverHeight)

        val superTextView = helper.getView<SuperTextView>(ExploreIds.stvCourseTag)
        // Hidden up front and made visible again only in the non-type-1 branch, so type 1 cards
        // never show the course tag, even on a holder that previously displayed one.
        superTextView.makeGone()

        // Type 1 takes its bottom labels verbatim from bottomTag1..3; any other type derives them
        // from difficulty, lesson count and learner count.
        if (item.type == 1) {
            // 课程和商品课
            var addWidth = 0
            if (!item.iconUrl.isNullOrEmpty()) {
                // 有icon取icon
                val ivCourseTags = helper.getView<ImageView>(ExploreIds.ivIcon)
                // Made visible here; a type 1 item without an icon and the else branch hide it
                // again for recycled holders.
                ivCourseTags.makeVisible()

                ivCourseTags.loadImgFromQiniu(item.iconUrl, DensityUtils.dp(24), DensityUtils.dp(24))
                addWidth += DensityUtils.dp(24)
            } else {
                helper.getView<View>(ExploreIds.ivIcon).makeGone()
            }

            // When a tag is present, its measured text width plus DensityUtils.dp(12) is added to
            // addWidth, so the title is narrowed by the space the tag occupies.
            if (item.commercialTag.isNullOrEmpty().not()) {
                helper.setVisible(ExploreIds.tvTag, true)
                val tvTag = helper.getView<TextView>(ExploreIds.tvTag)
                tvTag.makeVisible()
                helper.setText(ExploreIds.tvTag, item.commercialTag)
                addWidth += tvTag.paint.measureText(item.commercialTag).toInt() + DensityUtils.dp(12)
            } else {
                helper.getView<View>(ExploreIds.tvTag).makeGone()
            }

            // 避免遮挡tag, 设置字符的maxWidth
            val maxWidth = DensityUtil.getScreenWidth() - DensityUtils.dp(140) - addWidth
            val tvCourseTitle = helper.getView<TextView>(ExploreIds.tvCourseTitle)
            tvCourseTitle.maxWidth = maxWidth

            //data
            helper.setTextColor(ExploreIds.tvDifficulty, Color.parseColor("#D47311"))
            helper.setText(ExploreIds.tvDifficulty, item.bottomTag1)
            helper.setText(ExploreIds.tvLessonCount, item.bottomTag2)
            helper.setText(ExploreIds.tvLearnNum, item.bottomTag3)
        } else {
            // Icon and commercial tag belong only to type 1, so they are hidden here in case this
            // holder last showed such an item.
            val ivCourseTags = helper.getView<View>(ExploreIds.ivIcon)
            ivCourseTags.makeGone()
            helper.getView<View>(ExploreIds.tvTag).makeGone()

            //课程
            val difficultyData = item.getDifficulty(mContext)
            helper.setText(ExploreIds.tvDifficulty, difficultyData.first)
            helper.setTextColor(ExploreIds.tvDifficulty, difficultyData.second)
            // With showMatchDegree the vertical separators are removed, the tvLessonCount slot
            // shows the learner count with a fire icon, and the tvLearnNum slot becomes the
            // match-degree badge.
            if (showMatchDegree) {
                helper.getView<View>(ExploreIds.vVerticalLine).makeGone()
                helper.getView<View>(ExploreIds.vVerticalLine1).makeGone()
                val tvLessonCount = helper.getView<TextView>(ExploreIds.tvLessonCount)
                tvLessonCount.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes2.ic_explore_fire, 0, 0, 0)
                tvLessonCount.compoundDrawablePadding = dpToPx(3)
                tvLessonCount.text = tvLessonCount.context.getString(StringRes2.explore_learn_num_v2, DensityUtils.formatNumber(item.learnNum))
                val tvMatchDegree = helper.getView<TextView>(ExploreIds.tvLearnNum)
                val mMatchDegree = item.getMatchDegree(tvMatchDegree.context)
                // An empty match degree hides the badge entirely rather than showing an empty
                // styled background.
                if (mMatchDegree.isEmpty()) {
                    tvMatchDegree.makeGone()
                } else {
                    tvMatchDegree.makeVisible()
                    tvMatchDegree.setBackgroundResource(DrawableRes2.ic_explore_match_degree_bg)
                    tvMatchDegree.setTextColor(ContextCompat.getColor(tvMatchDegree.context, ColorRes2.ol_fill_static_blue))
                    tvMatchDegree.setPadding(dpToPx(4), dpToPx(1), dpToPx(4), dpToPx(1))
                    tvMatchDegree.text = item.getMatchDegree(tvMatchDegree.context)
                }
            } else {
                // Without match degree each slot shows what its name says: the lesson count in
                // tvLessonCount and the learner count with a fire icon in tvLearnNum.
                helper.setText(ExploreIds.tvLessonCount, mContext.getString(StringRes2.explore_section_count, item.lessonCount))
                val tvLearnNum = helper.getView<TextView>(ExploreIds.tvLearnNum)
                tvLearnNum.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes2.ic_explore_fire, 0, 0, 0)
                tvLearnNum.compoundDrawablePadding = dpToPx(3)
                tvLearnNum.text = tvLearnNum.context.getString(StringRes2.explore_learn_num_v2, DensityUtils.formatNumber(item.learnNum))
            }

            // courseTagName
            superTextView.makeVisible()
            // Shown only for non-type-1 items, undoing the hide at the top of bindItem.
            superTextView.text = item.getCourseTagName()
        }
    }

    private companion object {
        private val coverWidth = DensityUtils.dp(84)
        private val coverHeight = DensityUtils.dp(112)
    }
}
