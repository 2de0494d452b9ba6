/*
 * Signs in through the e-mail screen against a StandInServer fed from a temp directory. It uses
 * the real login plugin, plus a proxy plugin for the modules told after sign-in. setUp writes the
 * account rule and the answer, starts the server and points lingodarwin.account.baseUrl at it,
 * then registers the plugins and logs out. Each test opens the screen through startEmailLogin,
 * types and clicks, then waits on the main looper for a sign-in or a toast.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.standin.StandInServer
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The e-mail sign-in, opened as the sign-in screen's e-mail option opens it
 * (LoginAndRegisterApi.startEmailLogin): account and password go to the sign-in server's
 * initiate_auth as a password sign-in (pwdParams), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"]
)
/**
 * ShadowMMKV replaces MMKV, and listing com.tencent.mmkv as instrumented lets Robolectric apply
 * that shadow to the library's classes.
 */
class EmailLoginActivityTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private lateinit var api: LoginAndRegisterApi

    @Before
    fun setUp() {
        quietLogs()
        data = Files.createTempDirectory("email")
        // The tests expect a POST to initiate_auth with these pwdParams values to get the answer
        // file. Any other request should get the rejected body, whose error the screen shows.
        Files.write(data.resolve("account.json"), """{"paths": ["/api/v2/initiate_auth"],
            "fields": {"pwdParams.uid": "ann@example.com", "pwdParams.pwd": "secret1"},
            "rejected": {"code": "40101", "error": "wrong password"}}""".toByteArray())
        // The answer's path is the method, then the request path, with .json added.
        val answer = data.resolve("POST/api/v2/initiate_auth.json")
        Files.createDirectories(answer.parent)
        Files.write(answer, """{"authenticationResult": {"accessToken": "at-1", "refreshToken": "rt-1",
            "id": "u-1", "login": "42", "nick": "Ann"}}""".toByteArray())
        server = StandInServer(data, 0).apply { start() }
        // This is set before any sign-in call, so the login client targets the port the server
        // chose.
        System.setProperty("lingodarwin.account.baseUrl", "http://127.0.0.1:${server.port()}/")
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        val modules = listOf(WordApi::class.java, ExploreApi::class.java, CCCourseHost::class.java)
        // All three modules map to SignedInModulesPlugin, so the same proxy-backed plugin serves
        // each of them.
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass) +
            modules.associateWith { SignedInModulesPlugin::class.java })
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        modules.forEach { ServiceLocator.register(app, it) }
        api = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        // Logging out here and again in tearDown makes each test start signed out.
        api.logout()
    }

    @After
    fun tearDown() {
        api.logout()
        server.stop()
        System.clearProperty("lingodarwin.account.baseUrl")
    }

    private fun signIn(account: String, password: String): EmailLoginActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        api.startEmailLogin(host)
        // startEmailLogin starts the screen with a plain startActivity on the host, so its intent
        // is the host's next started activity.
        val screen = Robolectric.buildActivity(EmailLoginActivity::class.java, shadowOf(host).nextStartedActivity).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        screen.findViewById<EditText>(R.id.username).setText(account)
        screen.findViewById<EditText>(R.id.password).setText(password)
        screen.findViewById<Button>(R.id.btn).performClick()
        return screen
    }

    /**
     * Idles the main looper and sleeps between checks so server replies can be posted and handled.
     * After 10 seconds it fails with the given message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    @Test
    fun theRightPasswordSignsTheUserIn() {
        signIn("ann@example.com", "secret1")

        waitFor("signed in") { api.isLoggedIn() }
        assertEquals("Ann", api.getUser().nick)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        signIn("ann@example.com", "nope")

        waitFor("the refusal shown") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast())
        assertFalse(api.isLoggedIn())
    }
}

/** The modules a finished sign-in tells (word, explore, the core course): here they only take the calls. */
class SignedInModulesPlugin : Plugin {
    /**
     * A dynamic proxy for all three interfaces. toString, hashCode and equals behave as for a
     * plain object, and every other call returns null.
     */
    override fun getApi(): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(WordApi::class.java, ExploreApi::class.java, CCCourseHost::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "toString" -> "SignedInModules"
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> null
        }
    }
}
