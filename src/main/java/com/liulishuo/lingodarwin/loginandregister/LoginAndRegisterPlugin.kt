package com.liulishuo.lingodarwin.loginandregister

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginRegisterApiImpl
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.plugin.Plugin

/**
 * The login and register module's plugin: its api is the signed-in user (kept in memory and on
 * disk by the user repository) and the sign-in screens.
 */
class LoginAndRegisterPlugin : Plugin {

    companion object {
        @Volatile
        private var store: UserRepository? = null

        /**
         * The user store (reads from memory, writes to memory and to disk), made on first use
         * with the application context.
         */
        @Synchronized
        private fun userRepository(context: Context): UserRepository = store
            ?: LoginAndRegisterModule.userRepository.apply {
                // The user kept on disk by an earlier run is the signed-in user of this one.
                refreshUser()
                // Requests carry the access token of the user stored at the time.
                observeUserCache().subscribe { DWApi.setToken(it.value?.accessToken?.takeIf { token -> token.isNotEmpty() }) }
                store = this
            }

        /** Stores [user] as the signed-in user; [registering]: the account was created by this sign-in. */
        @JvmStatic
        fun saveUser(context: Context, user: UserModel, registering: Boolean) {
            LoginLogger.info("LoginAndRegisterPlugin", "saveUser, login:${user.login}, registering:$registering")
            userRepository(context).setUser(user)
        }

        /** A sign-in has succeeded: [user] is stored and the app goes on to its home screen. */
        @JvmStatic
        fun onLoginSuccess(context: Context, user: UserModel, registering: Boolean) {
            saveUser(context, user, registering)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("darwin://home"))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var loginApi: LoginAndRegisterApi? = null

    override fun initialize(ctx: Context) {
        // Loads the stored user (and its token into the API client) at the app's start.
        loginApi = LoginRegisterApiImpl(userRepository(ctx))
        LoginAndRegisterModule.useCases.loadUserUseCase(ctx)
    }

    /** The api over the user store; a plugin not started yet starts with the app's context. */
    override fun getApi(): LoginAndRegisterApi = loginApi ?: LoginRegisterApiImpl(userRepository(AppContext.getApp())).also { loginApi = it }
}
