/*
 * Models a possibly absent value: ofNullable yields Some for a non-null argument and none()
 * otherwise.
 */
package com.liulishuo.lingodarwin.dubbingcourse.model

sealed class Optional<out T> {

    abstract val value: T

    companion object {
        fun <T> none(): Optional<T> {
            return NoValue
        }

        fun <T> ofNullable(o: T?): Optional<T> {
            return if (o == null) none() else Some(o)
        }
    }
}
