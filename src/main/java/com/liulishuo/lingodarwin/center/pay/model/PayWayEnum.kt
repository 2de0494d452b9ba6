package com.liulishuo.lingodarwin.center.pay.model

/** The ways to pay, by the names the pay module and the pay screens use. */
enum class PayWayEnum(val value: String) {
    WECHAT("wechat"),
    ALIPAY("alipay"),
    HUAWEI("huawei")
}
