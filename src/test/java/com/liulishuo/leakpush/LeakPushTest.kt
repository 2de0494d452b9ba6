/*
 * Checks that pushing a leak reaches the pusher built by RecordingPusherFactory along with the
 * environment's current config, and that LeakPushEnv's lenses switch staging and the app name. The
 * factory's pusher adds each call as a (context, info, config) triple to a companion list that
 * every test shares. LeakPushEnv's state is global as well, so each test depends on the state the
 * earlier ones leave behind.
 */
package com.liulishuo.leakpush

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Registered in META-INF/services: the pusher the loader finds. */
class RecordingPusherFactory : LeakPusher.Factory {
    /**
     * envConfig is captured when the pusher is created, so each triple records the config given at
     * that point rather than the config at push time.
     */
    override fun create(application: Context, envConfig: LeakPushEnv.Data): LeakPusher =
        LeakPusher { context, leakInfo -> pushed.add(Triple(context, leakInfo, envConfig)) }

    companion object {
        val pushed = mutableListOf<Triple<Context, LeakInfo, LeakPushEnv.Data>>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeakPushTest {

    private val info = LeakInfo(false, "com.example.Leaky", "mContext", listOf("a", "b"), emptyList())

    @After
    fun reset() {
        // Both the staging flag and the pushed list outlive a test, so they are reset here; the
        // app name is restored inside the test that changes it.
        LeakPushEnv.stagingLens.second(Unit, false)
        RecordingPusherFactory.pushed.clear()
    }

    @Test
    fun pushGoesToTheServiceLoadedPusherWithTheCurrentConfig() {
        val context = RuntimeEnvironment.getApplication()
        with(info) { context.push() }

        // single() fails the test unless exactly one push was recorded.
        val (pushedContext, pushedInfo, config) = RecordingPusherFactory.pushed.single()
        assertSame(context, pushedContext)
        assertEquals(info, pushedInfo)
        assertEquals("https://pushprom.example", config.pushGatewayURL)
    }

    @Test
    fun stagingLensReplacesTheEnvironmentAndItsConfig() {
        LeakPushEnv.stagingLens.second(Unit, true)
        assertEquals(true, LeakPushEnv.stagingLens.first(Unit))
        assertEquals("https://stag-pushprom.example", LeakPushEnv.config.pushGatewayURL)

        LeakPushEnv.appNameLens.second(Unit, "demo")
        assertEquals(LeakPushEnv("demo", true), LeakPushEnv.instance)
        assertEquals("demo", LeakPushEnv.config.appName)
        // Sets the app name back, because reset restores only the staging flag.
        LeakPushEnv.appNameLens.second(Unit, "lingoLeaks")
    }
}
