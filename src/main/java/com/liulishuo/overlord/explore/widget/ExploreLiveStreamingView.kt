/*
 * Shows live streaming entries in a horizontal RecyclerView, inflated from its own layout in init.
 * Each bindLiveStreaming call builds a fresh layout manager and a fresh
 * ExploreLiveStreamingAdapter around the given list and callback. It adds a footer row only when
 * the list has entries. TAG is also the log tag the adapter writes under.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.LiveStreamingListModel
import com.liulishuo.overlord.explore.utils.ExploreCallback
import kotlinx.android.synthetic.main.view_explore_live_streaming.view.*

class ExploreLiveStreamingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_explore_live_streaming, this)
    }

    // Nothing from an earlier call is reused; the previous adapter and its footer are replaced.
    fun bindLiveStreaming(exploreLiveStreamingListModel: LiveStreamingListModel, exploreCallback: ExploreCallback) {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvLiveStreaming.layoutManager = linearLayoutManager

        val itemList = exploreLiveStreamingListModel.liveStreaming
        val adapter = ExploreLiveStreamingAdapter(itemList, exploreCallback)
        // An empty list gets no footer, so the row does not show a footer with no entries before
        // it.
        if (itemList.isNotEmpty()) {
            adapter.setFooterView(createFooterView(), 0, LinearLayout.HORIZONTAL)
        }
        rvLiveStreaming.adapter = adapter
    }

    private fun createFooterView(): View {
        return LayoutInflater.from(context).inflate(R.layout.view_footer_of_live_streaming_list, null, false)
    }

    companion object {

        const val TAG = "ExploreLiveStreamingView"
    }
}
