/*
 * Wraps the options a learner picked as an Answer and compares answers by the value of that list.
 */
package com.liulishuo.lingodarwin.exercise.mct

import com.liulishuo.lingodarwin.cccore.answer.Answer

class MctOptionAnswer(val options: List<MctOption>) : Answer.AnswerBase() {
    /**
     * Equality depends on order, so [A, B] differs from [B, A], unlike the set comparison in
     * MctAgent.evaluate. hashCode uses the same list, so equal answers hash alike.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is MctOptionAnswer && options == other.options -> true
        else -> false
    }

    override fun hashCode() = options.hashCode()

    override fun toString(): String {
        return "MctOptionAnswer(options=$options)"
    }
}
