/*
 * Opens the WeChat client's launcher screen when the WeChat SDK reports a usable install, and
 * tells the user by toast when it does not.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.ShareProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.tencent.mm.opensdk.constants.Build

object WeChatHelper {
    @JvmStatic
    var appId = "WECHAT_ORIGINAL_ID_PLACEHOLDER"
        private set

    /**
     * When the check fails the user sees two toasts, one from isWeChatAvailable and the
     * not-installed one here, and the method returns false.
     */
    @JvmStatic
    fun launchWeChat(context: Context, id: String): Boolean {
        if (isWeChatAvailable(context)) {
            val intent = Intent()
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")

            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            context.startActivity(intent)
            return true
        } else {
            ToastUtil.showResText(context, ResourceIds.StringIds.not_install_wx)
            return false
        }
    }

    fun isWeChatAvailable(context: Context): Boolean {
        val api = ShareProvider.getInstance().getWXApi(context)
        // Needs the app to be installed and to report an API level above
        // TIMELINE_SUPPORTED_SDK_INT. An install at exactly that level counts as unavailable.
        val flag = api.isWXAppInstalled && api.wxAppSupportAPI > Build.TIMELINE_SUPPORTED_SDK_INT
        if (!flag) {
            ToastUtil.showResText(context, ResourceIds.StringIds.wechat_client_is_not_installed_correctly)
        }
        return flag
    }
}
