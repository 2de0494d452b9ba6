/*
 * Wraps a UserCache so that each write is also pushed to a BehaviorSubject. The subject is seeded
 * with the delegate's user at construction and replays the latest boxed value to new subscribers.
 */
package com.liulishuo.lingodarwin.loginandregister.user.cache

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import io.reactivex.subjects.BehaviorSubject

class BehaviorUserStore(private val delegate: UserCache): UserCache {
    val subject: BehaviorSubject<Box<UserModel>> = BehaviorSubject.create<Box<UserModel>>().apply {
        onNext(Box(delegate.getUser()))
    }

    override fun getUser(): UserModel? {
        return delegate.getUser()
    }

    override fun setUserValue(userModel: UserModel?) {
        delegate.setUserValue(userModel)
        subject.onNext(Box(userModel))
    }

}
