/*
 * Reads the in-memory cached user and maps it to a LoginUser; with no cached user it returns a
 * default LoginUser instead of null.
 */
package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import com.liulishuo.lingodarwin.loginandregister.domain.toUser
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository

class UserInfoUseCase(private val userModelRepository: UserRepository) {

    fun getUserInfo(): LoginUser {
        return userModelRepository.getCachedUser()?.toUser() ?: LoginUser()
    }

}
