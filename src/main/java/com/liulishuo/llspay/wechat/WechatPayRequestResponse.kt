/*
 * Immutable seven-field value for a WeChat pay request response, with structural equality and copy
 * as a data class.
 */
package com.liulishuo.llspay.wechat

data class WechatPayRequestResponse(
        val appId: String,
        val partnerId: Long,
        val prepayId: String,
        val packageValue: String,
        val nonceStr: String,
        val timeStamp: String,
        val sign: String
)
