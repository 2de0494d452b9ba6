/*
 * Wraps a plain Kotlin callback as BaseQuickAdapter's load-more listener, so paging code can pass
 * a lambda.
 */
package com.liulishuo.overlord.learning.home.mode.plan.finished

import com.chad.library.adapter.base.BaseQuickAdapter

internal class LoadMoreListener(
        private val loadMoreCallback: () -> Unit
) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        loadMoreCallback()
    }

}
