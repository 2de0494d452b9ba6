package com.liulishuo.lingopay

import android.app.Activity
import android.app.Application
import com.liulishuo.lingopay.library.wechatpay.WeChatPayManager
import com.tencent.mm.opensdk.modelpay.PayReq
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** WeChat pay through the manager: with no WeChat on the device a pay request is not sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeChatPayManagerTest {
    @Test
    fun payRequestIsNotSentWithoutWechat() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = WeChatPayManager.getInstance(activity, "wx0000000000000000")
        val api = manager.api
        assertFalse(api.isWXAppInstalled)
        val req = PayReq().apply {
            appId = "wx0000000000000000"; partnerId = "p"; prepayId = "prepay"; nonceStr = "n"
            timeStamp = "1"; packageValue = "Sign=WXPay"; sign = "s"
        }
        assertFalse(api.sendReq(req))
        // a later activity or app id gets the one registered manager
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(manager, WeChatPayManager.getInstance(other, "wx1111111111111111"))
        // a response with no pay in flight notifies no one
        manager.handleResponse(0)
    }
}
