package com.liulishuo.lingodarwin.loginandregister.api

import android.app.Application
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.plugin.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's start (PluginRegistry.init, then registerPlugins) with plugin classes that are not
 * in the build: the lookups of the contracts still answer, without a crash.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContractLookupTest {

    /** As PluginRegistry.loadPluginClass: null when the class cannot be loaded. */
    private fun loadPluginClass(name: String): Class<*>? =
        try {
            Class.forName(name)
        } catch (e: Exception) {
            null
        }

    @Test
    fun contractWithMissingPluginAnswersSignedOut() {
        val map = HashMap<Class<*>, Class<*>?>()
        map[LoginAndRegisterApi::class.java] =
            loadPluginClass("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        map[HomeApi::class.java] = loadPluginClass("com.liulishuo.overlord.home.HomePlugin")
        map[CertificateNavigator::class.java] = loadPluginClass("com.liulishuo.lingodarwin.lt.LTPlugin")
        // The login, home and level test plugins are in the build now.
        assertEquals(com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin::class.java, map[LoginAndRegisterApi::class.java])
        assertEquals(com.liulishuo.overlord.home.HomePlugin::class.java, map[HomeApi::class.java])
        assertEquals(com.liulishuo.lingodarwin.lt.LTPlugin::class.java, map[CertificateNavigator::class.java])
        ServiceLocator.registerClasses(map)

        val context = RuntimeEnvironment.getApplication()
        AppContext.setApp(context)
        quietLogs()
        for (api in map.keys) {
            ServiceLocator.register(context, api)
        }

        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java)
        // LauncherActivity's first question: signed out, so it goes to the sign-in.
        assertFalse(loginApi.isLoggedIn())
        assertFalse(loginApi.isLoggedIn)
        assertNull(loginApi.user.token)
        assertFalse(ServiceLocator.safeGet(CertificateNavigator::class.java).hasTakenLevelTest(1))
    }
}
