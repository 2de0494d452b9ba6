/*
 * Tests loadUserUseCase from LoginAndRegisterModule.useCases. It reads the user kept by
 * FileUserStore into the module's UserRepository and calls bindContext on ThanosApi2.apiInstance
 * with that user's login, or with 0 when none is kept. setUp clears the repository and swaps
 * apiInstance for a recorder of the bound ids; tearDown puts the saved instance back and clears
 * again. The last test also registers the plugins, signs in, and checks that clearAuth on the
 * DWApi leaves the plugin signed out. Its ServiceLocator registrations are restored afterwards.
 */
package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import android.app.Application
import android.os.Looper
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.ApiService
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterModule
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.loginandregister.user.cache.FileUserStore
import com.liulishuo.lingodarwin.notification.NotificationPlugin
import com.liulishuo.lingodarwin.notification.api.NotificationApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import android.content.Context
import com.liulishuo.thanossdk.api.ThanosApi
import com.liulishuo.thanossdk.api.ThanosApi2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Loading the user at the app's start: the user an earlier run kept on disk becomes the signed-in
 * user; with none kept, the app is signed out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadUserUseCaseTest {
    /**
     * A getter, so each use reads the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Fetched by reflection from the module object on each access; setting accessible lets the
     * field be read whatever its visibility.
     */
    private val repository: UserRepository
        get() = LoginAndRegisterModule::class.java.getDeclaredField("userRepository")
            .apply { isAccessible = true }.get(LoginAndRegisterModule) as UserRepository

    /**
     * Holds the real apiInstance, which is global, so tearDown can restore it for other tests.
     */
    private lateinit var saved: ThanosApi

    /** The ids the log (Thanos, set up before the user is loaded) is bound to. */
    private val boundIds = mutableListOf<Long?>()

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        // Clearing first keeps a user loaded by an earlier test from counting as loaded here.
        repository.clear()
        saved = ThanosApi2.apiInstance
        // Only bindContext is overridden; each call appends its id, so the list shows both how
        // many binds happened and with which login.
        ThanosApi2.apiInstance = object : ThanosApi {
            override fun bindContext(context: Context, id: Long?) {
                boundIds += id
            }
        }
    }

    @After
    fun tearDown() {
        ThanosApi2.apiInstance = saved
        repository.clear()
    }

    @Test
    fun theUserKeptByAnEarlierRunIsSignedIn() {
        // Written straight to the file store, as an earlier run would have left it, before
        // anything is loaded.
        FileUserStore(app).setUserValue(UserModel(token = "t-1", refreshToken = "r-1", login = 7))

        LoginAndRegisterModule.useCases.loadUserUseCase(app)

        val user = LoginAndRegisterModule.useCases.userUseCase.getUserOrEmpty()
        assertEquals(7L, user.login)
        assertEquals("r-1", user.refreshToken)
        assertTrue(LoginAndRegisterPlugin().getApi().isLoggedIn)
        // Exactly one bind, with the loaded login 7.
        assertEquals(listOf<Long?>(7L), boundIds)
    }

    @Test
    fun withNoUserKeptTheAppIsSignedOut() {
        LoginAndRegisterModule.useCases.loadUserUseCase(app)

        assertEquals(0L, LoginAndRegisterModule.useCases.userUseCase.getUserOrEmpty().login)
        assertFalse(LoginAndRegisterPlugin().getApi().isLoggedIn)
        // With nothing kept, the empty user's login 0 is bound, not null.
        assertEquals(listOf<Long?>(0L), boundIds)
    }

    @Test
    fun anUnauthorizedAnswerSignsTheUserOut() {
        // The snapshot is taken before registering, and restore runs in finally, so these
        // registrations never reach other tests even when an assertion fails.
        val registrations = ServiceLocatorSnapshot()
        try {
            ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
                NotificationApi::class.java to NotificationPlugin::class.java))
            ServiceLocator.register(app, LoginAndRegisterApi::class.java)
            ServiceLocator.register(app, NotificationApi::class.java)
            FileUserStore(app).setUserValue(UserModel(token = "t-1", refreshToken = "r-1", login = 7))
            LoginAndRegisterModule.useCases.loadUserUseCase(app)

            // the server answers 401 and the refresh is refused too
            ApiService.safeGetDWApi().clearAuth()
            // Runs whatever main-looper work clearAuth led to before signed-in state is checked.
            shadowOf(Looper.getMainLooper()).idle()

            assertFalse(LoginAndRegisterPlugin().getApi().isLoggedIn)
        } finally {
            registrations.restore()
        }
    }
}
