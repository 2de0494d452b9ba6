/*
 * Reveals the question on the stem submit controller, flagging whether the last answer was
 * correct, and only when that completes runs the inherited teacher transition.
 */
package com.liulishuo.lingodarwin.exercise.bubble

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.WordsStemSubmitController
import rx.Completable

class BubbleTeacherResponseAgent(
    activityId: String,
    activityRef: String?,
    private val entity: WordsStemSubmitController,
    textSubmitEntity: AnimatedView
) : TransitionContinueTeacherAgent(activityId, activityRef, textSubmitEntity, null) {

    override val name: String = "bubble_teacher_response_agent"

    override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
        // Only an AnswerResult.Correct passes true, so a null or Incorrect result reveals with
        // false, and andThen starts the parent step only after the reveal completes.
        return entity.revealQuestion(lastAnswerResult is AnswerResult.Correct<*>).toCompletable()
            .andThen(super.buildCompletable(lastAnswerResult))
    }
}
