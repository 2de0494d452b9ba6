/*
 * Exposes one UserModel's mobile as a bound, mutable property reference that reads and writes the
 * field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserMobileProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "mobile", "getMobile()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).mobile

    /**
     * The cast admits only a String; any other value throws before the field is written.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).mobile = value as String
    }
}
