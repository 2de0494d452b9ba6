/*
 * Checks that PrefsUtil persists objects across instances. A stored object read through a new
 * instance must equal the original, a missing key gives null, and an object that cannot be
 * serialized is refused with false.
 */
package com.liulishuo.lingodarwin.center.util

import android.app.Application
import com.liulishuo.lingodarwin.center.uploader.oss.OssTokenResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An object put in the prefs (as the uploader's cached OSS token) is read back by a later instance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsUtilTest {

    @Test
    fun aPutObjectOutlivesTheInstance() {
        val app = RuntimeEnvironment.getApplication()
        val token = OssTokenResponse("secret", "token", "AKID", 1234L)
        PrefsUtil(app).putObject(token, "key_oss_token_cache")

        // A fresh PrefsUtil reads the value, so the test passes only if the object was stored, not
        // just held by the writing instance. assertEquals compares with equals.
        assertEquals(token, PrefsUtil(app).getObject("key_oss_token_cache"))
        assertNull(PrefsUtil(app).getObject("missing"))
    }

    @Test
    fun anObjectThatCannotBeSerializedIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // A plain `Any()` is not Serializable, so putObject returns false instead of throwing.
        assertFalse(PrefsUtil(app).putObject(Any(), "not_serializable"))
    }
}
