/*
 * Immutable pair that identifies a paying contract order by its id and its number.
 */
package com.liulishuo.llspay.wechat

data class WechatPayingContractOrder(val orderId: String, val orderNumber: String)
