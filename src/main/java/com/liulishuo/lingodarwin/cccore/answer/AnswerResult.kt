/*
 * Graded outcome carrying a value: Correct, Incorrect, or Absent, which holds a plain Any.
 */
package com.liulishuo.lingodarwin.cccore.answer

sealed class AnswerResult<out T>(val value: T) {
    class Correct<out T>(value: T) : AnswerResult<T>(value)

    class Incorrect<out T>(value: T) : AnswerResult<T>(value)

    object Absent : AnswerResult<Any?>(Any())
}
