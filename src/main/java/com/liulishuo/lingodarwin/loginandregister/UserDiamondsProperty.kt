/*
 * Exposes one UserModel's diamonds count as a bound, mutable property reference whose get and set
 * act on that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserDiamondsProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "diamonds", "getDiamonds()I", 0) {
    override fun get() = (receiver as UserModel).diamonds

    /**
     * Any Number passes and is narrowed by toInt; for example, a Long 5 stores Int 5.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).diamonds = (value as Number).toInt()
    }
}
