/*
 * Binds a finished course model to a row, setting its finish time label, title, description and
 * cover image. One date formatter is built when the adapter is created, using the device's default
 * locale, and every bind reuses it.
 */
package com.liulishuo.overlord.learning.finished.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImage
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.finished.model.FinishedDarwinCourseModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DwFinishedCourseAdapter(
    layoutId: Int,
    data: MutableList<FinishedDarwinCourseModel>
) : BaseQuickAdapter<FinishedDarwinCourseModel, BaseViewHolder>(layoutId, data) {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    override fun convert(helper: BaseViewHolder, item: FinishedDarwinCourseModel) {
        val finishedAt = item.finishedAtInSecond
        // Null or zero means no finish time, and the label is cleared.
        if (finishedAt != null && finishedAt != 0L) {
            // The finish time is stored in seconds, but Date takes milliseconds, so 90 seconds
            // becomes 90000.
            val string = mContext.resources.getString(R.string.learning_finish_at, sdf.format(Date(finishedAt * 1000)))
            val finishedAtString = String.format(string)
            helper.setText(R.id.tvDifficultAndLearnNum, finishedAtString)
        } else {
            // An explicit empty text is needed because a recycled row would otherwise keep the
            // previous item's finish time.
            helper.setText(R.id.tvDifficultAndLearnNum, "")
        }

        helper.setText(R.id.tvCourseTitle, item.title)
            .setText(R.id.tvCourseIntro, item.desc)

        helper.getView<ImageView>(R.id.ivTopic).loadImage(item.cover)
    }
}
