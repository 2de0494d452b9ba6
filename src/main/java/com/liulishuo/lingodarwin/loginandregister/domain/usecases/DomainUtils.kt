/*
 * Holds TokenUpdate, a function of the shape UserRepository.updateUser takes: it sets token on the
 * given user in place and returns that same instance.
 */
package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel

class DomainUtils {
    internal class TokenUpdate(val newToken: String): (UserModel) -> UserModel {
        override fun invoke(user: UserModel): UserModel {
            return user.apply {
                token = newToken
            }
        }
    }
}
