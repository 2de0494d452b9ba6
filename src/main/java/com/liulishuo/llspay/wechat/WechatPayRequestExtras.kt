package com.liulishuo.llspay.wechat

/**
 * 微信支付可选参数
 *
 * @property body 订单详情
 *
 * @property signType 签名方式，默认 App
 * */

data class WechatPayRequestExtras(
    val subject: String? = null,
    val openId: String? = null,
    val body: String? = null,
    val signType: WechatSignType = WechatSignType.App
)
