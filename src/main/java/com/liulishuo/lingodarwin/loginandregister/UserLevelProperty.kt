/*
 * Exposes one UserModel's level as a bound, mutable property reference whose get and set go
 * straight to that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserLevelProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "level", "getLevel()I", 0) {
    override fun get() = (receiver as UserModel).level

    /**
     * Any Number is accepted and narrowed by toInt, so 3.9 stores 3.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).level = (value as Number).toInt()
    }
}
