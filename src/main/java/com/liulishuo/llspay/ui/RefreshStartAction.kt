/*
 * Shows the refresh spinner and fires the view's refresh subject, which restarts loading from the
 * first page.
 */
package com.liulishuo.llspay.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class RefreshStartAction(
    private val swipeRefreshLayout: SwipeRefreshLayout,
    private val view: OrderListViewImpl
) : () -> Unit {

    override fun invoke() {
        swipeRefreshLayout.isRefreshing = true
        view.refreshSubject(Unit)
    }
}
