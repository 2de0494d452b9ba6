/*
 * Shows the user's orders as a paged list and lets a row's child view start an invoice
 * application. onCreate sets up the bar and the list, then fetchData asks for page 1 of 25 orders
 * on the io scheduler, and FetchSubscriber fills the list or shows the empty view on the main
 * thread. When the list scrolls to its end, loadMore asks for the page after currentPage, and
 * LoadMoreSubscriber appends it and decides whether more pages remain. Both subscribers share the
 * adapter and currentPage, so initRecyclerView must run before any request.
 */
package com.liulishuo.lingodarwin.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.order.R
import com.liulishuo.lingodarwin.order.adapter.OrderAdapter
import com.liulishuo.lingodarwin.order.navigation.OrderApi2
import com.liulishuo.lingodarwin.order.log.OrderLogger
import com.liulishuo.lingodarwin.order.model.Order
import com.liulishuo.lingodarwin.order.model.OrderPage
import com.liulishuo.lingodarwin.ui.stickydecoration.ColorDividerDecoration
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class OrderCenterActivity : LightStatusBarActivity() {
    private lateinit var adapter: OrderAdapter
    /**
     * Built once when the activity is constructed, with the pay server address as its base URL.
     */
    private val orderApi: OrderApi2 = DWApi.getInstance().createService(OrderApi2::class.java, DWConfig.getPayUrl())
    /**
     * Last page number reported by the server; loadMore always asks for the page after it.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_center)
        initNavigationBar()
        initRecyclerView()
        // Comes after initRecyclerView because both subscribers touch the lateinit adapter.
        fetchData()
        initUmsContext("darwin", "order_center")
    }

    private fun initNavigationBar() {
        findViewById<NavigationBar>(R.id.navigationBar).setTitle(R.string.order_center_title)
        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
            finish()
            BehaviorTracker.trackClick(view)
        })
    }

    private fun initRecyclerView() {
        adapter = OrderAdapter()
        adapter.setLoadMoreView(LoadMoreFooter())
        // The library calls this when the list is scrolled to the load-more footer.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadMore()
        }, findViewById<RecyclerView>(R.id.recyclerView))
        adapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEnableLoadMore(true)
        // The header takes adapter position 0; a child click's position leaves the header out, so
        // it is the row's index in adapter.data.
        adapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.order_header_center_tip, null))
        adapter.setOnItemChildClickListener { _, _, position ->
            handleInvoiceClick(adapter.data[position])
        }
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            ColorDividerDecoration(
                resources,
                R.color.lls_gray_1,
                R.dimen.order_center_divider_height,
                R.dimen.order_center_divider_margin,
                R.dimen.order_center_divider_margin
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun handleInvoiceClick(order: Order) {
        OrderLogger.d("OrderCenterActivity", "dz[handleInvoiceBtnClicked id: ${order.id} status: ${order.invoiceStatus}]")
        val params = mapOf("orderNumber" to order.orderNumber)
        doUmsAction("order_center_click_invoice", "order_number" to order.orderNumber)
        // A status of -1 only shows a toast; any other value opens the invoice page for this order
        // number.
        if (order.invoiceStatus == -1) {
            ToastUtil.show(this, R.string.order_center_can_not_apply_invoice)
        } else {
            // The target URL comes from the app config entry, with the order number filled in from
            // params.
            val url = AppConfig.getSnapshot().resolveUrl("overlord.invoiceApply", params)
            ServiceLocator.get(WebNavigator::class.java).openApp(this, url)
        }
    }

    private fun loadMore() {
        // currentPage only moves forward in a subscriber's onNext, so a failed request leaves it
        // as it was and a later call asks for the same page again.
        orderApi.getOrders(currentPage + 1, 25)
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .subscribe(LoadMoreSubscriber())
            .let { addSubscription(it) }
    }

    private fun fetchData() {
        // Always restarts from page 1; the first page replaces any rows already shown.
        orderApi.getOrders(1, 25)
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .subscribe(FetchSubscriber())
            .let { addSubscription(it) }
    }

    /**
     * The list and the empty view are toggled as a pair, so exactly one of them is visible.
     */
    private fun showEmptyView() {
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
    }

    private fun showRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.emptyView).visibility = View.GONE
    }

    private inner class FetchSubscriber : BaseSubscriber<OrderPage>() {
        override fun onStart() {
            super.onStart()
            // The loading state shows as soon as the request is subscribed; onNext and onError
            // replace it.
            findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
        }

        override fun onNext(page: OrderPage) {
            super.onNext(page)
            // The server's page number is taken as the base for the next loadMore.
            currentPage = page.currentPage
            if (page.orders.isEmpty()) {
                showEmptyView()
            } else {
                // Replaces whatever rows were shown, so a retry after an error does not duplicate
                // orders.
                adapter.setNewData(page.orders.toMutableList())
                showRecyclerView()
            }
            findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The retry callback starts again from page 1 rather than repeating the failed call.
            findViewById<LoadingLayout>(R.id.loadingLayout).showError()
            findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
                fetchData()
            }
        }
    }

    private inner class LoadMoreSubscriber : BaseSubscriber<OrderPage>() {
        override fun onNext(page: OrderPage) {
            super.onNext(page)
            // Rows are appended before the footer state is decided.
            adapter.addData(page.orders)
            currentPage = page.currentPage
            // Every page holds 25 orders; stop loading once the total is reached
            if (page.currentPage * 25 >= page.total) {
                // For example, currentPage 3 with total 70 gives 75 >= 70, so the footer ends;
                // with total 80, 75 < 80 and the next load asks for page 4.
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The footer is marked failed and the whole page shows its error state; retry goes
            // through fetchData, which restarts at page 1 and replaces the rows.
            adapter.loadMoreFail()
            findViewById<LoadingLayout>(R.id.loadingLayout).showError()
            findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
                fetchData()
            }
        }
    }

    companion object {
        /**
         * Launches the screen with no extras; everything it shows is fetched after creation.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderCenterActivity::class.java))
        }
    }
}
