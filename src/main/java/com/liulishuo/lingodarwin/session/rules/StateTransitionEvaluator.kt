/*
 * Evaluates data-driven rules over two lists: integer counters and boolean flags.
 * applyCounterUpdates bumps counters after each answer. applyTransitionRules then tests rule
 * conditions against those counters and sets flags, and isSet reads a flag back. evaluateCondition
 * and evaluateValue walk condition and value trees recursively; out-of-range indexes are ignored,
 * and unknown types or operators yield false or 0.
 */
package com.liulishuo.lingodarwin.session.rules

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.proto.ArithmeticOperator
import com.liulishuo.lingodarwin.exercise.base.data.proto.Condition
import com.liulishuo.lingodarwin.exercise.base.data.proto.RelationalOperator
import com.liulishuo.lingodarwin.exercise.base.data.proto.StateTransitionRules
import com.liulishuo.lingodarwin.exercise.base.data.proto.StateUpdater
import com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression

object StateTransitionEvaluator {

    /**
     * Increments each counter listed for the given outcome, skipping indexes outside counters; a
     * repeated index is incremented once per listing. Example: correct_inc_counter [0, 0, 5] on
     * counters [1, 1] gives [3, 1].
     */
    @JvmStatic
    fun applyCounterUpdates(correct: Boolean,
                            stateUpdater: StateUpdater?,
                            counters: MutableList<Int>?) {
        if (stateUpdater == null || counters == null) {
            return
        }
        if (correct) {
            stateUpdater.correct_inc_counter.forEach { counter ->
                if (counter >= 0 && counters.size > counter) {
                    counters[counter]++
                }
            }
        } else {
            stateUpdater.incorrect_inc_counter.forEach { counter ->
                if (counter >= 0 && counters.size > counter) {
                    counters[counter]++
                }
            }
        }
    }

    /**
     * Flags are only ever set to true here, never cleared, and counters are only read, so the
     * order of rule indexes does not change the outcome. Example: a rule with condition counter 0
     * >= 2 and counters [2] passes, and its blacklisted_activity_index [1] sets flags[1] to true.
     */
    @JvmStatic
    fun applyTransitionRules(updater: StateUpdater?,
                             rules: StateTransitionRules?,
                             counters: MutableList<Int>?,
                             flags: MutableList<Boolean>?) {
        if (updater == null || rules == null || counters == null || flags == null) {
            return
        }

        updater.rule_index.forEach { ruleIndex ->
            if (ruleIndex >= 0 && rules.rule.size > ruleIndex) {
                val rule = rules.rule[ruleIndex]
                // A rule with a null condition evaluates to false, so it never sets flags.
                if (!evaluateCondition(rule.condition, counters)) {
                    ExerciseLogger.d("StateTransition", "checkTransition: false")
                    // A failing rule only moves on to the next rule index; the loop keeps going.
                    return@forEach
                } else {
                    ExerciseLogger.d("StateTransition", "checkTransition: true")
                }
                rule.action?.blacklisted_activity_index?.forEach { flag ->
                    if (flag >= 0 && flags.size > flag) {
                        flags[flag] = true
                    }
                }
            }

        }
    }

    @JvmStatic
    fun isSet(index: Int,
              flags: MutableList<Boolean>?): Boolean {
        if (flags == null) {
            return false
        }
        // A null list or an out-of-range index reads as not set.
        return index >= 0 && flags.size > index && flags[index]
    }

    @VisibleForTesting
    @JvmStatic
    fun evaluateCondition(condition: Condition?, counters: List<Int>): Boolean {
        if (condition == null) {
            return false
        }
        return when (condition.type) {
            // An empty AND list is true and an empty OR list is false, following all and any.
            Condition.Type.AND -> condition.condition.all {
                evaluateCondition(it, counters)
            }
            Condition.Type.OR -> condition.condition.any {
                evaluateCondition(it, counters)
            }
            Condition.Type.BOOL -> {
                // EQ compares the two Float results exactly, with no tolerance.
                val left = evaluateValue(condition.bool_expression.left, counters)
                val right = evaluateValue(condition.bool_expression.right, counters)
                when (condition.bool_expression.op) {
                    RelationalOperator.Enum.EQ -> left == right
                    RelationalOperator.Enum.GT -> left > right
                    RelationalOperator.Enum.GE -> left >= right
                    RelationalOperator.Enum.LT -> left < right
                    RelationalOperator.Enum.LE -> left <= right
                    else -> false
                }
            }
            // negated comparison of the boolean expression
            Condition.Type.NOT -> {
                // Each operator is swapped for its complement, so GT becomes <=; an unknown
                // operator gives false for both BOOL and NOT.
                val left = evaluateValue(condition.bool_expression.left, counters)
                val right = evaluateValue(condition.bool_expression.right, counters)
                when (condition.bool_expression.op) {
                    RelationalOperator.Enum.EQ -> left != right
                    RelationalOperator.Enum.GT -> left <= right
                    RelationalOperator.Enum.GE -> left < right
                    RelationalOperator.Enum.LT -> left >= right
                    RelationalOperator.Enum.LE -> left > right
                    else -> false
                }
            }
            else -> false
        }
    }

    /**
     * Computes a Float from a value tree, converting counters to Float; the recursion has no depth
     * limit.
     */
    @VisibleForTesting
    @JvmStatic
    fun evaluateValue(expression: ValueExpression, counters: List<Int>): Float {
        return when (expression.type) {
            // A null value or counter_index falls back to the defaults declared on
            // ValueExpression.
            ValueExpression.Type.VALUE -> expression.value ?: ValueExpression.DEFAULT_VALUE
            ValueExpression.Type.COUNTER -> {
                val index = expression.counter_index ?: ValueExpression.DEFAULT_COUNTER_INDEX
                if (index >= 0 && counters.size > index) {
                    counters[index].toFloat()
                } else {
                    // An out-of-range counter index reads as 0 instead of failing.
                    0.0f
                }
            }
            ValueExpression.Type.ARITHMETIC -> {
                when (expression.op) {
                    ArithmeticOperator.Enum.ADD ->
                        evaluateValue(expression.left, counters) + evaluateValue(expression.right, counters)
                    ArithmeticOperator.Enum.SUB ->
                        evaluateValue(expression.left, counters) - evaluateValue(expression.right, counters)
                    ArithmeticOperator.Enum.DIV -> {
                        // The divisor is evaluated first, and a zero or negative divisor makes the
                        // whole call return 0. Example: with counters [6, 3], counter 0 / counter
                        // 1 gives 2.0, but with counters [6, 0] it gives 0.0.
                        val right = evaluateValue(expression.right, counters)
                        if (right > 0) {
                            evaluateValue(expression.left, counters) / right
                        } else {
                            return 0.0f
                        }
                    }
                    else -> 0.0f
                }
            }
            else -> 0.0f
        }
    }
}
