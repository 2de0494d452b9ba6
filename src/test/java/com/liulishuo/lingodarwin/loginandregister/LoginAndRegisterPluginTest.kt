/*
 * Each test gets LoginAndRegisterApi the way the app does: it loads the plugin class by name, maps
 * the interface to it in ServiceLocator and resolves it through that map. The tests then write,
 * clear or corrupt the persisted user in KvStore under "UserHelper.user" and call prepare() so the
 * plugin reloads it. They read back the sign-in state, the user, DWApi's token and the stored
 * object. Tear-down logs out after every test.
 */
package com.liulishuo.lingodarwin.loginandregister

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.liulishuo.brick.vendor.KvStore
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.ui.phone_auth.ali.GeeTestPhoneAuthGetMaskedPhoneFailed
import com.liulishuo.russell.ui.phone_auth.ali.GeetestAuth4GAuthNotSupportedException
import com.liulishuo.russell.ui.phone_auth.ali.phoneAuthIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Sign-in state through the plugin as the app's start gets it (PluginRegistry → ServiceLocator). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginAndRegisterPluginTest {
    private lateinit var app: Application
    private lateinit var api: LoginAndRegisterApi

    @Before
    fun setUp() {
        quietLogs()
        app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // As PluginRegistry does: the plugin class by name, then registered with the app's context.
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        // The interface-to-class map is registered first; register and safeGet below both look the
        // plugin up by the interface.
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        api = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
    }

    @After
    fun signOut() {
        // The store outlives the test in this process: leave it signed out.
        api.logout()
    }

    /**
     * A null user clears the entry. prepare() runs after each write so the plugin's state follows
     * what is on disk.
     */
    private fun storeOnDisk(user: UserModel?) {
        KvStore.getInstance(app).setObject("UserHelper.user", user)
        api.prepare()
    }

    @Test
    fun storedUserIsSignedInAndItsTokenGoesWithRequests() {
        // token and accessToken differ here, so reading "t1" back shows getUser() exposes the
        // token field, not the access token.
        storeOnDisk(UserModel(id = "u1", token = "t1", accessToken = "a1", login = 42L, nick = "n"))

        assertTrue(api.isLoggedIn())
        assertEquals("t1", api.getUser().token)
        assertEquals(42L, api.getUser().login)

        // One logout clears all three places: the plugin's state, DWApi's token and the stored
        // object.
        api.logout()
        assertFalse(api.isLoggedIn())
        assertNull(DWApi.getToken())
        assertNull(KvStore.getInstance(app).getObject("UserHelper.user", UserModel::class.java))
    }

    @Test
    fun savedUserIsKeptOnDiskAndSetsTheToken() {
        storeOnDisk(null)
        // DWApi takes the access token "a2", while the stored user keeps its token "t2".
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t2", accessToken = "a2", login = 7L), false)

        assertTrue(api.isLoggedIn())
        assertEquals("a2", DWApi.getToken())
        assertEquals("t2", KvStore.getInstance(app).getObject("UserHelper.user", UserModel::class.java)!!.token)
    }

    @Test
    fun noStoredUserOrNoTokenIsSignedOut() {
        storeOnDisk(null)
        assertFalse(api.isLoggedIn())
        // With nothing stored, getUser() still returns a user, with a null token.
        assertNull(api.getUser().token)

        // A stored user without a token is no session.
        storeOnDisk(UserModel(id = "u3", login = 3L))
        assertFalse(api.isLoggedIn())
    }

    @Test
    fun aStoredUserThatNoLongerReadsIsSignedOut() {
        // Writes malformed JSON straight into the preferences file behind KvStore, skipping
        // setObject, so the stored value cannot be parsed.
        app.getSharedPreferences("brick.kvstore", android.content.Context.MODE_PRIVATE)
            .edit().putString("UserHelper.user", "{not json").commit()
        // prepare() has to get through an unreadable entry and leave the user signed out instead
        // of throwing.
        api.prepare()
        assertFalse(api.isLoggedIn())
    }

    @Test
    fun startLoginOpensTheSignInScreenWithTheExtras() {
        storeOnDisk(null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val extras = Bundle().apply { putString("deeplink", "darwin://home") }

        api.startLogin(activity, extras)

        // The activity's shadow records the intent it started, with the caller's extras passed
        // through unchanged.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, started.component!!.className)
        assertEquals("darwin://home", started.getStringExtra("deeplink"))
    }

    @Test
    fun theLoginTypePreloadFindsNoOneTapNumberHereAndOnlyTheServerMessageIsShown() {
        // The one-tap SDK finds no number on this host: the preload fails and no one-tap screen is offered.
        val error = api.preloadChangeLoginType().blockingGet()
        // blockingGet returns the failure as the Single's value instead of throwing, so the
        // preload resolves to one of these two exceptions. The message shows whatever came back.
        assertTrue("$error", error is GeetestAuth4GAuthNotSupportedException || error is GeeTestPhoneAuthGetMaskedPhoneFailed)
        // No intent exists for the one-tap screen, so it cannot be offered.
        assertNull(RuntimeEnvironment.getApplication().phoneAuthIntent("loginPhoneAuthUI", "one_tap"))
        // A plain exception with no server message gives no text to show.
        assertNull(api.resolveErrorMsg(IllegalStateException("x")))
    }
}
