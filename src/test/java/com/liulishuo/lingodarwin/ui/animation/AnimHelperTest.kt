/*
 * Checks that both AnimHelper release calls leave a rebound SpringSystem with no springs, each
 * time starting from a new system holding five.
 */
package com.liulishuo.lingodarwin.ui.animation

import android.app.Application
import com.facebook.rebound.SpringSystem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimHelperTest {

    @Test
    fun releasingASpringSystemDestroysEverySpring() {
        val system = SpringSystem.create()
        // Five springs are made, so an empty allSprings shows that every one was removed, not only
        // the first.
        repeat(5) { system.createSpring() }
        AnimHelper.releaseSpringSystem(system)
        assertEquals(0, system.allSprings.size)
    }

    @Test
    fun stoppingSpringsDestroysEverySpring() {
        val system = SpringSystem.create()
        repeat(5) { system.createSpring() }
        AnimHelper.stopSprings(system)
        assertEquals(0, system.allSprings.size)
    }
}
