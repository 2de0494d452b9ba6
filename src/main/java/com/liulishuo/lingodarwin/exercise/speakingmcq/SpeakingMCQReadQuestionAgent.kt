/*
 * Plays the question the way ReadQuestionAgent does, then waits one more second on the main
 * scheduler. Only after that does the returned Completable complete, so whatever follows starts
 * one second after the base Completable ends.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity

import java.util.concurrent.TimeUnit

import rx.Completable

class SpeakingMCQReadQuestionAgent(
    audioEntity: AudioPlayerEntity?,
    activityConfig: ActivityConfig
) : ReadQuestionAgent(audioEntity, activityConfig) {
    override val name = "speaking_mcq_read_question_agent"

    override fun resetAndPlay(): Completable {
        return super.resetAndPlay()
            .andThen(
                Completable.timer(1, TimeUnit.SECONDS, Schedulers2.main())
            )
    }
}
