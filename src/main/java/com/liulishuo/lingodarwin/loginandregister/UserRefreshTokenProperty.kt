/*
 * Exposes one UserModel's refreshToken as a bound, mutable property reference whose get and set
 * act on that single field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserRefreshTokenProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "refreshToken", "getRefreshToken()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).refreshToken

    /**
     * A value that is not a String fails the cast, and the model is left unchanged.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).refreshToken = value as String
    }
}
