/*
 * Extends the parent's teacher-response step so it also waits for the question audio player's
 * resume stream. Both the question audio player and the last-answer audio player are optional.
 */
package com.liulishuo.lingodarwin.exercise.mct

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable

class MctAudioAgent(activityId: String,
                    responseId: String?,
                    optionsEntity: MctExercisePresenter,
                    private val questionAudioEntity: AudioPlayerEntity?,
                    ai: AnimatedView?,
                    private val lastAnswerEntity: AudioPlayerEntity?) :
        TransitionContinueTeacherResponseAgent(activityId, responseId, optionsEntity, ai, lastAnswerEntity) {
    override val name: String = "mct_teacher_response_agent"

    override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
        // Without a question player this side is an already-completed Completable, so the merged
        // result finishes when the parent's Completable does.
        return (questionAudioEntity?.observeResume()?.toCompletable() ?: Completable.complete())
                .mergeWith(super.buildCompletable(lastAnswerResult))
    }

    override fun release() {
        // After the parent's release, this also releases the last-answer player, which is handed
        // to the parent constructor as well.
        super.release()
        lastAnswerEntity?.release()
    }
}
