/*
 * Exposes one UserModel's nick as a bound, mutable property reference whose get and set go
 * straight to that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserNickProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "nick", "getNick()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).nick

    /**
     * Only a String passes the cast; any other value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).nick = value as String
    }
}
