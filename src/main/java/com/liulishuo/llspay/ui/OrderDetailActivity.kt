/*
 * Shows one order. Callers build the intent extras with createArguments, and onCreate reads the
 * parcelable back under the same key and binds it to the detail layout. onResume reports a page
 * event carrying the order id. A missing order leaves the layout unbound and sends no event.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.os.Bundle
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.llspay.EventTracker
import com.liulishuo.llspay.OrderDetail

internal class OrderDetailActivity : LLSPayBaseActivity() {
    companion object {
        fun createArguments(orderDetail: OrderDetail): Bundle {
            return Bundle().apply {
                // This key must match the one read in onCreate and onResume.
                putParcelable("orderDetail", orderDetail)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_llspay_order_detail)
        getTitleTextView()?.setText(R.string.llspay_order_detail_title)
        val orderDetail = intent.getParcelableExtra<OrderDetail>("orderDetail")
        AppLog.error("orderDetail", orderDetail.toString())
        orderDetail?.let { o ->
            OrderDetailViewHolder(findViewById(R.id.llspay_order_detail_root)).bind(o)
        }
    }

    override fun onResume() {
        super.onResume()
        intent.getParcelableExtra<OrderDetail>("orderDetail")?.let { o ->
            EventTracker.page(
                eventDefId = "order_detail_page",
                params = mapOf("orderId" to o.id.toString())
            )
        }
    }
}
