/*
 * Runs the show phase of the question by pausing the options and the question audio together, then
 * reports the show as finished once both are done; the chain stage passed in is returned as the
 * show chain.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Observable

class McpShowAgent(
    private val optionsEntity: McpOptionsEntity,
    private val audioPlayerEntity: AudioPlayerEntity?,
    private val stage: ChainStage?
) : ShowChainAgent() {

    override val name: String = "mcp_show_agent"

    /**
     * mergeWith completes only after both sources complete; with no audio entity, just(true)
     * completes at once, so only the options shake is awaited before runShowCompletion.
     */
    override fun startShow() {
        optionsEntity.observePause().mergeWith(
            audioPlayerEntity?.observePause() ?: Observable.just(true)
        ).subscribe(object : BaseSubscriber<Boolean>() {
            override fun onCompleted() {
                super.onCompleted()
                runShowCompletion()
            }
        })
    }

    override fun createShowChain(): ChainStage? {
        return stage
    }
}
