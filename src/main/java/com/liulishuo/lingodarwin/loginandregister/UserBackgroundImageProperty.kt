/*
 * Exposes one UserModel's backgroundImage as a bound, mutable property reference whose get and set
 * act on that single field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserBackgroundImageProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "backgroundImage", "getBackgroundImage()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).backgroundImage

    /**
     * The cast admits only a String; any other value throws before the field is written.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).backgroundImage = value as String
    }
}
