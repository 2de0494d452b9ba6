/*
 * Shared load-more listener: each adapter request logs and calls ExploreLayer.load, the same call
 * the loading view's retry makes.
 */
package com.liulishuo.overlord.explore.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.api.ExploreLayer

object LoadMoreListener : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        ExploreLogger.d("ExploreFragment", "on load more")
        ExploreLayer.load()
    }
}
