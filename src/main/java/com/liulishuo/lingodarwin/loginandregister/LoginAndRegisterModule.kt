package com.liulishuo.lingodarwin.loginandregister

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.GetUser
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.SetUserUseCase
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.loginandregister.user.data.UserModelRepositoryImpl
import com.liulishuo.lingodarwin.loginandregister.user.cache.FileUserStore
import com.liulishuo.lingodarwin.loginandregister.user.cache.UserCacheImpl

/**
 * Properties initialise top to bottom, so localStore is set before init builds the repository from
 * it.
 */
object LoginAndRegisterModule {
    private val localStore = UserCacheImpl()
    /** The one user repository of the app: the plugin (LoginAndRegisterPlugin) uses it too. */
    internal val userRepository: UserRepository

    val useCases: UserUseCases

    /** The user's tokens for the sign-in flows (RealNameAuth). */
    val loginManager: LoginManager
    init {
        // The repository must exist before UserUseCases is built, because every use case keeps the
        // reference it is given.
        userRepository = createUserRepository(DWApplicationContext.getApp())

        useCases = UserUseCases(userRepository)
        loginManager = LoginManager(useCases)
        // The lambda runs on each request, so it always reads the current cached user and never a
        // captured token.
        DWApi.setAccessTokenProvider {
            // supplies the current access token on demand
            useCases.userUseCase.getUserOrEmpty().accessToken
        }
    }


    private fun createUserRepository(context: Context): UserRepository {
        return UserModelRepositoryImpl(localStore, FileUserStore(context))
    }
}

/**
 * The signed-in user's tokens as the sign-in flows (RealNameAuth) read and renew them; they are
 * the tokens of the user kept by [useCases].
 */
class LoginManager(private val useCases: UserUseCases) {

    /** New tokens from the sign-in server (e.g. after binding a mobile) replace the user's. */
    fun updateToken(accessToken: String, refreshToken: String) {
        useCases.saveTokens(accessToken, refreshToken)
    }

    /** The current user's authentication: their tokens, "" when signed out. */
    fun fetchAuthenticationConfig(): AuthenticationConfig {
        val user = useCases.userUseCase.getUserOrEmpty()
        return AuthenticationConfig(Tokens(user.token, user.refreshToken))
    }

    class AuthenticationConfig(private val tokens: Tokens) {
        fun getTokens(): Tokens = tokens
    }

    data class Tokens(val token: String, val refreshToken: String)
}

/**
 * The use cases the sign-in screens take from the module: RussellWrapper hands login results to
 * [LoginAndRegisterProvider.authResultHandler], RussellActivity reads the user through
 * [LoginAndRegisterProvider.loginService]. Both are the module's own [LoginAndRegisterModule.useCases].
 */
fun LoginAndRegisterModule.provider(): LoginAndRegisterProvider = LoginAndRegisterProvider(useCases)

class LoginAndRegisterProvider(private val useCases: UserUseCases) {
    /** Stores the user a sign-in ends with. */
    fun authResultHandler(): SetUserUseCase = useCases.setUserUseCase

    /** The signed-in user. */
    fun loginService(): GetUser = useCases.userUseCase
}
