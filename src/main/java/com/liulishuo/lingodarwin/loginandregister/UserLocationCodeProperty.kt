/*
 * Exposes one UserModel's locationCode as a bound, mutable property reference that reads and
 * writes the field directly.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UserLocationCodeProperty(model: UserModel) : MutablePropertyReference0Impl(model, UserModel::class.java,
        "locationCode", "getLocationCode()I", 0) {
    override fun get() = (receiver as UserModel).locationCode

    /**
     * Any Number is narrowed by toInt, so a Double 86.0 stores 86; a non-Number throws.
     */
    override fun set(value: Any?) {
        (receiver as UserModel).locationCode = (value as Number).toInt()
    }
}
