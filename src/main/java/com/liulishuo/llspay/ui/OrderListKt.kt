/*
 * Turns order data into list-row text and drives paged loading. subscribePaged listens to the
 * view's retry signal and to a token value, and starts one page load at a time through the data
 * source. It appends the parsed items to one accumulated list and gives the view a callback that
 * publishes the next token. OrderPage.parse builds that token from running counts, and the bind
 * and formatting helpers fill each row.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.text.format.DateFormat
import androidx.annotation.StringRes
import com.liulishuo.llspay.EventTracker
import com.liulishuo.llspay.OrderDetail
import com.liulishuo.llspay.OrderPage
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.ObservableValue
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.internal.noop
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.properties.Delegates

@StringRes
internal fun mapStatusToRes(status: Int) = when (status) {
    1 -> R.string.llspay_order_status_ready
    2 -> R.string.llspay_order_status_paid
    3 -> R.string.llspay_order_status_cancelled
    4 -> R.string.llspay_order_status_refunding
    11 -> R.string.llspay_order_status_refund_failed
    5 -> R.string.llspay_order_status_refunded
    7 -> R.string.llspay_order_status_cheating
    8 -> R.string.llspay_order_status_done
    9 -> R.string.llspay_order_status_delivered
    else -> R.string.llspay_order_status_unknown
}

internal fun OrderDetailViewHolder.bind(orderDetail: OrderDetail) {
    // Matches an optional CN prefix with a captured $ or ¥ sign, then the amount; e.g. "CN¥ 12.50"
    // gives currency "¥" and amount "12.50", while "12.50" alone leaves the currency group empty.
    val price = Regex("""(?:CN([${'$'}¥]))?\s*(\S*)""").matchEntire(orderDetail.displayPaymentAmount)
    if (price != null) {
        val currency = price.groupValues[1]
        val amount = price.groupValues[2]
        if (currency.isNotBlank()) {
            this.currency.text = currency
        }
        this.price.text = amount
    } else {
        // Reached when the display string cannot match as a whole, such as when it has inner
        // whitespace; e.g. 1250 cents formats as "12.5".
        this.price.text = DecimalFormat("#.##").format(orderDetail.amountCents / 100.0f)
    }
    status.setText(mapStatusToRes(orderDetail.orderStatus))
    // Shows the first bundle's name, or null when there are no bundles.
    name.text = orderDetail.bundles.firstOrNull()?.name
    date.text = formatCreatedAt(orderDetail.createdAt)
    payway.text = orderDetail.paymentModeName
    number.text = orderDetail.orderNumber
}

internal fun formatCreatedAt(createdAt: Long): String {
    val date = Calendar.getInstance()
    // createdAt is in seconds, so it is scaled to the milliseconds that Calendar expects.
    date.timeInMillis = createdAt * 1000

    val today = Calendar.getInstance()
    // The same calendar day in the device's default time zone gets a fixed label with only the
    // time; any other day gets the full date.
    return if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
            && today.get(Calendar.MONTH) == date.get(Calendar.MONTH)
            && today.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
        DateFormat.format("今天 HH:mm", date.time).toString()
    } else {
        DateFormat.format("yyyy-MM-dd HH:mm", date.time).toString()
    }
}

/**
 * Returns the composite that every subscription and task is added to, so invoking the result is
 * how the caller tears them all down.
 */
internal fun <P, E> subscribePaged(
    data: PagedDataSource<P, E>,
    view: ItemListView<E>,
    onError: (Throwable) -> Unit
): () -> Unit {

    val disposable = CompositeDisposable()

    // Replacing the current task disposes the previous one.
    var currentTask: () -> Unit by Delegates.observable(noop, { _, oldTask, newTask ->
        oldTask()
        disposable.add(newTask)
    })

    // Rows accumulated across pages; both the retry handler and the load callbacks touch it, so
    // access is synchronized on disposable.
    var items = emptyList<E>()

    val token = ObservableValue<PagedDataSource.Token?>(null)
    disposable.add(view.retrySignal.subscribe {
        EventTracker.action(eventDefId = "order_center_pull_to_refresh", params = mapOf())
        // Order matters: disposing the running task first makes its late callback return early and
        // reopens the gate below. Then items are cleared before the initial token restarts loading
        // from page 1.
        currentTask()
        synchronized(disposable) {
            items = emptyList()
        }
        token.value = PagedDataSource.Token.initialToken
    })
    disposable.add(token.asSignal().subscribe { t ->
        if (t != null) {
            if (t.page > PagedDataSource.Token.initialToken.page) {
                EventTracker.action(eventDefId = "order_center_scroll_to_load_more", params = mapOf())
            }
            // Skip while a page request is still running.
            if ((currentTask as? CompositeDisposable).let { it == null || it.isDisposed }) {
                val task = CompositeDisposable()
                task += data.loadPage(t) {
                    // A retry may already have disposed this task; in that case its stale result
                    // is ignored.
                    if (task.isDisposed) return@loadPage
                    // Disposing the task on completion reopens the gate for the next token.
                    task()
                    when (it) {
                        is Left -> {
                            view.showError(it.value)
                            onError(it.value)
                        }
                        is Right -> {
                            val raw = it.value
                            val page = data.parsePage(raw, t)
                            val result = synchronized(disposable) {
                                items += page.first
                                items
                            }
                            // When parsing yields a next token, the view gets a callback that
                            // publishes it and so loads the next page; null marks the last page.
                            view.showItems(result, page.second?.let {
                                {
                                    token.value = it
                                }
                            })
                        }
                    }
                }
                currentTask = task
            }
        }
    })

    return disposable
}

internal fun OrderPage.parse(
    token: PagedDataSource.Token?
): Pair<List<OrderDetail>, PagedDataSource.Token?> {
    if (token != null) {
        val count = token.count
        var page = token.page
        // Another page exists only while the total exceeds the rows seen; e.g. token (20, 2) with
        // 20 orders and total 45 gives Token(40, 3), then 5 more orders give 45 > 45, false, so
        // the next token is null.
        val nextToken = if (total > count + orders.size) {
            PagedDataSource.Token(
                count = count + orders.size,
                page = ++page
            )
        } else {
            null
        }
        return Pair(orders, nextToken)
    } else {
        return Pair(orders, null)
    }
}
