/*
 * Opens the exercise by loading shuffled items into the entity, then waiting for observeResume and
 * showing the guide dialog. Only after both does it call runShowCompletion, letting the chain move
 * on.
 */
package com.liulishuo.lingodarwin.exercise.matching

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import java.util.Collections

class MatchingShowAgent(private val matchingData: MatchingData, private val matchingEntity: MatchingEntity, private val chainAgent: ChainStage?) : ShowChainAgent() {
    override val name: String = "matching_show_agent"

    override fun startShow() {
        // Copies are shuffled, so matchingData keeps its order. Left and right are shuffled
        // independently, so pairs do not line up by position, and the instruction is carried over
        // unchanged.
        val leftItems = ArrayList<MatchingItem>()
        leftItems.addAll(matchingData.leftItems)
        Collections.shuffle(leftItems)

        val rightItems = ArrayList<MatchingItem>()
        rightItems.addAll(matchingData.rightItems)
        Collections.shuffle(rightItems)


        matchingEntity.loadContent(MatchingData(leftItems, rightItems, matchingData.instruction))
                .toCompletable()
                .andThen(matchingEntity
                        .observeResume().toCompletable())
                .andThen(matchingEntity.showGuideDialog())
                .subscribeWithLog {
                    runShowCompletion()
                }
    }

    override fun createShowChain(): ChainStage? = chainAgent
}
