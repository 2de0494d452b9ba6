/*
 * Plugin that does nothing on initialize and hands out a new PayProvider from each provideApi
 * call. The provider lists the registry's pay ways, dropping WeChat when the WeChat app is
 * missing. It also answers the install check directly, using a WeChat pay manager built from the
 * configured WeChat app id.
 */
package com.liulishuo.lingodarwin.pay

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.pay.PayApi
import com.liulishuo.lingodarwin.center.pay.model.PayWayRegistry
import com.liulishuo.lingodarwin.pay.util.adaptWechat
import com.liulishuo.lingopay.library.wechatpay.WeChatPayManager
import com.liulishuo.plugin.Plugin

class PayModulePlugin : Plugin {
    override fun initialize(context: Context?) {
    }

    override fun provideApi(): Any? {
        return createPayProvider()
    }

    fun createPayProvider(): PayApi {
        return PayProvider()
    }

    class PayProvider : PayApi {
        override fun getPayWays(activity: Activity): List<String> {
            return PayWayRegistry.getPayWays().adaptWechat(activity)
        }

        override fun isWechatInstalled(activity: Activity): Boolean {
            // This is the same install check that adaptWechat uses when it filters the pay way
            // list.
            val wechatPay = WeChatPayManager.getInstance(activity, AppConfig.getWechatId())
            return wechatPay.api.isWXAppInstalled
        }
    }
}
