/*
 * Drives the show stage: it starts the options' appear animation and the player's pause stream
 * together, and marks the show complete only when the player's stream completes. The options
 * stream is subscribed with no handler, so its result doesn't affect completion. The chain stage
 * passed in is returned unchanged and may be null.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity

/**
 * 展示组件，用于展示选项并播放音频
 */
class LegacyMcpShowAgent(
    private val answerAreaEntity: PictureOptionsEntity,
    private val playerEntity: AudioPlayerEntity,
    private val chainListener: ChainStage?
) : ShowChainAgent() {

    override val name: String
        get() = "legacy_mcp_show_agent"

    // 展示选项并播放音频，音频结束后完成展示
    override fun startShow() {
        answerAreaEntity.observePause()
            .subscribe()
        playerEntity.observePause()
            .subscribe(object : BaseSubscriber<Boolean>() {
                // Only completion ends the show; emitted Boolean values are ignored.
                override fun onCompleted() {
                    super.onCompleted()
                    runShowCompletion()
                }
            })
    }

    override fun createShowChain(): ChainStage? {
        return chainListener
    }

}
