/*
 * Two tests call LoginLauncher.startLogin. The first starts from the application context and
 * checks the intent it fires. The second signs a user in and starts from an activity, then waits
 * for the user to be sent to HomeActivity. That test needs both plugins registered in
 * ServiceLocator, a stored user reloaded by prepare(), and DWApi's base URL pointed at a local
 * StandInServer. Its finally block logs out, stops the server and clears the property, so later
 * tests start signed out with the default base URL.
 */
package com.liulishuo.lingodarwin.loginandregister

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.liulishuo.brick.vendor.KvStore
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign-in screen as the app opens it: RussellActivity on its sign-in, with the caller's extras; a signed-in user goes home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginLauncherTest {

    @Test
    fun startLoginOpensRussellOnItsSignIn() {
        val app = RuntimeEnvironment.getApplication()

        LoginLauncher.startLogin(app, Bundle().apply { putString("deeplink", "darwin://home") })

        // The application's shadow records activities started from the application context.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, started.component!!.className)
        // The TYPE extra is serializable, so it is compared through its string form.
        assertEquals("LOGIN", started.getSerializableExtra("ol.russell.extra.TYPE").toString())
        assertEquals("darwin://home", started.getStringExtra("deeplink"))
        // from the application context it needs a task of its own
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun aSignedInUserGoesOnHomeNotToSignIn() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // No splash configuration on the server: the splash step goes straight home.
        val server = StandInServer(Files.createTempDirectory("splash"), 0).apply { start() }
        // The property is set before any request, so DWApi sends its requests to this server.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin"),
            HomeApi::class.java to Class.forName("com.liulishuo.overlord.home.HomePlugin")))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, HomeApi::class.java)
        val api = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        // With a user that has a token in the store, prepare() leaves the plugin signed in before
        // the launcher runs.
        KvStore.getInstance(app).setObject("UserHelper.user", UserModel(id = "u1", token = "t1", accessToken = "a1", login = 42L))
        api.prepare()
        try {
            // as the launcher screen calls it
            val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
            // No extras are passed here, unlike the sign-in case.
            LoginLauncher.startLogin(launcher)
            // Going home takes a request to the server, so the loop polls every 20 ms for up to 10
            // s. Each pass runs queued main-looper work first, so a start posted back there gets
            // to run.
            val deadline = System.currentTimeMillis() + 10_000
            var started: Intent? = null
            while (started == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                started = shadowOf(launcher).nextStartedActivity
                Thread.sleep(20)
            }
            // If nothing started before the deadline, started!! throws and the test fails.
            assertEquals(HomeActivity::class.java.name, started!!.component!!.className)
        } finally {
            // Runs whether or not the assertion passed, so a failure does not leave the user
            // signed in, the server running or the property set.
            api.logout()
            server.stop()
            System.clearProperty(DWApi.BASE_URL_PROPERTY)
        }
    }
}
