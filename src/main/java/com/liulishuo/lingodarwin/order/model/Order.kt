/*
 * Holds one order from the network layer. Every field has a default, so an instance can be built
 * empty. Amounts are stored as integer cents beside a preformatted display string, and
 * invoiceStatus defaults to -1 while the other numbers default to 0.
 */
package com.liulishuo.lingodarwin.order.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class Order(
        var id: Int = 0,
        var bundles: List<OrderBundle> = emptyList(),
        var orderNumber: String = "",
        var orderStatus: Int = 0,
        var userId: String = "",
        var upc: String = "",
        var amountCents: Int = 0,
        var paymentAmountCents: Int = 0,
        var displayPaymentAmount: String = "",
        var paymentNumber: String = "",
        var paymentMode: Int = 0,
        var paymentModeName: String = "",
        var createdAt: Long = 0,
        var paymentAt: Long = 0,
        var invoiceStatus: Int = -1
) : DWRetrofitable
