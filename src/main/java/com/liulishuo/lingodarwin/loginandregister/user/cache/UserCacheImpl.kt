package com.liulishuo.lingodarwin.loginandregister.user.cache

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel

/** The user in memory, for the reads of every request. */
class UserCacheImpl : UserCache {
    @Volatile
    private var user: UserModel? = null

    override fun getUser(): UserModel? = user

    override fun setUserValue(userModel: UserModel?) {
        user = userModel
    }
}
