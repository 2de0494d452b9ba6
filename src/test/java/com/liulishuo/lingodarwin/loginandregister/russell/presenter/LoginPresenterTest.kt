/*
 * Exercises LoginPresenter against a recording RussellView: every view call appends a label to
 * calls, and each test compares the full ordered list. setUp registers LoginAndRegisterPlugin and
 * TestAdminPlugin in ServiceLocator. signOut resets TestAdminPlugin.ready and logs out after each
 * test, so a saved user does not carry over. The presenter reads its user through GetUserUseCase
 * over a repository rebuilt from the disk store on each access, so a user saved by
 * LoginAndRegisterPlugin.saveUser is seen by the next presenter.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.presenter

import android.app.Activity
import android.app.Application
import android.content.Context
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.TestAdminPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.GetUserUseCase
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.russell.view.RussellView
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.loginandregister.user.data.UserModelRepositoryImpl
import com.liulishuo.lingodarwin.loginandregister.user.cache.FileUserStore
import com.liulishuo.lingodarwin.loginandregister.user.cache.UserCacheImpl
import com.liulishuo.plugin.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The sign-in screen's presenter: what it asks the screen to do for a signed-out and a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginPresenterTest {
    /**
     * The labels do not all match the method names: hideLoading records "oneTap" and showLoading
     * records "login", and the expected lists use these labels.
     */
    private val calls = mutableListOf<String>()
    private lateinit var api: LoginAndRegisterApi

    /** Records the calls; back and close run their callbacks at once (the user agrees and closes). */
    private val view = object : RussellView {
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun hideLoading() { calls += "oneTap" }
        override fun runOnActivity(action: (Activity) -> Unit) { calls += "onActivity" }
        // Running the callback at once means the presenter's next step happens inside this call,
        // so its labels follow in the same list.
        override fun setOnBack(onBack: () -> Unit) { calls += "back"; onBack() }
        override fun setOnClose(onClose: () -> Unit) { calls += "close"; onClose() }
        override fun showLoading() { calls += "login" }
        override fun showToast(token: String) { calls += "token $token" }
    }

    /** A repository over the user kept on disk (where the plugin keeps the signed-in user). */
    private val repository: UserRepository
        get() = UserModelRepositoryImpl(UserCacheImpl(), FileUserStore(RuntimeEnvironment.getApplication()))
            .apply { refreshUser() }

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The api is kept so that signOut can log out after each test.
        api = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        TestAdminPlugin.register(app)
    }

    @After
    fun signOut() {
        TestAdminPlugin.ready = false
        api.logout()
    }

    @Test
    fun aSignedOutUserAgreesThenGetsTheSignInScreen() {
        // For a signed-out user, login asks for back and close and then shows loading;
        // loginWithFinish asks for the same two and then ends in hideLoading instead.
        LoginPresenter(view, GetUserUseCase(repository)).login()
        assertEquals(listOf("back", "close", "login"), calls)

        calls.clear()
        LoginPresenter(view, GetUserUseCase(repository)).loginWithFinish()
        assertEquals(listOf("back", "close", "oneTap"), calls)
    }

    @Test
    fun aSignedInUserClosesTheScreenAndTheTokenIsShown() {
        // The host app is there, so closing keeps the user signed in.
        TestAdminPlugin.ready = true
        // The user is saved, and prepare runs, before the presenter is built, so the repository
        // getter reads token t-9 and login 9.
        LoginAndRegisterPlugin.saveUser(RuntimeEnvironment.getApplication(), UserModel(token = "t-9", login = 9), false)
        api.prepare()

        LoginPresenter(view, GetUserUseCase(repository)).login()
        // A signed-in user gets no back and no loading call, only close and then runOnActivity.
        assertEquals(listOf("close", "onActivity"), calls)

        calls.clear()
        LoginPresenter(view, GetUserUseCase(repository)).showToken()
        // showToken passes the stored token straight to showToast.
        assertEquals(listOf("token t-9"), calls)
    }
}
