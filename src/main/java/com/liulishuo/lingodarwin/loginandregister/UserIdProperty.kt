/*
 * Exposes one UserModel's id as a bound, mutable property reference that reads and writes the
 * field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserIdProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "id", "getId()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).id

    /**
     * A value that is not a String fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).id = value as String
    }
}
