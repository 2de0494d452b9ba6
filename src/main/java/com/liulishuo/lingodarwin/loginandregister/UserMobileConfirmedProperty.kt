/*
 * Exposes one UserModel's mobileConfirmed flag as a bound, mutable property reference whose get
 * and set act on that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserMobileConfirmedProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "mobileConfirmed", "getMobileConfirmed()Z", 0) {
    override fun get() = (receiver as UserModel).mobileConfirmed

    /**
     * Only a Boolean passes the cast; any other value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).mobileConfirmed = value as Boolean
    }
}
