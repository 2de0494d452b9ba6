/*
 * Exercises the LoginAndRegisterApi that ServiceLocator builds from LoginAndRegisterPlugin,
 * against a StandInServer on a free local port. The server answers from JSON files laid out by
 * method and path under a temp dir. setUp writes the user answer, points
 * lingodarwin.account.baseUrl at the server, registers the plugin and saves a signed-in user with
 * token "t-1" and nick "old". tearDown logs out, stops the server and clears the property. The
 * tests compare against that saved user to tell whether an answer was stored or ignored.
 */
package com.liulishuo.lingodarwin.loginandregister.api

import android.app.Application
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.plugin.PluginManager
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.api.predef.PredefApi
import com.liulishuo.russell.api.predef.PredefConstants
import com.liulishuo.standin.StandInServer
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * What the profile's screens ask of the sign-in plugin (as PluginRegistry registers it): the
 * account server's user (GET api/v2/user on the stand-in server), and the WeChat binding with the
 * code of its error; the bindings the profile's binding screen shows (and whether WeChat may be
 * unbound).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRegisterApiImplTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private lateinit var api: LoginAndRegisterApi

    @Before
    fun setUp() {
        quietLogs()
        data = Files.createTempDirectory("account-user")
        // The path under the data dir mirrors the request, so GET api/v2/user is answered by
        // GET/api/v2/user.json.
        Files.createDirectories(data.resolve("GET/api/v2"))
        Files.write(data.resolve("GET/api/v2/user.json"),
            """{"user": {"id": "u-1", "login": "42", "nick": "Ann", "avatar": "http://a/1.png"}}""".toByteArray())
        // Port 0 lets the server take any free port, which port() then reports.
        server = StandInServer(data, 0).apply { start() }
        // Set before the plugin is registered or asked anything, and cleared in tearDown so no
        // other test reaches this server.
        System.setProperty("lingodarwin.account.baseUrl", "http://127.0.0.1:${server.port()}/")
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        api = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        // Nick "old" and token "t-1" are the markers: a stored server answer changes the nick, and
        // a failed one leaves it.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u-1", token = "t-1", accessToken = "t-1", login = 42L, nick = "old"), false)
    }

    @After
    fun tearDown() {
        // Logging out drops the saved user, so the next test starts only from its own setUp save.
        api.logout()
        server.stop()
        System.clearProperty("lingodarwin.account.baseUrl")
    }

    @Test
    fun theServersNickAndAvatarAreStoredAndHandedOn() {
        // The timeout makes a hung request fail after 10 s instead of blocking the run.
        val user = api.getUserProfileSingle(RuntimeEnvironment.getApplication()).timeout(10, TimeUnit.SECONDS).blockingGet()

        assertEquals("Ann", user.nick)
        assertEquals("http://a/1.png", user.avatar)
        // The server's user carries no token, so "t-1" here shows the token is kept from the
        // stored user.
        assertEquals("t-1", user.token)
        // Reading "Ann" back from getUser shows the answer was stored, not only returned.
        assertEquals("Ann", api.getUser().nick)
    }

    @Test
    fun aRefusedRequestGivesTheServersCodeAndTheStoredUserStays() {
        // Per the assertions below, this file makes the server refuse /api/v2/user with the code
        // "1110" and an error text.
        Files.write(data.resolve("account.json"), """{"paths": ["/api/v2/user"], "fields": {"never": "sent"},
            "rejected": {"code": "1110", "error": "bound already"}}""".toByteArray())
        val impl = PluginManager.safeGet(LoginRegisterApiImpl::class.java)

        val error = api.getUserProfileSingle(RuntimeEnvironment.getApplication()).timeout(10, TimeUnit.SECONDS)
            .test().awaitDone(10, TimeUnit.SECONDS).errors().single()

        // The code string "1110" from the refusal parses to 1110; an error without any server
        // code, such as a plain IOException, gives -1.
        assertEquals(1110, impl.parseErrorCode(error))
        assertEquals(-1, impl.parseErrorCode(IOException("offline")))
        // The refused refresh leaves the stored nick "old" in place.
        assertEquals("old", api.getUser().nick)
    }

    @Test
    fun bindingWeChatEndsInAnErrorWithoutAServerCodeAndTheUserStays() {
        // No WeChat sign-in constants (as the app has them; another test may have stored some):
        // the binding fails before WeChat is asked or any request is made.
        with(PredefApi) { PredefConstants().store() }
        val impl = PluginManager.safeGet(LoginRegisterApiImpl::class.java)

        // The returned future is waited on for at most 30 s; its value is the error, and must not
        // be null here.
        val error = impl.bindWeChat(RuntimeEnvironment.getApplication()).get(30, TimeUnit.SECONDS)

        assertNotNull(error)
        assertEquals(-1, impl.parseErrorCode(error!!))
        assertEquals("t-1", api.getUser().token)
    }

    @Test
    fun weChatIsTheOnlyWayInUnlessAMobileOrEmailIsBound() {
        // Each call rewrites the user answer before fetching, so every BindingInfo reflects only
        // the profile passed in.
        fun info(profile: String): BindingInfo {
            Files.write(data.resolve("GET/api/v2/user.json"), """{"user": {"id": "u-1"}, "profile": $profile}""".toByteArray())
            return api.fetchBindingInfo(RuntimeEnvironment.getApplication()).timeout(10, TimeUnit.SECONDS).blockingGet()
        }
        val wechat = """"oauthAccounts": [{"provider": "WECHAT", "nick": "Ann W"}]"""

        val alone = info("{$wechat}")
        assertTrue(alone.wechatBound)
        assertEquals("Ann W", alone.wechatNick)
        // With WeChat as the only binding it cannot be unbound; adding a masked mobile in the next
        // case lifts that.
        assertTrue(alone.cannotUnbindWechat)
        val withMobile = info("""{$wechat, "maskedMobile": "138****0000"}""")
        assertEquals("138****0000", withMobile.mobile)
        assertFalse(withMobile.cannotUnbindWechat)
    }
}
