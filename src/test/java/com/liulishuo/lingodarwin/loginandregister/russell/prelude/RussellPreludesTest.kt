package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import android.app.Activity
import android.app.Application
import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.ui.real_name.EmailLoginStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RussellPreludesTest {

    private fun flowOf(prelude: Prelude) = object : AuthFlow {
        override fun getBaseURL() = "http://127.0.0.1:1"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool"
        override fun getPrelude(): Prelude = prelude
        override fun getNetwork(): RequestSender = throw UnsupportedOperationException()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    private fun chooseEmail(flow: AuthFlow, activity: Activity): Either<Throwable, *>? {
        var result: Either<Throwable, *>? = null
        with(flow) { EmailLoginStep.startFresh(Unit, activity) { result = it } }
        return result
    }

    @Test
    fun theEmailOptionOpensTheAppsEmailSignIn() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Without the prelude the sign-in screens have no email page of their own.
        assertTrue(chooseEmail(flowOf(Prelude), activity) is Left<*>)

        // With it (stacked under another prelude, as RussellWrapper layers them) the app's email
        // sign-in screen opens.
        val prelude = HuaweiLoginPrelude(LoginLaunchPrelude(Prelude).buildPrelude()).buildPrelude()
        assertTrue(chooseEmail(flowOf(prelude), activity) is Right<*>)
        assertEquals(
            "com.liulishuo.lingodarwin.loginandregister.login.view.EmailLoginActivity",
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }
}
