/*
 * Binds each StreamingClass in a list of past classes onto the shared lesson-card layout.
 * BaseQuickAdapter calls convert for each row, which casts the item and passes it through bindItem
 * to bindCard, where all view state is set. Each if/else sets its view in both branches, so a
 * recycled holder does not keep the previous row's visibility or text. Each bind attaches two
 * click handlers. The feedback area opens a web page built from an AppConfig value and the class
 * id, the operation area shows a toast, and both report the click to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReservationHistoryAdapter : BaseQuickAdapter<Any, BaseViewHolder>(
    AppResourceIds.LayoutIds.b2blive_item_lesson_card
) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any item that is not a StreamingClass makes this cast throw ClassCastException, so the
        // data list must hold only StreamingClass instances.
        bindItem(helper, item as StreamingClass)
    }

    protected fun bindItem(helper: BaseViewHolder, item: StreamingClass) {
        bindCard(helper, item)
    }

    private fun bindCard(holder: BaseViewHolder, item: StreamingClass) {
        holder.setVisible(AppResourceIds.ViewId.tagLayout, true)
        holder.getView<TextView>(AppResourceIds.ViewId.teacherTypeTagView).apply {
            when (item.teacherType) {
                TeacherType.CHINESE -> {
                    text = context.getString(AppResourceIds.StringResources.b2blive_reservation_chinese_teacher)
                    visibility = View.VISIBLE
                }
                TeacherType.FOREIGN -> {
                    text = context.getString(AppResourceIds.StringResources.b2blive_reservation_foreign_teacher)
                    visibility = View.VISIBLE
                }
                TeacherType.UNKNOWN -> {
                    // The tag is hidden here rather than left as it was, so a recycled card does
                    // not keep the previous row's teacher tag.
                    visibility = View.GONE
                }
            }
        }
        holder.setText(AppResourceIds.ViewId.titleInChineseView, item.title)
        holder.setVisible(AppResourceIds.ViewId.titleInChineseView, true)

        // In this adapter library, setGone(id, true) makes the view VISIBLE and false makes it
        // GONE. A null hasFeedback counts as false, so the feedback area shows only when
        // hasFeedback is exactly true.
        holder.setGone(AppResourceIds.ViewId.feedbackLayout, item.hasFeedback ?: false)

        holder.getView<View>(AppResourceIds.ViewId.feedbackLayout).setOnClickListener { v ->
            AppConfig.getSnapshot().getString("overlord.emi-feedback", null)?.let {
                val url = it + "?sessionID=" + item.id
                B2BCourseLogger.logInfo("ReservationStreamingClassHistory", "emi-feedback web url:$url")
                ServiceLocator.getService<WebNavigator>(WebNavigator::class.java)
                    .openApp(mContext, url)
            }
            BehaviorTracker.reportClick(v)
        }

        if (item.subtitle.isNullOrBlank()) {
            holder.setGone(AppResourceIds.ViewId.titleInEnglishView, false)
        } else {
            holder.setText(AppResourceIds.ViewId.titleInEnglishView, item.subtitle)
            holder.setGone(AppResourceIds.ViewId.titleInEnglishView, true)
        }

        if (item.description?.isNotEmpty() == true) {
            holder.setGone(AppResourceIds.ViewId.descriptionView, true)
            holder.setText(AppResourceIds.ViewId.descriptionView, item.description)
        } else {
            holder.setGone(AppResourceIds.ViewId.descriptionView, false)
        }

        // Formats the start time, given in milliseconds, with a month-day and hour-minute pattern.
        holder.setText(
            AppResourceIds.ViewId.timeView,
            DateUtils.formatTime("MM月dd日 HH:mm", item.startTimestampInMills)
        )
        holder.setVisible(AppResourceIds.ViewId.timeView, true)
        holder.setGone(AppResourceIds.ViewId.inStreamingView, false)
        holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)

        // operation button as replay
        holder.getView<TextView>(AppResourceIds.ViewId.operationButton).apply {
            setText(AppResourceIds.StringResources.b2blive_history_replay)
            setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorIds.tip))
        }
        // The area is labelled with the replay string, but tapping only shows the
        // b2blive_replay_no_support toast and reports the click.
        holder.getView<View>(AppResourceIds.ViewId.operationLayout).setOnClickListener { v ->
            ToastUtil.showResText(mContext, AppResourceIds.StringResources.b2blive_replay_no_support)
            BehaviorTracker.reportClick(v)
        }

        holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView).apply {
            visibility = View.VISIBLE

            // Uses the disabled play icon, which matches the tip colour set on the label above.
            setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_play_disabled)
        }
    }
}
