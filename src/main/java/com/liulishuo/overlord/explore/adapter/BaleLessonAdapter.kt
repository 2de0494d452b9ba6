/*
 * Binds each lesson preview row from a BaleInnerCourseModel: a title line, a stack of numbered
 * lesson-name rows, and a cover image. convert hands every item to bindLessonItem, which rebuilds
 * the lesson-name LinearLayout from scratch on every bind because recycled holders may still carry
 * another item's rows.
 */
package com.liulishuo.overlord.explore.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.DubbingLogListener.ColorRes2
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.DubbingLogListener.StringRes2
import com.liulishuo.overlord.explore.model.BaleInnerCourseModel

/**
 *课程类适配器
 */
class BaleLessonAdapter(data: List<BaleInnerCourseModel>) :
    BaseQuickAdapter<BaleInnerCourseModel, BaseViewHolder>(LayoutRes2.bale_item_course_preview, data) {

    /**
     * Each bind goes through bindLessonItem, so row layout changes belong there.
     */
    override fun convert(helper: BaseViewHolder, item: BaleInnerCourseModel) {
        bindLessonItem(helper, item)
    }


    protected fun bindLessonItem(helper: BaseViewHolder, data: BaleInnerCourseModel) {
        // The title line joins difficulty and title with one space, for example a difficulty of
        // "A1" and a title of "Daily Talk" give "A1 Daily Talk".
        helper.setText(
            ExploreIds.tvTitle,
            data.difficulty + " " + data.title
        )
        val llLessonName = helper.getView<LinearLayout>(ExploreIds.llLessonName)
        // Earlier rows are cleared before the rows are added, so binding the same view again never
        // duplicates them or keeps another item's titles.
        llLessonName.removeAllViews()
        if (llLessonName.childCount == 0) {
            // A null lessonTitles adds no rows and leaves the layout empty; otherwise one TextView
            // is built per title, in list order.
            data.lessonTitles?.forEachIndexed { index, title ->
                val order = index + 1
                val textView = TextView(mContext)
                val text = String.format(
                    mContext.getString(StringRes2.explore_bale_lesson_title),
                    order,
                    title
                )
                textView.text = text
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                textView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        ColorRes2.ol_font_mix_secondary
                    )
                )
                // Only bottom padding of 8dp is added, which spaces the stacked rows apart without
                // indenting them.
                textView.setPadding(0, 0, 0, DensityUtils.toPxInt(8))
                textView.apply {
                    // Each lesson name stays on one line and a long name is cut with an ellipsis
                    // at its end.
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }
                llLessonName.addView(textView)
            }
        }

        // The cover is requested only when coverUrl is non-null. The request is 63dp wide with a
        // height 1.33 times the width; for example, a width of 126px gives (126 * 1.33).toInt() =
        // 167px.
        data.coverUrl?.let {
            val width = DensityUtils.toPxInt(63)
            (helper.getView<ImageView>(ExploreIds.ivCover)).loadImgFromQiniu(it,
                width,
                (width * 1.33).toInt()
            )
        }
    }

}
