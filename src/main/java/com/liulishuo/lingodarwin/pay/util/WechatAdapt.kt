package com.liulishuo.lingodarwin.pay.util

import android.app.Activity
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.pay.model.PayWayEnum
import com.liulishuo.lingopay.library.wechatpay.WeChatPayManager

/**
 * Returns a copy of the pay ways, leaving the receiver unchanged, and drops the WeChat entry when
 * the WeChat app is not installed on the device.
 */
fun List<String>.adaptWechat(activity: Activity): ArrayList<String> {
    var newPayWays = ArrayList(this)

    val wechatPay = WeChatPayManager.getInstance(activity, AppConfig.getWechatId())
    if (!wechatPay.api.isWXAppInstalled
            && newPayWays.contains(PayWayEnum.WECHAT.value)) {
        // ArrayList.remove drops only the first match, so a duplicated WeChat entry would leave
        // one copy behind.
        newPayWays.remove(PayWayEnum.WECHAT.value)
    }

    return newPayWays
}
