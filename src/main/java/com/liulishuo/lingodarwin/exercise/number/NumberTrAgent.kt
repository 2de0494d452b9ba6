/*
 * Plays the teacher response for the number exercise. The question audio resumes while the grid
 * highlights the option at teacherIndex. Once both are done, the inherited
 * TransitionContinueTeacherAgent sequence runs with the same answer and the optional teacher audio
 * passed to the constructor.
 */
package com.liulishuo.lingodarwin.exercise.number

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.number.gridoption.NumberGridOptionPresenter
import rx.Completable

/**
 * trAudio may be null, and so may trAudioPlayerEntity.
 */
class NumberTrAgent(activityId: String, trAudio: String?,
                    private val optionsEntity: NumberGridOptionPresenter,
                    private val teacherIndex: Int,
                    private val audioEntity: AudioPlayerEntity, textSubmitEntity: AnimatedView,
                    trAudioPlayerEntity: AudioPlayerEntity?) : TransitionContinueTeacherAgent(activityId, trAudio, textSubmitEntity, trAudioPlayerEntity) {
    override val name: String
        get() = NAME

    override fun buildCompletable(answer: AnswerResult<*>?): Completable {
        ExerciseLogger.debug("NumberFragment", "teacherResponse")
        // merge subscribes to both at once and completes only after both complete, so the
        // inherited transition waits for whichever is slower; an error in either ends the merge
        // with that error and skips the andThen step.
        return Completable.merge(
                audioEntity.observeResume().toCompletable(),
                optionsEntity.highlightNumber(teacherIndex).toCompletable()
        )
                .oneShot()
                .andThen(super.buildCompletable(answer))
    }

    companion object {
        private const val NAME = "number_tr_agent"
    }
}
