package com.liulishuo.lingodarwin.loginandregister

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator

/**
 * The admin plugin (HostBridge) for the tests: the app registers it by name and the tree lacks it.
 * The host is there and ready while [ready].
 */
class TestAdminPlugin : Plugin, HostBridge {
    companion object {
        @Volatile
        var ready = false

        fun register(context: Context) {
            ServiceLocator.registerClasses(mapOf(HostBridge::class.java to TestAdminPlugin::class.java))
            ServiceLocator.register(context, HostBridge::class.java)
        }
    }

    override fun getApi(): Any = this
    override fun isHostAvailable() = ready
    override fun isHostReady() = ready
    override fun openHostPage(appCompatActivity: Activity?, host: String?) {}
    override fun getHostVersionCode(context: Context?) = 0
    override fun isHostInstalled(context: Context?) = ready
    override fun isHostLoggedIn(context: Context?) = ready
    override fun getHostName(context: Context?) = "admin"
    override fun getHostChannel(context: Context?) = 0
}
