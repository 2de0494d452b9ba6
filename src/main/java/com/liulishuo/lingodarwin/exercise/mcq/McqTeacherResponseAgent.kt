/*
 * Builds the teacher-response sequence for a multiple-choice answer, then hands over to the base
 * transition agent.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.OptionsEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PassageButtonEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.mcq.entity.QuestionCenterAnimator
import rx.Completable

class McqTeacherResponseAgent(
    activityId: String,
    trAudio: String?,
    private val optionEntity: OptionsEntity,
    private val audioPresenterEntity: AudioPlayerEntity?,
    private val questionEntity: QuestionCenterAnimator,
    private val passagePresenterEntity: PassageButtonEntity,
    animatedView: AnimatedView?,
    trAudioEntity: AudioPlayerEntity?,
    private val data: McqData
) : TransitionContinueTeacherAgent(
    activityId,
    trAudio,
    animatedView,
    trAudioEntity
) {
    override var name: String = "mcq_teacher_response_agent"

    override fun buildCompletable(answer: AnswerResult<*>?): Completable {
        // Only a Correct result counts as right; any other result, or null, is treated as wrong.
        val isFeedbackRight = answer is AnswerResult.Correct<*>
        ExerciseLogger.debug("McqFragment", "tr isFeedbackRight: %b", isFeedbackRight)
        // The passage button and the question audio resume in parallel, and a missing audio entity
        // counts as done. Only after both complete do the option feedback animation and the move
        // of the question to the center line run together. The base completable follows once they
        // finish.
        return passagePresenterEntity.observeResume().toCompletable()
            .mergeWith(
                audioPresenterEntity?.observeResume()?.toCompletable()
                    ?: Completable.complete()
            )
            .andThen(
                Completable.merge(
                    optionEntity.playFeedbackAnimation(isFeedbackRight, data.rightOptionId),
                    questionEntity.animateToCenterLine()
                )
            )
            .oneShot()
            .andThen(super.buildCompletable(answer))
    }
}
