/*
 * Exposes one UserModel's key as a bound, mutable property reference that reads and writes the
 * field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserKeyProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "key", "getKey()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).key

    /**
     * Any value that is not a String throws ClassCastException here.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).key = value as String
    }
}
