/*
 * Android view side of the order list. It sets up the RecyclerView with an adapter and a divider,
 * and turns swipe-to-refresh gestures into refreshSubject emissions, which serve as the retry
 * signal. It also routes the adapter's load-more trigger to the latest next-page callback.
 * showItems and showError can be called from any thread; they apply their UI changes on the main
 * looper.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.liulishuo.llspay.OrderDetail
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Signal
import com.liulishuo.llspay.internal.Observable2

internal class OrderListViewImpl(
    private val swipeRefreshLayout: SwipeRefreshLayout,
    private val context: Context,
    recyclerView: RecyclerView,
    disposable: CompositeDisposable
) : ItemListView<OrderDetail> {

    val adapter = OrderListAdapter()

    /**
     * Emits on each swipe refresh and is exposed as the retry signal that resets paging.
     */
    val refreshSubject = Observable2<Unit>()

    override fun getRetrySignal(): Signal<Unit> = refreshSubject

    private val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Set by showItems; it is null after the last page, so load-more then does nothing.
     */
    var retryAction: (() -> Unit)? = null

    init {
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                layoutManager.orientation
            ).apply {
                setDrawable(recyclerView.resources.getDrawable(R.drawable.llspay_order_separator))
            })
        recyclerView.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener {
            refreshSubject(Unit)
        }
        // Unhooks the refresh listener when the shared disposable is torn down.
        disposable.add {
            swipeRefreshLayout.setOnRefreshListener(null)
        }
        disposable.add(adapter.loadMoreTrigger.subscribe {
            retryAction?.invoke()
        })
    }

    override fun showError(e: Throwable) {
        // Runs inline when already on the main looper; otherwise it posts there, since views are
        // touched only from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            mainThreadHandler.post {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun showItems(items: List<OrderDetail>, onAction: (() -> Unit)?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            swipeRefreshLayout.isRefreshing = false
            retryAction = onAction
            // The second argument tells the adapter whether a next-page callback exists.
            adapter.submitItems(items, onAction != null)
        } else {
            mainThreadHandler.post {
                swipeRefreshLayout.isRefreshing = false
                retryAction = onAction
                adapter.submitItems(items, onAction != null)
            }
        }
    }
}
