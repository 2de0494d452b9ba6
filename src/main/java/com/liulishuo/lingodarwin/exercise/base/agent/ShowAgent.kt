/*
 * Runs the show stage: it waits for the entity's pause stream to complete, then calls
 * runShowCompletion so the chain can move on to the optional next stage.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger

open class ShowAgent(
    private val showEntity: PlaybackSignals,
    private val nextAgent: ChainStage? = null
) : ShowChainAgent() {

    override val name: String = "common_show_agent"

    override fun createShowChain(): ChainStage? {
        return nextAgent
    }

    override fun startShow() {
        ExerciseLogger.log("CommonShowAgent", "showAllElements")
        // Emitted Boolean values are ignored; only completion of the pause stream ends the show.
        showEntity.observePause().subscribe(object : BaseSubscriber<Boolean>() {
            override fun onCompleted() {
                super.onCompleted()
                runShowCompletion()
                ExerciseLogger.log("CommonShowAgent", "showDone")
            }
        })
    }
}
