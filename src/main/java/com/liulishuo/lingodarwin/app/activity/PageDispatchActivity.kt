/*
 * Handles opened links: it turns an incoming http(s) or scheme URI into an ARouter page route. A
 * user who is not logged in has the target saved and is sent to the launcher page instead. It then
 * logs an open_in_app event with the web_session_id query value and finishes its own task when
 * routing arrives or is lost.
 */
package com.liulishuo.lingodarwin.app.activity

import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.plugin.PluginManager

class PageDispatchActivity : BaseActivity() {

    companion object {
        private const val TAG = "SchemeFilterActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var uri = intent.data?.let {
            AppLog.info(TAG, "dz[origin uri is %s]", it.toString())
            if (it.toString().startsWith("https") || it.toString().startsWith("http")) {
                it.toString().split("/page").getOrNull(1)?.let { path -> Uri.parse("overlord://page$path") } ?: it
            } else {
                it
            }
        }
        // Empty when there is no URI or no such query parameter.
        val webSessionId = uri?.getQueryParameter("web_session_id") ?: ""
        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java) as LoginAndRegisterApi
        if (!loginApi.isLogin()) {
            // 未登录: 暂存目标页面, 先进入启动页
            HomeActivity.launcher.savePendingUri(uri)
            uri = Uri.parse("overlord://page/app/launcher")
        }
        doUmsAction("open_in_app", "web_session_id" to webSessionId)
        AppLog.info(TAG, "dz[route uri is %s]", "$uri")
        ARouter.getInstance().build(uri).navigation(
            this@PageDispatchActivity,
            object : NavCallback() {
                // Arrival and lost both end this activity and remove its task, so the dispatcher
                // does not stay behind after routing.
                override fun onArrival(postcard: Postcard) {
                    finishAndRemoveTask()
                }

                override fun onLost(postcard: Postcard) {
                    super.onLost(postcard)
                    AppLog.debug(TAG, "dz[onLost uri is: %s]", "$uri")
                    finishAndRemoveTask()
                }
            })
    }
}
