/*
 * Binds dubbing course summaries into detail rows: title, formatted duration, a difficulty label
 * with its colour, a formatted view count, and a cover loaded with a placeholder drawable. The
 * showTag flag is fixed at construction and applies to every row alike.
 */
package com.liulishuo.overlord.explore.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.overlord.explore.DubbingLogListener.DrawableRes2
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.model.DubbingCourseSimpleModel
import com.liulishuo.overlord.explore.model.difficultyTextAndColor
import com.liulishuo.overlord.explore.model.formatDuration
import com.liulishuo.overlord.explore.model.formatExploreNumber

/**
 * 配音详情
 */
class DubbingCourseAdapter(
    data: ArrayList<DubbingCourseSimpleModel>,
    private val showTag: Boolean
) : BaseQuickAdapter<DubbingCourseSimpleModel, BaseViewHolder>(LayoutRes2.dmp_item_dubbing_course_detail, data) {

    override fun convert(helper: BaseViewHolder, item: DubbingCourseSimpleModel) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: DubbingCourseSimpleModel) {
        helper.setText(ExploreIds.tvDubbingTitle, item.title)
        helper.setText(ExploreIds.tvDuration, formatDuration(item.timeDuration))
        // Difficulty text and colour come as one pair from difficultyTextAndColor, so the label
        // and its tint always describe the same level.
        val text = difficultyTextAndColor(item.levelOfDifficulty, mContext)
        helper.setText(ExploreIds.tvDifficulty, text.first)
        helper.setTextColor(ExploreIds.tvDifficulty, text.second)
        helper.setText(ExploreIds.tvNum, formatExploreNumber(item.viewCount, mContext))
        val ivCover = helper.getView<ImageView>(ExploreIds.ivCover)
        ivCover.loadImgFromNetWorkWithRes(item.coverUrl, DrawableRes2.ic_dubbing_placeholder)
        val tvTag = helper.getView<TextView>(ExploreIds.tvTag)
        // Visibility is set explicitly in both branches rather than relying on the layout's
        // default.
        if (showTag) {
            tvTag.visibility = View.VISIBLE
        } else {
            tvTag.visibility = View.GONE
        }
    }

}
