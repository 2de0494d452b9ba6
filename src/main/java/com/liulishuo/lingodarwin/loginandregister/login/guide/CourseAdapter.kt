/*
 * Binds each CourseItem to a course card in a BaseQuickAdapter list, filling title, description,
 * cover image and a course-count line whose last digit is spaced out and coloured. The selection
 * state comes from CourseItem.selected and is mirrored to both the checkbox and the item view's
 * selected state. Changing a course's selection therefore needs a rebind before it shows.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.loginandregister.R

class CourseAdapter(courseList: MutableList<CourseItem>) :
    BaseQuickAdapter<CourseItem, BaseViewHolder>(
        R.layout.login_item_interest_courses, courseList
    ) {
    override fun convert(helper: BaseViewHolder, item: CourseItem) {
        helper.setText(R.id.tvTitle, item.data.title)
        helper.setText(R.id.tvDescription, item.data.desc)
        // Pads the last digit in the text with spaces and highlights it.
        helper.setText(R.id.tvCourseCount, item.data.courseCount.run {
            // Each character is tested on its own, so start ends at the last single digit and
            // count holds that digit's value. For "x3y", start is 1 and the result is "x 3 y".
            var start = -1
            var count = 0
            forEachIndexed { i, j ->
                if (j.toString().toIntOrNull() != null) {
                    start = i
                    count = j.toString().toInt()
                }
            }
            if (start != -1) {
                // The inserted space shifts the digit one place right, so the span from start + 1
                // to start + 2 covers just that digit; in "x 3 y" that is index 2.
                SpannableString("${substring(0, start)} $count ${substring(start + 1)}").apply {
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                mContext,
                                R.color.ol_ft_primary
                            )
                        ),
                        start + 1,
                        start + 2,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            } else {
                // When no digit is found, the original text is shown unchanged.
                this
            }
        })
        helper.getView<ImageView>(R.id.ivCover).loadImgFromNetWork(
            item.data.coverUrl,
            R.color.gray_light
        )
        helper.setChecked(R.id.cbSelected, item.selected)
        helper.itemView.isSelected = item.selected
    }
}
