package com.liulishuo.lingodarwin.loginandregister

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.network.DWApi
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
    private val userRepository: UserRepository

    val useCases: UserUseCases
    init {
        // The repository must exist before UserUseCases is built, because every use case keeps the
        // reference it is given.
        userRepository = createUserRepository(DWApplicationContext.getApp())

        useCases = UserUseCases(userRepository)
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
