package com.liulishuo.lingodarwin.center.util

import android.content.Context

/** Whether other apps the app hands work to are installed. */
object AppInstallUtil {

    /** True when WeChat (com.tencent.mm) is installed. */
    @JvmStatic
    fun isWechatInstalled(context: Context): Boolean = isWeChatInstalled(context)
}
