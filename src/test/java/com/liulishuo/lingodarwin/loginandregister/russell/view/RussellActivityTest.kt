/*
 * Walks a signed-out user from LoginLauncher to russell's NavigationActivity under Robolectric,
 * with MMKV shadowed by ShadowMMKV. setUp registers the LoginAndRegister and Web plugins by class
 * name and logs out, so each test starts signed out. Each test captures the intent LoginLauncher
 * starts, builds RussellActivity from it and clicks agree on the agreement dialog found by its
 * tag. It then feeds a denied READ_PHONE_STATE result to onRequestPermissionsResult and expects
 * NavigationActivity to be started for a result. The second test recreates the activity before
 * agreeing, to check that no permission is asked before the restored dialog is agreed to.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.view

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.ui.real_name.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The first screen of a signed-out user, as LoginLauncher opens it: the user agreement first, then
 * (permissions asked once) russell's sign-in choices (NavigationActivity with a Login).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"]
)
class RussellActivityTest {

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // Resolved with Class.forName, so a missing class fails setUp with ClassNotFoundException
        // before either test runs.
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        // The agreement pages open in the web screen: WebPlugin serves WebNavigator (as the app's
        // PluginRegistry loads it).
        val webPlugin = Class.forName("com.liulishuo.lingodarwin.web.WebPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass, WebNavigator::class.java to webPlugin))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, WebNavigator::class.java)
        // Logging out here makes LoginLauncher treat the user as signed out in both tests.
        ServiceLocator.safeGet(LoginAndRegisterApi::class.java).logout()
    }

    @Test
    fun aSignedOutUserAgreesThenGetsTheSignInChoices() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        LoginLauncher.startLogin(app)
        // Robolectric does not launch the started activity; nextStartedActivity returns the
        // recorded intent, which is then used to build RussellActivity.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(RussellActivity::class.java, intent).setup().get()
        // Idling lets the agreement dialog's fragment transaction commit, so that
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle()

        val agreement = activity.supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment")
        assertNotNull(agreement)
        (agreement as androidx.fragment.app.DialogFragment).dialog!!
            .findViewById<TextView>(R.id.agreeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the phone permission is asked once; a denial goes on as well
        activity.onRequestPermissionsResult(
            1, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        // The denied result is delivered by hand with request code 1, and the flow must still go
        // on to the sign-in choices.
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NavigationActivity::class.java.name, next.intent.component!!.className)
        // The sign-in choices are started for a result with request code 1.
        assertEquals(1, next.requestCode)
    }

    @Test
    fun theAgreementBackAfterTheScreenIsRecreatedLeadsOnOnlyOnceAgreed() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        LoginLauncher.startLogin(app)
        val controller = Robolectric.buildActivity(RussellActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // the screen turns while the agreement shows: the agreement comes back and nothing goes on before it
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate, controller.get() returns the new instance, which is the one whose
        // fragments and requests are checked.
        val activity = controller.get()
        // A null here means the recreated activity asked for no permission while the agreement was
        // still open.
        assertNull(shadowOf(activity).lastRequestedPermission)
        val agreement = activity.supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment")
        (agreement as androidx.fragment.app.DialogFragment).dialog!!
            .findViewById<TextView>(R.id.agreeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        activity.onRequestPermissionsResult(
            1, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        assertEquals(NavigationActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }
}
