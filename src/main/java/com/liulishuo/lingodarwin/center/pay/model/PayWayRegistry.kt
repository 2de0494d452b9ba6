package com.liulishuo.lingodarwin.center.pay.model

/** The pay ways the app offers (before a device's own limits, such as a missing WeChat app). */
object PayWayRegistry {
    fun getPayWays(): List<String> = listOf(PayWayEnum.WECHAT.value, PayWayEnum.ALIPAY.value)
}
