/*
 * Runs the opening stage. It waits for the locating view's pause stream and then the audio
 * player's pause stream to finish, in that order, before marking the show as done. It also exposes
 * the chain stage passed in by the fragment.
 */
package com.liulishuo.lingodarwin.exercise.locating

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.locating.view.LocatingView

internal class LocatingShowAgent(
    private val locatingEntity: LocatingView,
    private val playerEntity: AudioPlayerEntity,
    private val chain: ChainStage?
) : ShowAgent() {

    override val name: String
        get() = "locating_show_agent"

    override fun startShow() {
        locatingEntity
            .observePause()
            .toCompletable()
            .andThen(playerEntity.observePause().toCompletable())
            .subscribe(object : BaseSubscriber<Boolean>() {
                override fun onCompleted() {
                    super.onCompleted()
                    runShowCompletion()
                }
            })
    }

    override fun createShowChain(): ChainStage? {
        return chain
    }
}
