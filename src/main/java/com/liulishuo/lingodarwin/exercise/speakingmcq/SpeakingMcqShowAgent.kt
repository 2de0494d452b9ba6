/*
 * Waits for the question, its optional audio and its optional picture to finish their pause
 * transitions, then marks the show stage complete. The next chain stage comes from the
 * constructor, and createShowChain returns it unchanged.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import rx.Completable

class SpeakingMcqShowAgent(
    private val speakingMCQEntity: SpeakingMcqQuestion,
    private val audioEntity: AudioPlayerEntity?,
    private val wordEntity: PictureEntity?,
    private val nextLink: ChainStage?
) : ShowChainAgent() {

    override val name: String
        get() = "speaking_mcq_show_agent"

    public override fun createShowChain(): ChainStage? {
        return nextLink
    }

    public override fun startShow() {
        val questionDidShow = speakingMCQEntity.observePause().toCompletable()
        // A null audio or picture entity becomes an already-completed Completable, so it never
        // holds up the merge.
        val audioDidShow = audioEntity?.observePause()?.toCompletable() ?: Completable.complete()
        val pictureDidShow = wordEntity?.observePause()?.toCompletable() ?: Completable.complete()

        // The merged Completable completes only after all three sources have completed.
        val observable = questionDidShow.mergeWith(audioDidShow).mergeWith(pictureDidShow)
        observable.subscribeWithLog() { runShowCompletion() }
    }
}
