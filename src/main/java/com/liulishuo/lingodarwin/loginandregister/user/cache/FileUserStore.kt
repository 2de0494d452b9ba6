/*
 * Persists the user as a single object under one fixed KvStore key, fetching the KvStore instance
 * on each read and write instead of holding it.
 */
package com.liulishuo.lingodarwin.loginandregister.user.cache

import android.content.Context
import com.liulishuo.brick.vendor.KvStore
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel

/**
 * A user cache backed with kvstore.
 */
class FileUserStore(private val context: Context): UserCache {
    override fun getUser(): UserModel? {
        return KvStore.getInstance(context).getObject("UserHelper.user", UserModel::class.java)
    }

    override fun setUserValue(userModel: UserModel?) {
        KvStore.getInstance(context).setObject("UserHelper.user", userModel)
    }

}
