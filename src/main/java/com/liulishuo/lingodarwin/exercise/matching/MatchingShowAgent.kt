package com.liulishuo.lingodarwin.exercise.matching

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ChainAgentL
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import java.util.Collections

class MatchingShowAgent(private val matchingData: MatchingData, private val matchingEntity: MatchingEntity, private val chainAgent: ChainStage?) : ChainAgentL() {
    override val name: String = "matching_show_agent"

    override fun startShow() {
        // Copies are shuffled, so matchingData keeps its order. The two sides are shuffled
        // independently.
        val leftItems = mutableListOf<MatchingItem>()
        leftItems.addAll(matchingData.leftItems)
        Collections.shuffle(leftItems)

        val rightItems = mutableListOf<MatchingItem>()
        rightItems.addAll(matchingData.rightItems)
        Collections.shuffle(rightItems)


        // The steps run in order: render the items, wait for realObservePause, then show the guide
        // if needed. runShowCompletion runs only after all three complete.
        matchingEntity.update(MatchingData(leftItems, rightItems, matchingData.instruction))
                .toCompletable()
                .andThen(matchingEntity
                        .realObservePause().toCompletable())
                .andThen(matchingEntity.showToMatchGuideIfNeed())
                .subscribeWithLog {
                    runShowCompletion()
                }
    }

    override fun createShowChain(): ChainStage? = chainAgent
}
