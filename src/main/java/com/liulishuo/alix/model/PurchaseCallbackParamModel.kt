/*
 * Wraps a single non-null order id as a purchase callback result.
 */
package com.liulishuo.alix.model

data class PurchaseCallbackParamModel(val orderId: String) : JSResultModel()
