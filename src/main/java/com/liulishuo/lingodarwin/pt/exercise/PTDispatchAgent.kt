/*
 * Relays exercise events to the presenter: the first AnswerModel among presented answers is
 * submitted, and award-output completion does nothing.
 */
package com.liulishuo.lingodarwin.pt.exercise

import com.liulishuo.lingodarwin.dispatch.ExerciseEventAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel

class PTDispatchAgent(private val presenter: ExercisePresenter) : ExerciseEventAgent() {
    override val name = "pt_dispatch_agent"

    override fun onAwardOutputDone() {

    }

    override fun onAnswersPresented(any: List<Any>) {
        // Items that are not AnswerModel are skipped; an empty list, or one with no AnswerModel,
        // throws rather than submitting nothing.
        val model = any.filterIsInstance<AnswerModel>().firstOrNull() ?: throw IllegalStateException("after exercise the AnswerModel List should not be empty")
        presenter.submitAnswer(model)
    }
}
