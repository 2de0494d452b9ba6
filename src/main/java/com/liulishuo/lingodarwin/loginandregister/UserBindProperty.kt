/*
 * Exposes one UserModel's bind list as a bound, mutable property reference whose get and set act
 * on that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserBindProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "bind", "getBind()Ljava/util/List;", 0) {
    override fun get() = (receiver as UserModel).bind

    /**
     * At runtime the cast checks only that the value is a List; its elements are not checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as UserModel).bind = value as List<Nothing>
    }
}
