package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository

/** Changes fields of the stored user in place and stores it again; nothing when signed out. */
class UserModelUseCase(private val userModelRepository: UserRepository) {
    operator fun invoke(block: UserModel.() -> Unit) {
        userModelRepository.updateUser { it.apply(block) }
    }
}
