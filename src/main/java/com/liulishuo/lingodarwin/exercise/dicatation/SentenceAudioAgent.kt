/*
 * Plays the current sentence's audio as the read-question step, pointing the shared audio entity
 * at that sentence each time reading starts.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Subscription

class SentenceAudioAgent(
        private val processor: DictationProcessor,
        private val sentenceAudioEntity: AudioPlayerEntity,
        activityConfig: ActivityConfig
) : ReadQuestionAgent(sentenceAudioEntity, activityConfig) {

    private var subscription: Subscription? = null

    override fun onReadQuestionStart() {
        sentenceAudioEntity.url = processor.currentSentence.audioUrl
        // The base start runs only when the pause stream calls back, not immediately.
        subscription = sentenceAudioEntity.observePause()
                .subscribe(CallbackSubscriber { super.onReadQuestionStart() })
    }

    override fun onReadQuestionStop() {
        super.onReadQuestionStop()
        // Unsubscribing drops a base start still waiting for pause.
        subscription?.unsubscribe()
    }
}
