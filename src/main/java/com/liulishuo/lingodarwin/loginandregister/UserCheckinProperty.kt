/*
 * Exposes one UserModel's checkin as a bound, mutable property reference whose get and set go
 * straight to that field.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.CheckInModel
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The descriptor names the JVM getter returning CheckInModel, the same type that set requires.
 */
internal class UserCheckinProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "checkin", "getCheckin()Lcom/liulishuo/lingodarwin/loginandregister/login/model/CheckInModel;", 0) {
    override fun get() = (receiver as UserModel).checkin

    /**
     * A value of any other type throws ClassCastException, and the model is left unchanged.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).checkin = value as CheckInModel
    }
}
