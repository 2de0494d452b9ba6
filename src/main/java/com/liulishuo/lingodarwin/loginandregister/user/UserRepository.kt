package com.liulishuo.lingodarwin.loginandregister.user

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.cache.Box
import io.reactivex.Observable

/**
 * The signed-in user: read from the in-memory store, written to it and to the file store, and
 * followed through [observeUserCache].
 */
interface UserRepository {
    /** The stored user, boxed (Box(null) when signed out); a new subscriber gets the latest at once. */
    fun observeUserCache(): Observable<Box<UserModel>>

    fun getCachedUser(): UserModel?

    fun setUser(userModel: UserModel)

    /** Replaces the cached user by what [block] makes of it; nothing when no user is cached. */
    fun updateUser(block: (UserModel) -> UserModel)

    fun clear()

    /** Copies the user kept on disk into the in-memory store. */
    fun refreshUser()
}
