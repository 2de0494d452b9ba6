/*
 * Exposes one UserModel's tagline as a bound, mutable property reference whose get and set go
 * straight to that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserTaglineProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "tagline", "getTagline()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).tagline

    /**
     * Only a String passes the cast; any other value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).tagline = value as String
    }
}
