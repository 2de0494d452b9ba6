package com.liulishuo.lingodarwin.loginandregister.domain.usecases

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository

/** The signed-in user as the sign-in screens (LoginPresenter) name its use case. */
typealias GetUser = GetUserUseCase

class GetUserUseCase(private val userModelRepository: UserRepository) {
    /**
     * This never returns null. With no cached user, the caller gets a fresh default UserModel.
     */
    fun getUserOrEmpty(): UserModel {
        return userModelRepository.getCachedUser() ?: UserModel()
    }

    /** The signed-in user (an empty one when signed out), as [getUserOrEmpty]. */
    fun currentUser(): UserModel = getUserOrEmpty()
}
