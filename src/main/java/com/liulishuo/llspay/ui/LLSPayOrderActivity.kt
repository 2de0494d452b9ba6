/*
 * Shows the paged order list. onCreate adds an optional help button to the title bar, wires the
 * swipe-refresh list view to a paged loader that fetches order pages, and gathers the disposables
 * into one lifetime. Replacing lifetime runs the old one, so setting it to noop in onDestroy tears
 * everything down. The disposable field holds a one-shot refresh that onResume runs and then
 * clears. Payment requests go to the companion's llspayContext, which must be set before the
 * activity is constructed.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.llspay.EventTracker
import com.liulishuo.llspay.OrderDetail
import com.liulishuo.llspay.OrderPage
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.noop
import com.liulishuo.llspay.orderFetcher
import com.liulishuo.llspay.ui.PagedDataSource.Token
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.properties.Delegates

internal class LLSPayOrderActivity : LLSPayBaseActivity(), PaymentRequester by llspayContext {
    companion object {
        /**
         * The class delegation reads this at construction time, so reading it unset throws.
         */
        lateinit var llspayContext: PaymentRequester

        /**
         * When null, no help button is added to the title bar.
         */
        private var onFaqClick: ((View) -> Unit)? = null
    }


    // replacing the lifetime disposes the previous one
    var lifetime: () -> Unit by Delegates.observable(noop) { _, old, _ ->
        old()
    }

    /**
     * One-shot action: invoking it refreshes the list and sets this field to null, so later
     * onResume calls do nothing until it is set again.
     */
    var disposable: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_llspay_orders)
        onFaqClick?.let { faq ->
            titleBar?.let { container ->
                ImageButton(this).also { faqView ->
                    faqView.setImageResource(R.drawable.lp_icon_faq)
                    faqView.setBackgroundResource(android.R.color.transparent)
                    container.addView(faqView)
                    (faqView.layoutParams as? RelativeLayout.LayoutParams)
                        ?.apply {
                            // These rules and the click listener apply only when the title bar
                            // gives RelativeLayout params; otherwise the button is added with
                            // neither.
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            rightMargin =
                                container.resources.getDimensionPixelSize(R.dimen.llspay_padding_right)

                            faqView.setOnClickListener {
                                EventTracker.action(
                                    eventDefId = "order_center_help",
                                    params = mapOf()
                                )

                                faq(it)

                                BehaviorTracker.reportClick(it)
                            }
                        }
                }
            }
        }
        getTitleTextView()?.setText(R.string.llspay_order_title)

        val composite = CompositeDisposable()

        val swipeRefreshLayout =
            findViewById<View>(R.id.llspay_order_swiperefresh) as SwipeRefreshLayout
        val recyclerView = findViewById<View>(R.id.llspay_order_recyclerview) as RecyclerView
        // This one is handed to the list view; composite takes it below, so it is disposed
        // together with the paged loader.
        val disposable = CompositeDisposable()
        val viewImpl = OrderListViewImpl(
            swipeRefreshLayout,
            this,
            recyclerView,
            disposable
        )
        val dispatcher = RefreshStartAction(swipeRefreshLayout, viewImpl)

        // The toast is posted with runOnUiThread so it shows whichever thread reports the failure;
        // the throwable itself is ignored.
        val failedAction: (Throwable) -> Unit = { _ ->
            runOnUiThread {
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
        // onResume runs after onCreate, so the first resume triggers the initial load; clearing
        // the field keeps later resumes from reloading.
        this.disposable = {
            dispatcher.invoke()
            this.disposable = null
        }
        // This is the local CompositeDisposable given to the list view, which shadows the refresh
        // field of the same name.
        composite.addOrDispose(disposable)

        // subscribePaged gets the parse and load callbacks plus the view and failure handler; its
        // returned disposable joins composite.
        val pagedListOperator = subscribePaged(object : PagedDataSource<OrderPage, OrderDetail> {
            override fun parsePage(
                page: OrderPage,
                param: Token?
            ): Pair<List<OrderDetail>, Token?> {
                // Splits a fetched page into its items and an optional token for the next request.
                return page.parse(param)
            }

            override fun loadPage(
                token: Token,
                callback: (Result2<Throwable, OrderPage>) -> Unit
            ): () -> Unit {
                // orderFetcher returns a function; calling it starts a fetch for token.page and
                // returns the cancel function that loadPage passes back to the pager.
                return orderFetcher(this@LLSPayOrderActivity)(
                    this@LLSPayOrderActivity,
                    token.page,
                    intArrayOf(8)
                ) {
                    AppLog.error("orders result", "result = $it")
                    // Only the result's value is forwarded to the pager.
                    callback(it.value)
                }
            }
        }, viewImpl, failedAction)
        composite.addOrDispose(pagedListOperator)
        // On first create the previous lifetime is noop, so nothing is disposed here.
        this.lifetime = composite
    }

    override fun onResume() {
        super.onResume()
        EventTracker.page(
            eventDefId = "order_center_page",
            params = mapOf()
        )
        // Null after the first resume, so only the first resume after onCreate refreshes.
        disposable?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observable runs the old lifetime, disposing everything composite holds.
        this.lifetime = noop
    }
}
