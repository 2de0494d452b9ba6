/*
 * Exception that holds a raw paying contract order judged malformed; as a data class it compares
 * by that order.
 */
package com.liulishuo.llspay.wechat

data class MalformedWechatPayingContractOrder(
    val order: RawWechatPayingContractOrder
) : Exception("Got malformed Wechat paying contract order $order")
