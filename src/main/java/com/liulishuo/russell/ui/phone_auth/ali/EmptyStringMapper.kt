/*
 * RxJava error mapper that swallows any Throwable and returns an empty string.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object EmptyStringMapper : Function<Throwable, String> {

    fun toEmptyString(error: Throwable) = ""

    override fun apply(error: Throwable): String = toEmptyString(error)

}
