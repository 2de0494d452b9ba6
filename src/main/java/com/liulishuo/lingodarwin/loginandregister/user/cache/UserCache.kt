package com.liulishuo.lingodarwin.loginandregister.user.cache

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel

/** One place the user is kept; a null value means no user. */
interface UserCache {
    fun getUser(): UserModel?

    fun setUserValue(userModel: UserModel?)
}
