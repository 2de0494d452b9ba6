/*
 * Reads and writes values through Unit-sourced getters and setters, logging failures instead of
 * throwing them. get and set run the optic and pass its trace text and Either result to
 * getWithFallback or setWithFallback. Those unwrap a Right, or log a Left under the
 * "russell-optics" tag with the optional name and the exception message. A thread-local companion
 * can hold the accessor for each thread, and DefaultPropertyAccessor keeps the interface's default
 * behavior.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.__config
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

interface PropertyAccessor {
    fun <A> get(getter: WGetter<Unit, A>, name: String?): A {
        return getWithFallback(getter, name, getter.wget(Unit))
    }

    /**
     * Logs a failed extraction and yields null in its place.
     */
    fun <A> getWithFallback(
        getter: WGetter<Unit, A>,
        name: String?,
        r: Pair<String, Either<Throwable, A>>
    ): A {
        val (traces, extraction) = r
        return when (extraction) {
            is Right -> extraction.value
            is Left -> {
                __config.log()(
                    "russell-optics",
                    "error extracting ${name?.let { "$it as " } ?: ""}$traces" +
                            ", caused by ${extraction.value.message}"
                )
                null
            }
        } as A
    }

    fun <A> set(setter: WSetter<Unit, A>, value: A, name: String?) {
        setWithFallback(setter, value, name, setter.wset(Unit, value))
    }

    /**
     * Logs a failed assignment; the failure is not rethrown.
     */
    fun <A> setWithFallback(
        setter: WSetter<Unit, A>,
        value: A,
        name: String?,
        r: Pair<String, Either<Throwable, Unit>>
    ) {
        val (traces, extraction) = r
        return when (extraction) {
            is Right -> extraction.value
            is Left -> {
                __config.log()(
                    "russell-optics",
                    "error setting ${name?.let { "$it as " } ?: ""}$traces" +
                            ", caused by ${extraction.value.message}"
                )
                Unit
            }
        }
    }

    companion object CurrentAccessor : ThreadLocal<PropertyAccessor>()

    object DefaultPropertyAccessor : PropertyAccessor
}
