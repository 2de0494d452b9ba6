/*
 * Runs the answer-show step. It waits for the picture and text entity's pause to complete, then
 * waits for the player's and the scorer's pauses together, and then signals that the show has
 * finished. The chain stage passed in is handed back as this agent's show chain.
 */
package com.liulishuo.lingodarwin.exercise.sr

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayableEntity
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceHighlightEntity
import com.liulishuo.lingodarwin.exercise.sr.entity.RecordScorerEntity

class SrAnswerAgent(
    private val pictureAndResultTextEntity: SentenceHighlightEntity,
    private val playerEntity: AudioPlayableEntity,
    private val scorerEntity: RecordScorerEntity,
    private val chainEntity: ChainStage?
) : ShowChainAgent() {

    override val name: String = "sr_answer_agent"

    override fun startShow() {
        // andThen begins waiting on the player and the scorer only after the highlight entity's
        // pause has completed. runShowCompletion is called only after the merged wait completes.
        pictureAndResultTextEntity.observePause()
            .toCompletable()
            .andThen(playerEntity.observePause().mergeWith(scorerEntity.observePause()))
            .subscribe(CallbackSubscriber(::runShowCompletion))
    }

    override fun createShowChain(): ChainStage? {
        // This may be null, as the constructor allows.
        return chainEntity
    }

}
