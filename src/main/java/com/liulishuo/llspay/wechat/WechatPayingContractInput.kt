/*
 * Mutable input for a WeChat paying contract in which every field defaults to null, so callers set
 * only the fields they have.
 */
package com.liulishuo.llspay.wechat

data class WechatPayingContractInput(
        var login: String? = null,
        var bundleStartDate: String? = null,
        var upc: String? = null,
        var openId: String? = null,
        var signType: WechatSignType? = null,

        var businessExtra: Map<String, String>? = null,
        var llspayExtra: Map<String, String>? = null
)
