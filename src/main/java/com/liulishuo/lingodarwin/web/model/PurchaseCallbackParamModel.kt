/*
 * Pairs an order id with an order number as a DWRetrofitable value.
 */
package com.liulishuo.lingodarwin.web.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PurchaseCallbackParamModel(val orderId: String, val orderNumber: String) : DWRetrofitable
