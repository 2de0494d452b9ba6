package com.liulishuo.lingodarwin.center.pay

import android.app.Activity

/**
 * The pay module's api (the default pay plugin, or Huawei's on Huawei builds): which ways to pay
 * this device offers.
 */
interface PayApi {
    /** The names of the pay ways offered on this device; empty when none is. */
    fun getPayWays(activity: Activity): List<String>

    /** Whether the WeChat app, needed for WeChat pay, is installed. */
    fun isWechatInstalled(activity: Activity): Boolean
}
