/*
 * Bundles a login, UPC, sign type and optional bundle start date and openId into one immutable
 * value.
 */
package com.liulishuo.llspay.wechat

data class WechatContractInput(
    val login: String,
    val bundleStartDate: String?,
    val upc: String,
    val openId: String?,
    val signType: WechatSignType
)
