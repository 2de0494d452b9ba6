package com.liulishuo.lingodarwin.loginandregister

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.russell.view.russellLoginExtras
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator

/**
 * Opens the sign-in screens, or, for a user signed in already, goes on to the app (splash, then
 * home). The sign-in flow begins with the russell screen (russell.view.RussellActivity), which runs
 * the one-tap / real-name sign-in of the russell library and falls back to the other screens from there.
 */
object LoginLauncher {
    /** The first sign-in screen, named by class so this launcher does not load it before it is opened. */
    const val LOGIN_ACTIVITY = "com.liulishuo.lingodarwin.loginandregister.russell.view.RussellActivity"

    /**
     * Opens the sign-in screen; [extras] (e.g. the deep link the app was started with) go with it.
     * A signed-in user goes on to the splash screen instead, which opens home.
     */
    @JvmStatic
    @JvmOverloads
    fun startLogin(context: Context, extras: Bundle? = null) {
        if (ServiceLocator.safeGet(LoginAndRegisterApi::class.java).isLoggedIn()) {
            ServiceLocator.safeGet(HomeApi::class.java).openSplashActivity(context)
            return
        }
        val intent = Intent().setClassName(context.packageName, LOGIN_ACTIVITY)
        // The screen opens on its sign-in (RussellActivity's TYPE.LOGIN).
        intent.putExtras(russellLoginExtras())
        extras?.let { intent.putExtras(it) }
        // Outside an activity (e.g. from the application context) the screen needs its own task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Opens the registration: signing in with a new phone number creates the account, so it is the sign-in screen. */
    @JvmStatic
    fun startRegister(context: Context) {
        startLogin(context)
    }

    /** Opens the regular sign-in screen again (e.g. when the guide after a sign-in fails to load); a signed-in user goes on to the app. */
    @JvmStatic
    fun launch(context: Context) {
        startLogin(context)
    }
}
