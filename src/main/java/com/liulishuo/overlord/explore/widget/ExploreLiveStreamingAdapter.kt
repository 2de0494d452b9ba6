/*
 * Binds each live streaming entry into a row of a horizontal list: start-time label, title, host
 * name and avatar, a click handler and a style that depends on status. convert hands every row to
 * bindItem. bindItem fills the text first and applies the live or the not-started style after it,
 * so the live style can overwrite the time label. The shared ExploreCallback supplies the paused
 * state and receives show and click reports. The row view's tag keeps the same item from being
 * reported as shown twice.
 */
package com.liulishuo.overlord.explore.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.ImageLoader
import com.liulishuo.lingodarwin.center.util.DateUtil
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.LiveStreamingModel
import com.liulishuo.overlord.explore.utils.ExploreCallback
import com.liulishuo.overlord.live.api.LiveNavigator
import com.liulishuo.service.ServiceCenter
import com.liulishuo.thanos.user.behavior.UserBehaviorTracker

class ExploreLiveStreamingAdapter(data: List<LiveStreamingModel>, val exploreCallback: ExploreCallback) :
    BaseQuickAdapter<LiveStreamingModel, BaseViewHolder>(R.layout.item_explore_live_streaming, data) {

    override fun convert(holder: BaseViewHolder, item: LiveStreamingModel) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: LiveStreamingModel) {
        // The label gets the formatted start time here; for status 2, applyLiveStyle later
        // replaces it with the on-live text.
        helper.setText(R.id.tvLabel, formatStartTime(item.startAtSec))
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvHostName, item.liveHost.name)

        val ivHostAvatar = helper.getView<ImageView>(R.id.ivHostAvatar)
        ImageLoader.loadImage(ivHostAvatar, item.liveHost.avatar, R.drawable.avatar_default)

        // The listener is replaced on every bind, so a recycled row always reports and opens the
        // item it shows now. It reports the click, then navigates by id, then records the click on
        // the view.
        helper.itemView.setOnClickListener {
            ExploreLogger.d(ExploreLiveStreamingView.TAG, "qx[handleLiveStreaming item click, id: ${item.id}]")

            //上报点击事件
            exploreCallback.reportLiveStreamingClick(item.id, item.streamingStatus)

            ServiceCenter.getService<LiveNavigator>(LiveNavigator::class.java)
                .navigateToLiveStreaming(helper.itemView.context, item.id)

            UserBehaviorTracker.trackClick(it)
        }

        // Status 2 takes the live style and every other value takes the not-started style. Both
        // styles set the background, both text colors, the label badge and both enter buttons, so
        // a recycled row never keeps the other style's look.
        if (item.streamingStatus == 2) {
            applyLiveStyle(helper)
        } else {
            applyNotStartStyle(helper)
        }

        // 若没有展示上报过，上报展示事件
        if (helper.itemView.tag != item.id && !exploreCallback.isPaused()) {
            // While paused, nothing is reported and the tag stays unchanged, so the first bind
            // after resuming still sends the show event.
            ExploreLogger.d(ExploreLiveStreamingView.TAG, "qx[handleLiveStreaming item show, id: ${item.id}]")

            exploreCallback.reportLiveStreamingShow(item.id, item.streamingStatus)
            // The item id is stored on the row view as a marker, so a view rebound to the item it
            // already reported skips the show event, and nothing in the adapter ever clears it.
            helper.itemView.tag = item.id
        }
    }

    /**
     * Picks a label by calendar day relative to now. For example, with now at 23:00 and a start at
     * 01:00 the next day, the start is not on the same day as now but is on the same day as now
     * plus 24 hours, so it gets the tomorrow format with 01:00. Any other day, earlier or later,
     * falls to the month-day format.
     */
    private fun formatStartTime(startAtSec: Long): String {
        val now = System.currentTimeMillis()
        // Converts seconds to milliseconds so the start time can be compared with
        // System.currentTimeMillis.
        val startAtMs = startAtSec * 1000
        return when {
            DateUtil.isSameDay(now, startAtMs) -> {
                val formatTime = DateUtil.format("HH:mm", startAtMs)
                mContext.getString(R.string.explore_live_streaming_item_time_label_today_format, formatTime)
            }

            DateUtil.isSameDay(now + 24 * 60 * 60 * 1000, startAtMs) -> {
                val formatTime = DateUtil.format("HH:mm", startAtMs)
                mContext.getString(R.string.explore_live_streaming_item_time_label_tomorrow_format, formatTime)
            }

            else -> {
                val formatTime = DateUtil.format("MM月dd日 HH:mm", startAtMs)
                mContext.getString(R.string.explore_live_streaming_item_time_label_future_format, formatTime)
            }
        }
    }

    private fun applyLiveStyle(holder: BaseViewHolder) {
        holder.itemView.background = mContext.getDrawable(R.drawable.bg_live_streaming)
        holder.getView<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(mContext, R.color.ol_font_static_white))
        holder.getView<TextView>(R.id.tvHostName).setTextColor(ContextCompat.getColor(mContext, R.color.ol_font_static_white))

        holder.getView<View>(R.id.ivLabel).visibility = View.VISIBLE

        holder.getView<ImageView>(R.id.btnEnter).setImageResource(R.drawable.ic_explore_ic_live_streaming_enter_onlive)

        val btnEnterOnLive = holder.getView<View>(R.id.btnEnterOnLive)
        ExploreLogger.d(ExploreLiveStreamingView.TAG, "paused:  ${exploreCallback.isPaused()}")
        // The paused state is read only during binding, so the on-live button changes only when
        // the row is bound again.
        if (exploreCallback.isPaused()) {
            btnEnterOnLive.visibility = View.GONE
        } else {
            btnEnterOnLive.visibility = View.VISIBLE
        }

        holder.setText(R.id.tvLabel, R.string.explore_live_streaming_on_live)
    }

    private fun applyNotStartStyle(holder: BaseViewHolder) {
        holder.itemView.background = mContext.getDrawable(R.drawable.bg_live_streaming_not_start)
        holder.getView<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(mContext, R.color.ol_font_static_primary))
        holder.getView<TextView>(R.id.tvHostName).setTextColor(ContextCompat.getColor(mContext, R.color.ol_font_mix_secondary))
        holder.getView<View>(R.id.ivLabel).visibility = View.GONE

        holder.getView<ImageView>(R.id.btnEnter).setImageResource(R.drawable.ic_explore_ic_live_streaming_enter)
        holder.getView<View>(R.id.btnEnterOnLive).visibility = View.GONE
    }
}
