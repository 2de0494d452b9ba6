package com.liulishuo.lingodarwin.center.util

import android.content.Context

/** WeChat actions a web page asks for. */
object WechatUtil {

    /**
     * Opens WeChat for the public account [publicAccountId] (WeChatHelper's launch); false when
     * WeChat is not installed.
     */
    @JvmStatic
    fun openPublicAccount(context: Context, publicAccountId: String): Boolean =
        WeChatHelper.launchWeChat(context, publicAccountId)
}
