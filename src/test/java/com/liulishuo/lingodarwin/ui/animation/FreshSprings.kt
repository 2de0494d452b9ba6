package com.liulishuo.lingodarwin.ui.animation

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Drops AnimHelper's shared spring system before each test (Robolectric's plugin,
 * META-INF/services): its looper posts to the Choreographer of the test that made it, and
 * Robolectric gives each test a new one, so a later test's springs would never move.
 */
class FreshSprings : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AnimHelper::class.java.getDeclaredField("springSystem").apply { isAccessible = true }.set(null, null)
    }
}
