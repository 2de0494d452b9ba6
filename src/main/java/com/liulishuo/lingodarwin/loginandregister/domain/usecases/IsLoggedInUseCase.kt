/*
 * Treats the user as signed in only when a cached user exists and its token is neither null nor
 * empty.
 */
package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import com.liulishuo.lingodarwin.loginandregister.user.UserRepository

class IsLoggedInUseCase(private val userModelRepository: UserRepository) {

    operator fun invoke(): Boolean {
        return !userModelRepository.getCachedUser()?.token.isNullOrEmpty()
    }
}
