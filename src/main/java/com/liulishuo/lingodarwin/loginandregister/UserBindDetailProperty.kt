/*
 * Exposes one UserModel's bindDetail as a bound, mutable property reference that reads and writes
 * the field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.BindDetailModel
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The descriptor string names the JVM getter and its BindDetailModel return type, matching the
 * field that get and set touch.
 */
internal class UserBindDetailProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "bindDetail", "getBindDetail()Lcom/liulishuo/lingodarwin/loginandregister/login/model/BindDetailModel;", 0) {
    override fun get() = (receiver as UserModel).bindDetail

    /**
     * Any value that is not a BindDetailModel throws ClassCastException here.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).bindDetail = value as BindDetailModel
    }
}
