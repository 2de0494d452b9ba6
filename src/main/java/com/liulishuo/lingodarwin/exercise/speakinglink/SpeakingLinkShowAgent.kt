/*
 * Runs the show phase of a speaking-link exercise and reports completion to the show chain. The
 * chain stage passed in is returned as the show chain. The view's pause stream and the optional
 * audio entity's pause stream are turned into Completables and chained in order. Only when both
 * complete does the agent call runShowCompletion.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable

class SpeakingLinkShowAgent(private val data: SpeakingLinkData,
                            private val stemsEntity: SpeakingLinkView,
                            private val entity: AudioPlayerEntity?,
                            private val resultCallback: ChainStage?) : ShowChainAgent() {

    override fun createShowChain() = resultCallback

    // Shows the stems first, then the optional audio entity, and finishes once both are done.
    override fun startShow() {
        // The view's pause stream emits no items, so toCompletable waits only for it to complete.
        // That happens when the stem entrance animation finishes.
        val showStemsCompletable = stemsEntity.observePause().toCompletable()
        // With no audio entity, an already-completed Completable stands in, so the chain finishes
        // right after the stems.
        val showAudioCompletable = entity?.let {
            it.observePause().toCompletable()
        } ?: Completable.complete()
        // andThen subscribes to the audio Completable only after the stems complete, so the audio
        // step never overlaps the entrance animation.
        showStemsCompletable.andThen(showAudioCompletable)
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        // This runs only on completion, so an error in either step never reaches
                        // runShowCompletion.
                        runShowCompletion()
                    }
                })
    }

    override val name: String = "speaking_link_show_agent"

}
