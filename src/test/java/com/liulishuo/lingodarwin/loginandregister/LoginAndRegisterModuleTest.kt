package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The module (whose tokens the API client and RefreshTokenInterceptor use) and the plugin (the
 * app's LoginAndRegisterApi) work on one user: a user signed in through the plugin gets the
 * tokens saved through the module, and the plugin sees that user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginAndRegisterModuleTest {

    @Test
    fun savedTokensAreTheSignedInUsersForModuleAndPlugin() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "old", refreshToken = "old-refresh", login = 7), false)

        LoginAndRegisterModule.useCases.saveTokens("access-1", "refresh-1")

        val user = LoginAndRegisterModule.useCases.userUseCase.getUserOrEmpty()
        assertEquals(7L, user.login)
        assertEquals("access-1", user.accessToken)
        assertEquals("refresh-1", user.refreshToken)
        assertTrue(LoginAndRegisterPlugin().getApi().isLoggedIn)
    }

    @Test
    fun loginManagerRenewsTheUsersTokens() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "old", refreshToken = "old-refresh", login = 8), false)

        LoginAndRegisterModule.loginManager.updateToken(accessToken = "access-2", refreshToken = "refresh-2")

        val tokens = LoginAndRegisterModule.loginManager.fetchAuthenticationConfig().getTokens()
        assertEquals("access-2", tokens.token)
        assertEquals("refresh-2", tokens.refreshToken)
    }
}
