package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository

class GetUserUseCase(private val userModelRepository: UserRepository) {
    /**
     * This never returns null. With no cached user, the caller gets a fresh default UserModel.
     */
    fun getUserOrEmpty(): UserModel {
        return userModelRepository.getCachedUser() ?: UserModel()
    }
}
