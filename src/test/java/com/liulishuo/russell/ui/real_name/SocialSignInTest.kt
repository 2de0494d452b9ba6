package com.liulishuo.russell.ui.real_name

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.children
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.RealNameAuth
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.view.EmailLoginActivity
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The sign-in page's options, as the app sets the page up once its sign-in prelude is built (the
 * login plugin's start; AuthResultPrelude registers Login's page): after the agreement QQ, WeChat
 * and Weibo each fail here (no SDK, no app ids) and the page shows its own message; e-mail opens
 * the app's e-mail sign-in (the prelude's loginEmail, LoginLaunchPrelude).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialSignInTest {
    private lateinit var snapshot: ServiceLocatorSnapshot
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        snapshot = ServiceLocatorSnapshot()
        AppContext.setApp(app)
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        RealNameAuth.prelude
    }

    @After
    fun tearDown() = snapshot.restore()

    /** Opens the sign-in page and chooses [option] on it, then agrees to the terms. */
    private fun choose(option: Int): NavigationActivity {
        val activity = Robolectric.buildActivity(
            NavigationActivity::class.java, NavigationActivity.IntentFactory.loginIntent(app, Login())
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<PhoneNumberFragment>().single()
        val options = page.requireView().findViewById<LinearLayout>(R.id.rs_login_options)
        options.children.first { (it as Button).text == app.getString(option) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val agreement = page.childFragmentManager.findFragmentByTag(Login.EULADialog::class.java.name) as Login.EULADialog
        agreement.requireView().findViewById<Button>(R.id.rs_real_name_dialog_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun eachSocialOptionEndsWithThePagesMessage() {
        for (option in listOf(R.string.rs_login_option_qq, R.string.rs_login_option_wechat, R.string.rs_login_option_weibo)) {
            ShadowToast.reset()
            choose(option)
            assertEquals(app.getString(option), app.getString(R.string.rs_login_default_error_message), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun theEmailOptionOpensTheAppsEmailSignIn() {
        val activity = choose(R.string.rs_login_option_email)
        assertEquals(EmailLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
