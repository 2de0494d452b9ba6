/*
 * Checks StateTransitionEvaluator against a one-rule StateTransitionRules built in code.
 * applyCounterUpdates is called first to raise counters for a correct or wrong answer, then
 * applyTransitionRules evaluates the rules listed in the updater and sets flags for blacklisted
 * activity indexes. Both operate in place on mutable lists that the test owns.
 */
package com.liulishuo.lingodarwin.session.rules

import android.app.Application
import com.liulishuo.lingodarwin.exercise.base.data.proto.Action
import com.liulishuo.lingodarwin.exercise.base.data.proto.ArithmeticOperator
import com.liulishuo.lingodarwin.exercise.base.data.proto.BoolExpression
import com.liulishuo.lingodarwin.exercise.base.data.proto.Condition
import com.liulishuo.lingodarwin.exercise.base.data.proto.RelationalOperator
import com.liulishuo.lingodarwin.exercise.base.data.proto.Rule
import com.liulishuo.lingodarwin.exercise.base.data.proto.StateTransitionRules
import com.liulishuo.lingodarwin.exercise.base.data.proto.StateUpdater
import com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The session's rule: counter 0 / counter 1 >= 0.5 blacklists activity 1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateTransitionEvaluatorTest {

    /**
     * Builds a value expression that reads the counter at index i.
     */
    private fun counter(i: Int) = ValueExpression.Builder().type(ValueExpression.Type.COUNTER).counter_index(i).build()

    /**
     * One BOOL condition, DIV of counter 0 by counter 1 compared GE with 0.5, whose action
     * blacklists activity index 1.
     */
    private val rules = StateTransitionRules.Builder().rule(listOf(Rule.Builder()
            .condition(Condition.Builder().type(Condition.Type.BOOL).bool_expression(BoolExpression.Builder()
                    .left(ValueExpression.Builder().type(ValueExpression.Type.ARITHMETIC).op(ArithmeticOperator.Enum.DIV)
                            .left(counter(0)).right(counter(1)).build())
                    .right(ValueExpression.Builder().type(ValueExpression.Type.VALUE).value(0.5f).build())
                    .op(RelationalOperator.Enum.GE).build()).build())
            .action(Action.Builder().blacklisted_activity_index(listOf(1)).build()).build())).build()

    /**
     * A correct answer raises counters 0 and 1 and a wrong answer raises counters 1 and 5; only
     * rule 0 is evaluated.
     */
    private val updater = StateUpdater.Builder().correct_inc_counter(listOf(0, 1))
            .incorrect_inc_counter(listOf(1, 5)).rule_index(listOf(0)).build()

    @Test
    fun correctAnswerCountsAndBlacklists() {
        val counters = mutableListOf(0, 0)
        val flags = mutableListOf(false, false)
        StateTransitionEvaluator.applyCounterUpdates(true, updater, counters)
        StateTransitionEvaluator.applyTransitionRules(updater, rules, counters, flags)
        // Worked: 0,0 becomes 1,1, and 1 / 1 = 1 is at least 0.5, so flag 1 is set.
        assertEquals(listOf(1, 1), counters)
        assertTrue(StateTransitionEvaluator.isSet(1, flags))
        // Index 2 lies past the two flags and reads as not set.
        assertFalse(StateTransitionEvaluator.isSet(2, flags))
    }

    @Test
    fun zeroDivisorAndWrongAnswersKeepTheActivity() {
        val counters = mutableListOf(3, 0)
        val flags = mutableListOf(false, false)
        // Worked: counters 3,0 give a division by zero, and the rule leaves flag 1 false.
        StateTransitionEvaluator.applyTransitionRules(updater, rules, counters, flags)
        assertFalse(flags[1])
        // a wrong answer raises counter 1 only (index 5 is out of range): 3 / 1 still passes
        StateTransitionEvaluator.applyCounterUpdates(false, updater, counters)
        StateTransitionEvaluator.applyTransitionRules(updater, rules, counters, flags)
        assertEquals(listOf(3, 1), counters)
        // Worked: 3 / 1 = 3 is at least 0.5, so flag 1 is now set.
        assertTrue(flags[1])
    }
}
