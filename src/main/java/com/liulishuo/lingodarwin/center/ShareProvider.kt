/*
 * Creates one share SDK manager, set up with the app's WeChat, second and QQ ids when the object
 * first loads. It hands out that manager's WeChat API and new QQ, Weibo or WeChat share objects,
 * and Java reaches each member statically.
 */
package com.liulishuo.lingodarwin.center

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.share.ShareManager
import com.liulishuo.share.qq.QqShare
import com.liulishuo.share.weibo.WeiboShare
import com.liulishuo.share.wechat.WechatShare
import com.tencent.mm.opensdk.openapi.IWXAPI

object ShareProvider {

    /**
     * Any first access from Kotlin or Java, init() included, runs this setup before getWXApi can
     * read shareApi.
     */
    private val shareApi = ShareManager.getInstance().apply {
        init(AppContext.getApp() as Context, AppConfig.getWechatAppId(), AppConfig.getSecondAppId(), AppConfig.getQqAppId())
    }

    // Touching the object is enough to run the share SDK initialization above.
    @JvmStatic
    fun init() {
    }

    /**
     * Returns the object itself, so Java code can hold it like an instance.
     */
    @JvmStatic
    fun getInstance(): ShareProvider = this

    @JvmStatic
    fun getWXApi(context: Context): IWXAPI = shareApi.getWxApi(context)

    @JvmStatic
    fun createQqShare(context: Context): QqShare {
        return QqShare(context)
    }

    @JvmStatic
    fun createWeiboShare(context: Context): WeiboShare {
        return WeiboShare(context)
    }

    @JvmStatic
    fun createWechatShare(context: Context, iwxapi: IWXAPI): WechatShare {
        return WechatShare(context, iwxapi)
    }
}
