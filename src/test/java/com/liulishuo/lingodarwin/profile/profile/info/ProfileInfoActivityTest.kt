/*
 * Opens the profile info the way the profile plugin does and checks that its view model's user
 * changes from the stored one to the server's. There is no @Before method. The snapshot, the
 * previous app and the server are field initializers, created when JUnit builds the test instance.
 * The test body does the rest of the setup and then builds the screen from the intent
 * NccNavigator.warmUp started. tearDown undoes all of it.
 */
package com.liulishuo.lingodarwin.profile.profile.info

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The profile info, opened through the profile plugin (NccNavigator.warmUp): the stored user ("Ann")
 * gives way to the user as the account server has it now (RealNameAuth.fetchUser, stand-in server).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileInfoActivityTest {
    /**
     * Created with the instance, before any register call, so restore() undoes every registration
     * the test makes.
     */
    private val registrations = ServiceLocatorSnapshot()
    /**
     * Read before the test sets its own app, and put back in tearDown.
     */
    private val previousApp = AppContext.getApp()
    /**
     * Started when the instance is built; JUnit builds a new instance for each test method, so
     * each test gets its own server.
     */
    private val server = StandInServer(File("src/test/resources/start-data").toPath(), 0).apply { start() }

    @After
    fun tearDown() {
        ServiceLocator.safeGet(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        AppContext.setApp(previousApp)
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        System.clearProperty("lingodarwin.account.baseUrl")
    }

    @Test
    fun theUserIsLoadedFromTheAccountServer() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // Both base URLs point at the same server, so both the DWApi requests and the account
        // requests are answered from start-data.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        System.setProperty("lingodarwin.account.baseUrl", "http://127.0.0.1:${server.port()}/")
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to ProfilePlugin::class.java,
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, NccNavigator::class.java)
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The stored nick "Ann" differs from the server's "Lingo learner", so the wait below can
        // only end after the fetch has replaced the user.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u-1", token = "t-1", accessToken = "t-1", login = 42L, nick = "Ann"), false)
        val from = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // warmUp starts the profile info from `from`; the screen is then built from the intent
        // that the shadow recorded.
        ServiceLocator.get(NccNavigator::class.java).warmUp(from)
        val screen = Robolectric.buildActivity(ProfileInfoActivity::class.java, shadowOf(from).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // ViewModelProviders.of(screen) returns the activity-scoped view model the screen itself
        // uses, so the test watches the same LiveData.
        val user = ViewModelProviders.of(screen).get(ProfileInfoViewModel::class.java).user
        val deadline = System.currentTimeMillis() + 10_000
        // The loop idles the main looper until the nick arrives or 10 seconds pass; the assertion
        // after it reports a timeout.
        while (user.value?.nick != "Lingo learner" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Lingo learner", user.value?.nick)
    }
}
