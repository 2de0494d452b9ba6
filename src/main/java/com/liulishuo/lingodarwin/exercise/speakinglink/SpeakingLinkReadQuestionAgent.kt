/*
 * Reads the question through the base ReadQuestionAgent, passing it the optional player and config
 * unchanged. It differs from the base only in that resetAndPlay finishes one second after the base
 * playback completes.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable
import java.util.concurrent.TimeUnit

class SpeakingLinkReadQuestionAgent(
    audioPlayerEntity: AudioPlayerEntity?,
    config: ActivityConfig
) : ReadQuestionAgent(audioPlayerEntity, config) {
    override val name: String = "speaking_link_read_question_agent"

    // Waits one more second on the main scheduler after reading the question.
    override fun resetAndPlay(): Completable {
        // andThen starts the timer only after the base Completable completes; an error from the
        // base skips the pause and is passed downstream.
        return super.resetAndPlay()
            .andThen(Completable.timer(1, TimeUnit.SECONDS, Schedulers2.main()))
    }
}
