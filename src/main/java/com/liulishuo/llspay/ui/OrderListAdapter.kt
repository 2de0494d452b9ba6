/*
 * Shows a paged list of orders in a RecyclerView, with an optional trailing load-more row. Callers
 * push each page through submitItems, which replaces the shared OrderListState and redraws the
 * list. The view type, item count and binding are all derived from that state. When a row near the
 * end becomes visible, the adapter emits on loadMoreTrigger so the caller can fetch and submit the
 * next page.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.llspay.OrderDetail
import com.liulishuo.llspay.internal.Observable2
import com.liulishuo.llspay.internal.Signal
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class OrderListAdapter(
    private val prefetchThreshold: Int = 5
) : RecyclerView.Adapter<OrderListAdapter.OrderRowViewHolder>() {
    /**
     * Holds the current items and the hasMore flag; every count, type and binding decision reads
     * from it.
     */
    private val state: OrderListState = OrderListState()

    private val loadMoreSignal = Observable2<Unit>()

    val loadMoreTrigger: Signal<Unit>
        get() = loadMoreSignal

    /**
     * Replaces the whole list rather than appending, so callers pass the full accumulated list
     * each time; notifyDataSetChanged rebinds every visible row.
     */
    fun submitItems(items: List<OrderDetail>, hasMore: Boolean) {
        state.items = items
        state.hasMore = hasMore
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderRowViewHolder {
        return when (viewType) {
            ViewType.order -> OrderRowViewHolder.OrderItemViewHolder.create(parent)
            ViewType.loadMoreType -> OrderRowViewHolder.LoadMoreViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unrecognized view type $viewType")
        }
    }

    /**
     * Any position past the last order is the load-more row, which exists only while hasMore is
     * true.
     */
    override fun getItemViewType(position: Int) = when {
        position < state.items.size -> ViewType.order
        else -> ViewType.loadMoreType
    }

    /**
     * For example, 20 items with hasMore gives 21 rows, the last being the load-more row.
     */
    override fun getItemCount() = state.items.size + if (state.hasMore) 1 else 0

    /**
     * The when covers both sealed subclasses; the load-more row has nothing to bind.
     */
    override fun onBindViewHolder(holder: OrderRowViewHolder, position: Int) = when (holder) {
        is OrderRowViewHolder.OrderItemViewHolder -> holder.bind(state.items[position])
        is OrderRowViewHolder.LoadMoreViewHolder -> Unit
    }

    override fun onViewAttachedToWindow(holder: OrderRowViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Ask for the next page once a row near the end of the list shows up
        if (itemCount - holder.layoutPosition <= prefetchThreshold) {
            loadMoreSignal(Unit)
        }
    }

    sealed class OrderRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // Shows name, price, creation date and status of one order
        class OrderItemViewHolder private constructor(
            view: View,
            private val nameView: TextView,
            private val currencyView: TextView,
            private val priceView: TextView,
            private val dateView: TextView,
            private val statusView: TextView,
        ) : OrderRowViewHolder(view) {
            /**
             * Holders are reused across positions, so the click listener is reset on each bind to
             * open the detail screen for the current order.
             */
            fun bind(order: OrderDetail) {
                itemView.setOnClickListener {
                    val intent = Intent(it.context, OrderDetailActivity::class.java).apply {
                        putExtras(OrderDetailActivity.createArguments(order))
                    }
                    it.context.startActivity(intent)
                    BehaviorTracker.reportClick(it)
                }

                // Orders with no bundles leave the name empty.
                nameView.text = order.bundles.firstOrNull()?.name
                currencyView.text = ""
                // Drops the "CN" in front of the yuan sign
                priceView.text = order.displayPaymentAmount.replace("(CN(?=¥))".toRegex(), "")
                dateView.text = formatCreatedAt(order.createdAt)
                statusView.text = itemView.resources.getText(mapStatusToRes(order.orderStatus))
            }

            companion object {
                /**
                 * Inflates without attaching to parent, because RecyclerView adds the row view
                 * itself.
                 */
                fun create(parent: ViewGroup): OrderItemViewHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_llspay_order, parent, false)

                    val nameView = view.findViewById<TextView>(R.id.llspay_order_item_name)
                    val currencyView = view.findViewById<TextView>(R.id.llspay_order_item_currency)
                    val priceView = view.findViewById<TextView>(R.id.llspay_order_item_price)
                    val dateView = view.findViewById<TextView>(R.id.llspay_order_item_date)
                    val statusView = view.findViewById<TextView>(R.id.llspay_order_item_status)

                    return OrderItemViewHolder(view, nameView, currencyView, priceView, dateView, statusView)
                }
            }
        }

        class LoadMoreViewHolder private constructor(view: View) : OrderRowViewHolder(view) {

            companion object {
                fun create(parent: ViewGroup): LoadMoreViewHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_llspay_order_load_more, parent, false)

                    return LoadMoreViewHolder(view)
                }
            }
        }
    }

    private class OrderListState {
        var items: List<OrderDetail> = emptyList()
        var hasMore: Boolean = false
    }

    /**
     * These values are returned by getItemViewType and matched in onCreateViewHolder.
     */
    object ViewType {
        val order = 0
        var loadMoreType = 1
            private set
    }
}
