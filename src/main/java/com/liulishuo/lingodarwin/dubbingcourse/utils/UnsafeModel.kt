package com.liulishuo.lingodarwin.dubbingcourse.utils

/**
 * A model parsed from the server with nullable fields: [getOrThrow] gives the checked model, and
 * throws when a field it needs is missing.
 */
interface UnsafeModel<out T> {
    val getOrThrow: T

    fun <V> getNonnull(value: V?): V = value ?: throw IllegalStateException("a required field is missing")
}
