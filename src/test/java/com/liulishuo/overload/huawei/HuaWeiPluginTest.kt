package com.liulishuo.overload.huawei

import android.app.Activity
import android.app.Application
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overload.huawei.api.HuaweiApi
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
 * The Huawei account service as PluginRegistry registers it: this is no Huawei channel and HMS is
 * not available here, so HMS is not set up and a sign-in's user query fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HuaWeiPluginTest {

    @Test
    fun withoutHmsTheServiceIsUnavailableAndTheUserQueryFails() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        ServiceLocator.registerClasses(mapOf(HuaweiApi::class.java to Class.forName("com.liulishuo.overload.huawei.HuaWeiPlugin")))
        ServiceLocator.register(app, HuaweiApi::class.java)
        val api = ServiceLocator.get(HuaweiApi::class.java)
        api.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        var answer: Result<Map<String, Any?>>? = null
        api.queryUserInfo(activity) { answer = it }

        assertFalse(api.isAvailable())
        assertEquals("hms is not initialized", answer!!.exceptionOrNull()!!.message)
    }
}
