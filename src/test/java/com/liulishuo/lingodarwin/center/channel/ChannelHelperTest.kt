/*
 * Checks, with Robolectric and a plain Application, that an APK naming no channel reports the
 * channel "DEV" and counts as a debug channel but not a beta one.
 */
package com.liulishuo.lingodarwin.center.channel

import com.liulishuo.lingodarwin.center.app.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChannelHelperTest {

    @Test
    fun anApkThatNamesNoChannelIsADebugBuild() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)

        assertEquals("DEV", ChannelHelper.getChannel(app))
        // Both checks take no argument, and the test expects them to agree with the channel read
        // on the line above.
        assertTrue(ChannelHelper.isDebugChannel())
        assertFalse(ChannelHelper.isBetaChannel())
    }
}
