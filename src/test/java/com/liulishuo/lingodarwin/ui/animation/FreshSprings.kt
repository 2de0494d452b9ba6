package com.liulishuo.lingodarwin.ui.animation

/**
 * Drops AnimHelper's shared spring system: its looper posts to the Choreographer of the test that
 * made it, and Robolectric gives each test a new one, so a later test's springs would never move.
 */
fun freshSprings() {
    AnimHelper::class.java.getDeclaredField("springSystem").apply { isAccessible = true }.set(null, null)
}
