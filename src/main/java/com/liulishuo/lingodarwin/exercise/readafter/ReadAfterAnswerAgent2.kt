/*
 * Runs the show stage after a read-after answer. The result view is paused first, then the audio
 * player and scorer area are paused together, and runShowCompletion follows so the chain can go on
 * to nextAgent.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.BaseAudioScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.ra.entity.SentenceResultView

class ReadAfterAnswerAgent2(private val readAfterData: ReadAfterData, private val pictureAndResultTextEntity: SentenceResultView, private val playerEntity: AudioPlayerEntity, private val audioScorerAreaEntity: BaseAudioScorerAreaEntity<*>, private val nextAgent: ChainStage?) : ShowChainAgent() {
    override fun createShowChain(): ChainStage? = nextAgent

    override fun startShow() {
        // toCompletable drops the view's emitted values, so only its completion gates the two
        // merged pauses; runShowCompletion is reached only through this subscriber's callback.
        pictureAndResultTextEntity.observePause()
                .toCompletable()
                .andThen(playerEntity.observePause().mergeWith(audioScorerAreaEntity.observePause()))
                .subscribe(
                        CallbackSubscriber {
                            runShowCompletion()
                        }
                )
    }

    override val name: String = "read_after_answer_agent"
}
