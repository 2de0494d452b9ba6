/*
 * Exposes one UserModel's coins as a bound, mutable property reference that reads and writes the
 * field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserCoinsProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "coins", "getCoins()I", 0) {
    override fun get() = (receiver as UserModel).coins

    /**
     * Any Number is accepted and narrowed by toInt, so 12.9 stores 12.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).coins = (value as Number).toInt()
    }
}
