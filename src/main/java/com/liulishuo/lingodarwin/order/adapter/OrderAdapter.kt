/*
 * Binds each order to a row of the order list: the title is the first bundle's name, and the
 * creation time is given in seconds and formatted as milliseconds. The price is converted from
 * cents into a yuan string, and a status label is derived from the numeric order status. The
 * invoice button is registered as a child click. convert only delegates to bindOrder.
 */
package com.liulishuo.lingodarwin.order.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.center.util.PriceFormatter
import com.liulishuo.lingodarwin.order.R
import com.liulishuo.lingodarwin.order.model.Order

class OrderAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order, null) {
    override fun convert(
            helper: BaseViewHolder,
            item: Order
    ) {
        bindOrder(helper, item)
    }

    protected fun bindOrder(
            helper: BaseViewHolder,
            item: Order
    ) {
        helper.run {
            // An order with no bundles gets a null title here.
            setText(R.id.order_title, item.bundles.firstOrNull()?.name)
            // createdAt is taken as epoch seconds, so 1600000000 becomes 1600000000000 ms before
            // formatting.
            setText(R.id.order_time, DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", item.createdAt * 1000))
            setText(R.id.order_price, mContext.getString(R.string.order_price_with_yuan,
                    PriceFormatter.centsToYuan(item.amountCents)))
            setText(R.id.order_state, item.getStatusText(mContext))
            // Taps on the invoice button go to the adapter's child-click listener rather than to
            // the item click listener.
            addOnClickListener(R.id.btn_request_invoice)
        }
    }

    /**
     * Codes 0, 1 and 3 read as not paid, 2, 4, 8 and 9 as success, and 5 as refunded. Any other
     * code, for example 6 or -1, falls to abnormal.
     */
    private fun Order.getStatusText(context: Context): String {
        return when (this.orderStatus) {
            0, 1 -> context.getString(R.string.order_status_not_paid)
            2, 4, 8, 9 -> context.getString(R.string.order_status_success)
            3 -> context.getString(R.string.order_status_not_paid)
            5 -> context.getString(R.string.order_status_refunded)
            else -> context.getString(R.string.order_status_abnormal)
        }
    }
}
