/*
 * Exposes one UserModel's birthYear as a bound, mutable property reference that reads and writes
 * the field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserBirthYearProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "birthYear", "getBirthYear()I", 0) {
    override fun get() = (receiver as UserModel).birthYear

    /**
     * Any Number is accepted and narrowed by toInt, so 1990.7 stores 1990.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).birthYear = (value as Number).toInt()
    }
}
