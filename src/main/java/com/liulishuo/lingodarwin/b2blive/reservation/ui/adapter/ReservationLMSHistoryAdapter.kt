/*
 * Binds each LMSHistorySession onto the same lesson-card layout, with the action area driven by
 * the session's integer state. convert casts the row, bindItem forwards it to bindCard, and
 * bindCard fills in the tag, title and start time. It then hides the views this card never uses
 * and picks one of four state branches. Only the REPLAY branch shows the icon and attaches a
 * ReplayClickListener. The other branches hide the icon and clear the listener, so a recycled
 * holder cannot keep a replay action from an earlier row.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.LMSHistorySession
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.LMSHistorySessionState
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReservationLMSHistoryAdapter : BaseQuickAdapter<Any, BaseViewHolder>(
    AppResourceIds.LayoutIds.b2blive_item_lesson_card
) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any item that is not an LMSHistorySession makes this cast throw ClassCastException.
        bindItem(helper, item as LMSHistorySession)
    }

    protected fun bindItem(helper: BaseViewHolder, item: LMSHistorySession) {
        bindCard(helper, item)
    }

    private fun bindCard(holder: BaseViewHolder, item: LMSHistorySession) {
        holder.setVisible(AppResourceIds.ViewId.tagLayout, true)
        holder.getView<TextView>(AppResourceIds.ViewId.teacherTypeTagView).apply {
            text = item.sessionTag
        }
        holder.setText(AppResourceIds.ViewId.titleInChineseView, item.title)
        holder.setVisible(AppResourceIds.ViewId.titleInChineseView, true)

        holder.setText(
            AppResourceIds.ViewId.timeView,
            DateUtils.formatTime("MM月dd日 HH:mm", item.startAtSec * 1000)
        )
        holder.setVisible(AppResourceIds.ViewId.timeView, true)
        // These views are hidden unconditionally because this card never fills them.
        holder.setGone(AppResourceIds.ViewId.titleInEnglishView, false)
        holder.setGone(AppResourceIds.ViewId.inStreamingView, false)
        holder.setGone(AppResourceIds.ViewId.descriptionView, false)
        holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
        // operation button by session state
        if (item.state == LMSHistorySessionState.REPLAY.ordinal) {
            holder.getView<TextView>(AppResourceIds.ViewId.operationButton).apply {
                text = LMSHistorySessionState.REPLAY.desc
                setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorIds.green))
            }
            // setGone with true makes the play icon visible here, whereas the other branches pass
            // false to hide it.
            holder.setGone(AppResourceIds.ViewId.operationIconView, true)
            holder.setImageResource(
                AppResourceIds.ViewId.operationIconView,
                AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_play
            )
            holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                .setOnClickListener(ReplayClickListener(item))
        } else if (item.state == LMSHistorySessionState.RECORDING.ordinal) {
            holder.getView<TextView>(AppResourceIds.ViewId.operationButton).apply {
                text = LMSHistorySessionState.RECORDING.desc
                setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorIds.sub))
            }
            holder.setGone(AppResourceIds.ViewId.operationIconView, false)
            // The listener is cleared explicitly because a recycled holder may still carry a
            // ReplayClickListener from a REPLAY row.
            holder.getView<View>(AppResourceIds.ViewId.operationLayout).setOnClickListener(null)
        } else if (item.state == LMSHistorySessionState.ABSENT.ordinal) {
            holder.getView<TextView>(AppResourceIds.ViewId.operationButton).apply {
                text = LMSHistorySessionState.ABSENT.desc
                setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorIds.sub))
            }
            holder.setGone(AppResourceIds.ViewId.operationIconView, false)
            holder.getView<View>(AppResourceIds.ViewId.operationLayout).setOnClickListener(null)
        } else {
            holder.getView<TextView>(AppResourceIds.ViewId.operationButton).apply {
                text = LMSHistorySessionState.UNKNOWN.desc
                setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorIds.sub))
            }
            holder.setGone(AppResourceIds.ViewId.operationIconView, false)
            holder.getView<View>(AppResourceIds.ViewId.operationLayout).setOnClickListener(null)
        }
    }

    /**
     * A new listener is built on every bind and holds the session it was created for, so a click
     * always uses that row's replayUrl.
     */
    class ReplayClickListener(
        private val historySession: LMSHistorySession
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The clicked view must be non-null here; its context is passed to toRouter together
            // with replayUrl.
            historySession.replayUrl.toRouter(v!!.context)
            BehaviorTracker.reportClick(v)
        }
    }
}
