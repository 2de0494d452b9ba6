/*
 * Binds lesson beans into video lesson rows, showing duration, titles, difficulty and theme, and
 * switches each row between a playing look and a normal look. Every row reads two adapter fields,
 * selectedId and showDetails. Their setters only store the value, so a change shows up only after
 * rows are bound again. The matching row hides the difficulty, theme and play icon, shows the
 * frame and animation, and gets a light green background.
 */
package com.liulishuo.overlord.child.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.bean.ChildLessonBean
import com.liulishuo.overlord.child.config.formatDuration

class ChildVideoLessonAdapter(layoutResId: Int, data: List<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    private var selectedId: String = ""
    private var showDetails: Boolean = true

    public override fun convert(holder: BaseViewHolder, item: Any) {
        // Every element of the Any-typed list must be a ChildLessonBean, or this cast throws
        // ClassCastException.
        bindVideoLesson(holder, item as ChildLessonBean)
    }

    fun setSelectedId(selectedId: String) {
        this.selectedId = selectedId
    }

    fun setShowDetails(showDetails: Boolean) {
        this.showDetails = showDetails
    }

    protected fun bindVideoLesson(helper: BaseViewHolder, item: ChildLessonBean) {
        val view = helper.getView<ImageView>(R.id.rivCover)
        view.loadImgFromNetWorkWithRes(item.coverUrl, R.drawable.bg_video_course_cover_placeholder)
        // The duration is raised by one and multiplied by 1000 before formatDuration is called;
        // for example, 59 becomes 60000.
        helper.setText(R.id.tvDuration, item.duration.plus(1).times(1000).formatDuration())
                .setText(R.id.tvTitle, item.title)
                .setText(R.id.tvSubTitle, item.subtitle)
                .setText(R.id.tvDifficult, item.difficulty)
                .setTextColor(R.id.tvDifficult, item.getDifficultyColor(mContext))
                .setText(R.id.tvTheme, item.theme)
        // Each view touched here is also set in the else branch, and the background is reset to
        // transparent there, so a recycled holder never keeps the playing look from an earlier
        // row.
        if (item.id == selectedId) {
            helper.setVisible(R.id.tvDifficult, false)
                    .setVisible(R.id.tvTheme, false)
                    .setVisible(R.id.ivPlay, false)
                    .setVisible(R.id.playingFrame, true)
                    .setVisible(R.id.lavPlayAnim, true)
                    .setVisible(R.id.divider, showDetails)
            helper.itemView.setBackgroundColor(ContextCompat.getColor(helper.itemView.context, R.color.ol_fill_static_laix_green_light))
        } else {
            // For rows that are not selected, theme and divider visibility follow showDetails. The
            // divider follows showDetails in both branches.
            helper.setVisible(R.id.tvDifficult, true)
                    .setVisible(R.id.tvTheme, showDetails)
                    .setVisible(R.id.ivPlay, true)
                    .setVisible(R.id.playingFrame, false)
                    .setVisible(R.id.lavPlayAnim, false)
                    .setVisible(R.id.divider, showDetails)
            helper.itemView.setBackgroundColor(ContextCompat.getColor(helper.itemView.context, R.color.transparent))
        }
    }

}
