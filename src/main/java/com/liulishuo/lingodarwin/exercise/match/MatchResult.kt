/*
 * Three-way match outcome, where toBoolean counts only Positive as true.
 */
package com.liulishuo.lingodarwin.exercise.match

sealed class MatchResult {
    class Positive : MatchResult()
    class Neutral : MatchResult()
    class Negative : MatchResult()

    fun toBoolean(): Boolean = when (this) {
        is Positive -> true
        is Neutral -> false
        is Negative -> false
    }
}
