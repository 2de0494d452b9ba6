/*
 * Checks ContextHelper.getDeviceId with and without a system ANDROID_ID, written through
 * Robolectric's Settings.Secure. A present ANDROID_ID is returned unchanged. Without one, a
 * non-empty id is produced and repeated on the next call. getSdeviceId and getSDeviceId must agree
 * with each other and differ from that device id.
 */
package com.liulishuo.lingodarwin.center.helper

import android.app.Application
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContextHelperTest {
    /**
     * A getter, so each use reads the application of the current Robolectric environment.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun deviceIdIsTheAndroidIdWhenTheSystemHasOne() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        assertEquals("a1b2", ContextHelper.getDeviceId(app))
    }

    @Test
    fun withoutAnAndroidIdTheDeviceIdIsMadeOnceAndKept() {
        // Clearing ANDROID_ID pushes getDeviceId onto its generated path. The second call must
        // return the same value as the first.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, null)
        val first = ContextHelper.getDeviceId(app)
        assertTrue(first.isNotEmpty())
        assertEquals(first, ContextHelper.getDeviceId(app))
        assertEquals(ContextHelper.getSdeviceId(app), ContextHelper.getSDeviceId(app))
        assertNotEquals(first, ContextHelper.getSdeviceId(app))
    }
}
