/*
 * Acts as the plugin entry. It returns a new OrderNavigator on every createOrderService call, and
 * initialize points the payment library's EventTracker at OrderEventReporter.
 */
package com.liulishuo.lingodarwin.order

import android.content.Context
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.llspay.EventTracker
import com.liulishuo.plugin.AbsPlugin

class OrderPlugin : AbsPlugin {
    override fun createOrderService(): OrderApi {
        return OrderNavigator()
    }

    override fun initialize(context: Context) {
        EventTracker.delegate = OrderEventReporter()
    }
}
