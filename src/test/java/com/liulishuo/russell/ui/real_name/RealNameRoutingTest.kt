package com.liulishuo.russell.ui.real_name

import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.liulishuo.common.quietLogs
import com.liulishuo.russell.RealName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealNameRoutingTest {

    @Before
    fun quiet() = quietLogs()

    private val context: Application get() = RuntimeEnvironment.getApplication()

    private fun route(status: Map<String, Any?>, eula: Intent? = null): Any? {
        var routed: Any? = null
        RealName.Status(status).routeRealNameStatus(
            context, "token",
            onResolving = { routed = it },
            onPrompt = { routed = it },
            onNone = { routed = "none" },
            resolveIntent = eula
        )
        return routed
    }

    @Test
    fun aStatusIsRoutedToTheScreenThatResolvesIt() {
        // No mobile: the bind-mobile screen, its back button following "skip".
        val bind = route(mapOf("isVerified" to false, "skip" to true)) as Intent
        assertEquals(NavigationActivity::class.java.name, bind.component?.className)
        assertEquals(1, bind.getIntExtra("type", -1))
        assertEquals(true, bind.getSerializableExtra("rs_key_backEnabled"))

        // Unverified with a mobile and a session: the verify-mobile screen of that session.
        val verify = route(mapOf("isVerified" to false, "mobile" to "138", "message" to "verify", "session" to "s1")) as Intent
        assertEquals(0, verify.getIntExtra("type", -1))
        assertEquals("s1", verify.getStringExtra("session"))

        // A mobile to renew: the prompt dialog, whose change button opens the bind screen.
        val prompt = route(mapOf("isVerified" to true, "mobile" to "138", "needRenew" to true, "message" to "renew")) as RemindExpirationDialog
        assertEquals("renew", prompt.msg)

        // Verified with a mobile, nothing to renew: nothing to do; with a EULA only "unverified" opens a screen.
        assertEquals("none", route(mapOf("isVerified" to true, "mobile" to "138")))
        assertEquals("none", route(mapOf("isVerified" to true, "mobile" to "138"), Intent("eula")))
        assertTrue(route(mapOf("isVerified" to false, "mobile" to "138"), Intent("eula")) is Intent)
    }
}
