/*
 * Pull-to-refresh handler; it calls ExploreLayer.reload, whereas load-more and retry call
 * ExploreLayer.load.
 */
package com.liulishuo.overlord.explore.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.liulishuo.overlord.explore.api.ExploreLayer

object RefreshListener : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        ExploreLayer.reload()
    }
}
