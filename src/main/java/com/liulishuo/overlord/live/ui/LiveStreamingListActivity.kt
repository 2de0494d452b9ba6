/*
 * Shows a pull-to-refresh list of live streaming sessions fetched from LiveRoomRepository, with a
 * LoadingView that switches between error, empty and content states. onCreate wires the navigation
 * bar, RecyclerView, swipe refresh and retry button, and each of these feeds into
 * loadStreamingList, which also runs once at startup. The inner adapter binds each session card,
 * labels its start time relative to now, and picks a live or not-started look. Card exposures and
 * clicks go back through the activity's doUmsAction helpers, which use the page context set in
 * onCreate.
 */
package com.liulishuo.overlord.live.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.ui.util.SpacingItemDecoration
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.LiveRoomRepository
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

@Route(path = "/live_streaming/list")
class LiveStreamingListActivity : LightStatusBarActivity() {

  companion object Launcher {
    fun launch(context: Context) {
      Intent(context, LiveStreamingListActivity::class.java).let {
        context.startActivity(it)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.live_activity_live_streaming_list)
    ARouter.getInstance().inject(this)
    // Runs before the first load, so the exposure events sent from bound cards are reported under
    // this page's context.
    initUmsContext("explore", "livestreaming_page")

    findViewById<NavigationBar>(R.id.navigationBar).apply {
      setStartMainIconClickListener {
        onBackPressed()
        BehaviorTracker.click(it)
      }
    }

    val layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
    findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

    // One adapter instance is created here and reused by every refresh and retry, so each load
    // replaces its data instead of building a new adapter.
    val adapter = LiveStreamingListAdapter().apply {
      findViewById<RecyclerView>(R.id.recyclerView).adapter = this
    }
    findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
        SpacingItemDecoration(0, 16.dp2px())
    )

    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
      loadStreamingList(adapter)
    }

    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
        ContextCompat.getColor(
            this@LiveStreamingListActivity,
            R.color.ol_fill_primary
        )
    )
    // The spinner scales in and comes to rest 50 units down, converted to pixels by toPx.
    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setProgressViewOffset(true, 0, 50.toPx().toInt())


    findViewById<LoadingView>(R.id.loadingView).setRetryCallback {
      loadStreamingList(adapter)
    }

    loadStreamingList(adapter)
  }

  /**
   * Any exception from the fetch goes to the handler, which stops the spinner, logs the error and
   * shows the error state. The adapter then keeps whatever data it already had. Each call launches
   * a separate coroutine in lifecycleScope, so a pull and a retry that happen together run side by
   * side.
   */
  private fun loadStreamingList(adapter: LiveStreamingListAdapter) {
    lifecycleScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
      findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
      AppLogger.d(tagName, "coroutineExceptionHandler coroutineContext = $coroutineContext , throwable = $throwable")
      findViewById<LoadingView>(R.id.loadingView).showError()
    }) {
      findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
      val response = LiveRoomRepository.fetchLiveStreamingList()
      findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
      adapter.setNewData(response.liveStreaming)
      // A null list and an empty list both lead to the empty state.
      if (response.liveStreaming.isNullOrEmpty()) {
        findViewById<LoadingView>(R.id.loadingView).showEmpty(R.string.live_streaming_list_empty)
      } else {
        findViewById<LoadingView>(R.id.loadingView).showContent()
      }
    }
  }

  fun showCardExposure(streamingId: String, status: Int) {
    doUmsAction(
        "show_livestreaming_card",
        "streaming_id" to streamingId,
        "status" to status
    )
  }

  fun clickCard(streamingId: String, status: Int) {
    doUmsAction(
        "click_livestreaming_card",
        "streaming_id" to streamingId,
        "status" to status
    )
  }

  inner class LiveStreamingListAdapter :
      BaseQuickAdapter<OLLiveStreamingResp, BaseViewHolder>(R.layout.live_item_live_streaming_list) {

    override fun convert(helper: BaseViewHolder, item: OLLiveStreamingResp) {
      bindItem(helper, item)
    }


    protected fun bindItem(helper: BaseViewHolder, item: OLLiveStreamingResp) {
      helper.setText(R.id.tvLabel, formatStartTime(item.startAtSec))
          .setText(R.id.tvTitle, item.title)
          .setText(R.id.tvHostName, item.liveHost.name)
          .getView<ImageView>(R.id.ivHostAvatar).loadImgFromNetWorkWithRes(
              item.liveHost.avatar,
              R.drawable.avatar_default
          )
      // Exposure is sent on every bind, so a card that scrolls off and comes back is reported
      // again. A null status is sent as 0.
      showCardExposure(item.id.toString(), item.streamingStatus?.ordinal ?: 0)
      // The listener is set again on each bind so that it captures the item now shown by this
      // recycled view.
      helper.itemView.setOnClickListener {
        LiveActivity.openRoom(item.id.toString())
        clickCard(item.id.toString(), item.streamingStatus?.ordinal ?: 0)
        BehaviorTracker.click(it)
      }
      // Only LIVING gets the live look; every other status, null included, gets the not-started
      // look. Both style methods set the same views, so a recycled holder never keeps the other
      // style.
      if (item.streamingStatus == OLLiveStreamingResp.LiveStreamingStatusEnum.LIVING) {
        bindLiveStyle(helper)
      } else {
        bindNotStartStyle(helper)
      }
      // The tag is written only while it is empty, so a recycled view keeps the id of the first
      // item bound to it.
      if (helper.itemView.tag == null) {
        helper.itemView.tag = item.id
      }
    }

    /**
     * Turns seconds into milliseconds and checks for today, then for tomorrow, by testing whether
     * now plus one day falls on the start's calendar day. For example, now at 22:00 on day D and a
     * start at 09:30 on D+1: same-day is false, and 22:00 on D+1 shares the start's day, so the
     * tomorrow format is used with 09:30. Any other date, past ones included, gets the month-day
     * format.
     */
    private fun formatStartTime(startAtSec: Long): String {
      var timeLabel: String
      val nowDate = System.currentTimeMillis()
      val startDate = startAtSec * 1000
      val isSameDay = DateUtils.isSameDay(nowDate, startDate)
      // one day in milliseconds
      val isTomorrow = DateUtils.isSameDay(nowDate + 86400000L, startDate)
      if (isSameDay) {
        val time = DateUtils.formatTime("HH:mm", startDate)
        timeLabel = mContext.getString(R.string.live_streaming_item_time_label_today_format, time)
      } else if (isTomorrow) {
        val time = DateUtils.formatTime("HH:mm", startDate)
        timeLabel = mContext.getString(
            R.string.live_streaming_item_time_label_tomorrow_format,
            time
        )
      } else {
        val time = DateUtils.formatTime("MM月dd日 HH:mm", startDate)
        timeLabel = mContext.getString(R.string.live_streaming_item_time_label_future_format, time)
      }

      return timeLabel
    }

    /**
     * Runs after bindItem has set the time label and replaces it with the on-live text, so live
     * cards show no start time.
     */
    private fun bindLiveStyle(helper: BaseViewHolder) {
      helper.itemView.background =
          mContext.getDrawable(R.drawable.live_bg_live_streaming_start)
      helper.getView<TextView>(R.id.tvTitle).setTextColor(
          ContextCompat.getColor(
              mContext,
              R.color.ol_font_static_white
          )
      )
      helper.getView<TextView>(R.id.tvHostName).setTextColor(
          ContextCompat.getColor(
              mContext,
              R.color.ol_font_static_white
          )
      )
      helper.getView<View>(R.id.ivLabel).visibility = View.VISIBLE
      helper.getView<ImageView>(R.id.btnEnter).setImageResource(
          R.drawable.ic_explore_ic_live_streaming_enter_onlive
      )
      helper.getView<View>(R.id.btnEnterOnLive).visibility = View.VISIBLE
      helper.setText(R.id.tvLabel, R.string.live_streaming_on_live)
    }

    /**
     * Hides the live badge and the on-live enter view, and leaves the start-time label from
     * bindItem as it is.
     */
    private fun bindNotStartStyle(helper: BaseViewHolder) {
      helper.itemView.background =
          mContext.getDrawable(R.drawable.live_bg_live_streaming_not_start)
      helper.getView<TextView>(R.id.tvTitle).setTextColor(
          ContextCompat.getColor(
              mContext,
              R.color.ol_font_static_primary
          )
      )
      helper.getView<TextView>(R.id.tvHostName).setTextColor(
          ContextCompat.getColor(
              mContext,
              R.color.ol_font_mix_secondary
          )
      )
      helper.getView<View>(R.id.ivLabel).visibility = View.GONE
      helper.getView<ImageView>(R.id.btnEnter).setImageResource(R.drawable.ic_explore_ic_live_streaming_enter)
      helper.getView<View>(R.id.btnEnterOnLive).visibility = View.GONE

    }
  }
}
