/*
 * Adds optional audio handling to the parent teacher-response agent for the locating exercise,
 * which receives the timeout signal, the submit view and the audio player. The completable built
 * here runs the audio player's resume observable before the parent's steps. Release frees the
 * parent's resources first, then the audio player's.
 */
package com.liulishuo.lingodarwin.exercise.locating

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable

class LocatingAgent(private val audioPlayerEntity: AudioPlayerEntity?,
                    locatingEntity: TimeoutSignal,
                    textSubmitEntity: AnimatedView,
                    activityId: String,
                    exerciseId: String?)
    : TransitionContinueTeacherResponseAgent(activityId, exerciseId, locatingEntity, textSubmitEntity, audioPlayerEntity) {
    override val name: String
        get() = "locating_tr_agent"
    
    override fun release() {
        super.release()
        audioPlayerEntity?.release()
    }
    
    /**
     * The audio player is hidden before the parent's completable starts. With no audio player
     * it falls straight through.
     */
    override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
        // toCompletable waits for the resume observable to terminate, so the parent's completable
        // is subscribed only after it completes; an error there ends the chain without running the
        // parent's steps.
        return (audioPlayerEntity?.observeResume()?.toCompletable() ?: Completable.complete())
                .andThen(super.buildCompletable(lastAnswerResult))
    }
}
