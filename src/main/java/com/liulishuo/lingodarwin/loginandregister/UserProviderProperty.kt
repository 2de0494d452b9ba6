/*
 * Exposes one UserModel's provider as a bound, mutable property reference that reads and writes
 * the field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserProviderProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "provider", "getProvider()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).provider

    /**
     * The cast admits only a String; any other value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).provider = value as String
    }
}
