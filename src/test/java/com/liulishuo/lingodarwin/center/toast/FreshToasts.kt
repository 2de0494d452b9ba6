package com.liulishuo.lingodarwin.center.toast

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Forgets ToastUtil's recent texts before each test (Robolectric's plugin, META-INF/services): it
 * drops a text toasted in the last 2 s of real time, so an earlier test's same error message would
 * hide this test's.
 */
class FreshToasts : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        (ToastUtil::class.java.getDeclaredField("recentToastTimes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
