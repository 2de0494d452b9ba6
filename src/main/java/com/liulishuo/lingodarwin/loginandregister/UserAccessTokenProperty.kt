/*
 * Exposes one UserModel's accessToken as a bound, mutable property reference whose get and set go
 * straight to that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserAccessTokenProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "accessToken", "getAccessToken()Ljava/lang/String;", 0) {
    override fun get() = (receiver as UserModel).accessToken

    /**
     * A value that is not a String fails the cast with ClassCastException, and the model is left
     * unchanged.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).accessToken = value as String
    }
}
