/*
 * Teacher-side agent for the dictation exercise that waits for the feedback entity to finish
 * showing results before running the inherited transition step. The audio URLs of all sentences
 * are joined into one concatenated URI, which is passed to the superclass constructor.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.dicatation.entity.DictationFeedback
import com.liulishuo.lingoplayer.util.UriUtil
import rx.Completable

class DictationChainAgent(
    activityId: String,
    data: DictationData,
    private val entity: DictationFeedback,
    playerEntity: AudioPlayerEntity,
    textSubmitEntity: AnimatedView
) : TransitionContinueTeacherAgent(
    activityId,
    UriUtil.buildConcatUri(data.sentenceList.map { it.audioUrl }).toString(),
    textSubmitEntity,
    playerEntity
) {
    override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
        // A null lastAnswerResult is not AnswerResult.Correct, so it is logged as false.
        ExerciseLogger.log("DictationFragment", "teacher response isFeedbackRight: ${lastAnswerResult is AnswerResult.Correct<*>}")
        // The inherited completable is only subscribed after the feedback completes; if the
        // feedback errors, the inherited step never runs.
        return entity.observeTimeout()
            .toCompletable()
            .andThen(super.buildCompletable(lastAnswerResult))
    }
}
