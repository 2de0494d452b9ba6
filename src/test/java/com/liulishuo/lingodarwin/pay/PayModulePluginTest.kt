package com.liulishuo.lingodarwin.pay

import android.app.Activity
import android.app.Application
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.pay.PayApi
import com.liulishuo.plugin.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The pay module as PluginRegistry registers it by name: WeChat's app is not installed here, so
 * WeChat pay is not offered and Alipay is the one way left.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayModulePluginTest {

    @Test
    fun withoutTheWechatAppOnlyAlipayIsOffered() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        ServiceLocator.registerClasses(mapOf(PayApi::class.java to Class.forName("com.liulishuo.lingodarwin.pay.PayModulePlugin")))
        ServiceLocator.register(app, PayApi::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val api = ServiceLocator.get(PayApi::class.java)

        assertFalse(api.isWechatInstalled(activity))
        assertEquals(listOf("alipay"), api.getPayWays(activity))
    }
}
