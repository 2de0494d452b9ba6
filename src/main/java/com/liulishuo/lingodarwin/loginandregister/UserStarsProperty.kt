/*
 * Exposes one UserModel's stars as a bound, mutable property reference that reads and writes the
 * field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserStarsProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "stars", "getStars()I", 0) {
    override fun get() = (receiver as UserModel).stars

    /**
     * Any Number is accepted and narrowed by toInt, so 7.5 stores 7.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).stars = (value as Number).toInt()
    }
}
