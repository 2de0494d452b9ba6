package com.liulishuo.lingodarwin.huawei_pay

import android.app.Activity
import com.liulishuo.lingodarwin.center.pay.PayApi
import com.liulishuo.lingodarwin.center.pay.model.PayWayEnum
import com.liulishuo.plugin.Plugin

/**
 * The pay module of Huawei builds (PluginRegistry takes it when ModuleFlags turns Huawei pay and
 * the Huawei channel on): Huawei pay is the one way offered, and WeChat is not used.
 */
class PayHuaweiModulePlugin : Plugin {

    override fun provideApi(): Any = HuaweiPayProvider()

    class HuaweiPayProvider : PayApi {
        override fun getPayWays(activity: Activity): List<String> = listOf(PayWayEnum.HUAWEI.value)

        override fun isWechatInstalled(activity: Activity): Boolean = false
    }
}
