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
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The sign-in page's QQ, WeChat and Weibo options, as the app sets the page up (the login plugin's
 * start and its prelude): after the agreement each sign-in fails here (no SDK, no app ids) and the
 * page shows its own message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialSignInTest {

    @Test
    fun eachSocialOptionEndsWithThePagesMessage() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        RealNameAuth.prelude
        val activity = Robolectric.buildActivity(
            NavigationActivity::class.java, NavigationActivity.IntentFactory.loginIntent(app, Login())
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<PhoneNumberFragment>().single()
        val options = page.requireView().findViewById<LinearLayout>(R.id.rs_login_options)

        for (option in listOf(R.string.rs_login_option_qq, R.string.rs_login_option_wechat, R.string.rs_login_option_weibo)) {
            ShadowToast.reset()
            options.children.first { (it as Button).text == app.getString(option) }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val agreement = page.childFragmentManager.findFragmentByTag(Login.EULADialog::class.java.name) as Login.EULADialog
            agreement.requireView().findViewById<Button>(R.id.rs_real_name_dialog_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(app.getString(option), app.getString(R.string.rs_login_default_error_message), ShadowToast.getTextOfLatestToast())
        }
    }
}
