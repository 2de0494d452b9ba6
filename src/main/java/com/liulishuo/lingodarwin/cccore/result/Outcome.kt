/*
 * Sealed result of Success, Failure or one shared Pending object typed as Outcome<Any>.
 */
package com.liulishuo.lingodarwin.cccore.result

sealed class Outcome<T> private constructor(private val value: T) {

    class Success<T>(value: T) : Outcome<T>(value)
    object Pending : Outcome<Any>(Any())
    class Failure<T>(value: T) : Outcome<T>(value)
}
