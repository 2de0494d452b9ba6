/*
 * Keeps the user in two caches. Reads come from the local store, while writes go both to it and to
 * the file store, whose BehaviorUserStore wrapper also publishes each write as a Box on the user
 * stream. refreshUser copies the file-backed user into the local store, so reads see a saved user
 * only after it runs.
 */
package com.liulishuo.lingodarwin.loginandregister.user.data

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.lingodarwin.loginandregister.user.cache.BehaviorUserStore
import com.liulishuo.lingodarwin.loginandregister.user.cache.Box
import com.liulishuo.lingodarwin.loginandregister.user.cache.UserCache
import io.reactivex.Observable

class UserModelRepositoryImpl(private val localStore: UserCache,
                              fileStore: UserCache): UserRepository {

    private val behaviorStore = BehaviorUserStore(fileStore)

    override fun observeUserCache(): Observable<Box<UserModel>> {
        return behaviorStore.subject
    }

    override fun getCachedUser(): UserModel? = localStore.getUser()

    override fun setUser(userModel: UserModel) {
        localStore.setUserValue(userModel)
        behaviorStore.setUserValue(userModel)
    }

    override fun updateUser(block: (UserModel) -> UserModel) {
        // With no cached user, the block is not run and nothing is written.
        val oldUser = getCachedUser() ?: return
        setUser(block(oldUser))
    }

    override fun clear() {
        localStore.setUserValue(null)
        behaviorStore.setUserValue(null)
    }

    // copies the file-backed user into the local store
    override fun refreshUser() {
        localStore.setUserValue(behaviorStore.getUser())
    }
}
