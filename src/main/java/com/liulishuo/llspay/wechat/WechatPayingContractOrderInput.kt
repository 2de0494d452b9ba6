/*
 * Input for a contract order, made of a product identifier plus two required string maps of extra
 * fields.
 */
package com.liulishuo.llspay.wechat

import com.liulishuo.llspay.BaseValue

data class WechatPayingContractOrderInput(
        val productIdentifier: BaseValue,
        val businessExtra: Map<String, String>,
        val llspayExtra: Map<String, String>
)
