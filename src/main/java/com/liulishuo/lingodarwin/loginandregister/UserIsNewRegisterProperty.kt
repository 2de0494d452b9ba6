/*
 * Exposes one UserModel's isNewRegister flag as a bound, mutable property reference whose get and
 * set act on that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserIsNewRegisterProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "isNewRegister", "isNewRegister()Z", 0) {
    override fun get() = (receiver as UserModel).isNewRegister

    /**
     * Only a Boolean passes the cast; any other value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).isNewRegister = value as Boolean
    }
}
