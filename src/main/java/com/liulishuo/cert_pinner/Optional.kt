/*
 * Wraps a possibly absent value as Some or None. of maps null to None and any other value to Some.
 */
package com.liulishuo.cert_pinner

internal sealed class Optional<out T> {

    abstract val value: T?

    data class Some<T>(override val value: T) : Optional<T>()

    object None : Optional<Nothing>() {
        override val value: Nothing?
            get() = null
    }

    companion object {
        fun <T> of(value: T?): Optional<T> {
            return value?.let { Some(it) } ?: None
        }
    }
}
