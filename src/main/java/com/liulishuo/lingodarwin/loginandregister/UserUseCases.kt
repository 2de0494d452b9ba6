/*
 * Bundles one instance of each user use case around a single UserRepository, so every use case
 * reads and writes the same cached user. observeUserInfo turns the repository's stream of boxed
 * users into LoginUser values, and saveTokens rewrites the stored user's tokens through the update
 * use case.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.domain.toUser
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.GetUserUseCase
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.IsLoggedInUseCase
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.LoadUserUseCase
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.SetUserUseCase
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.UserInfoUseCase
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.UserModelUseCase
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.loginandregister.user.cache.Box
import io.reactivex.Observable
import io.reactivex.functions.Function

class UserUseCases(private val userModelRepository: UserRepository) {

    val setUserUseCase = SetUserUseCase(userModelRepository)
    val userInfoUseCase = UserInfoUseCase(userModelRepository)
    val userUseCase = GetUserUseCase(userModelRepository)
    val loadUserUseCase = LoadUserUseCase(userModelRepository)
    val updateUserUseCase = UserModelUseCase(userModelRepository)
    val isLoggedInUseCase = IsLoggedInUseCase(userModelRepository)

    /**
     * Emits a LoginUser for each value on the repository's user stream; an empty box becomes a
     * default LoginUser rather than an error or a skipped item.
     */
    fun observeUserInfo(): Observable<LoginUser> {
        return userModelRepository.observeUserCache().map(UserInfoMapper)
    }

    /**
     * Writes the same value into both token and accessToken, so readers of either field get the
     * new token.
     */
    fun saveTokens(token: String, refreshToken: String) {
        updateUserUseCase {
            this.token = token
            this.accessToken = token
            this.refreshToken = refreshToken
        }
    }

    /**
     * As an object, the same mapper instance serves as the RxJava Function for every call to
     * observeUserInfo.
     */
    private object UserInfoMapper: Function<Box<UserModel>, LoginUser> {
        override fun apply(user: Box<UserModel>): LoginUser = toUserInfo(user)

        fun toUserInfo(user: Box<UserModel>): LoginUser {
            return user.value?.toUser() ?: LoginUser()
        }

    }
}
