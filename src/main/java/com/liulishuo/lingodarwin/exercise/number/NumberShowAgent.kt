/*
 * Runs the show stage of the number exercise. It subscribes to the pause observables of the
 * sentence text, the question audio and the option grid. The stage finishes when the options
 * stream completes.
 */
package com.liulishuo.lingodarwin.exercise.number

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TextEntity
import com.liulishuo.lingodarwin.exercise.number.gridoption.NumberGridOptionPresenter

class NumberShowAgent(
        private val sentenceEntity: TextEntity,
        private val playerEntity: AudioPlayerEntity,
        private val optionsEntity: NumberGridOptionPresenter,
        private val chainEntity: ChainStage?) : ShowAgent() {
    /**
     * Returns the chain stage handed in by the factory, which may be null.
     */
    override fun createShowChain(): ChainStage? {
        return chainEntity
    }

    override val name: String
        get() = NAME

    override fun startShow() {
        ExerciseLogger.debug("NumberFragment", "showAllElements")

        // These two subscriptions pass no subscriber, so nothing waits for their results; only the
        // options stream below decides when the show ends.
        sentenceEntity.observePause().subscribe()
        playerEntity.observePause().subscribe()
        optionsEntity.observePause()
                .subscribe(object : BaseSubscriber<Boolean>() {
                    // runShowCompletion runs only here, so an options stream that errors or never
                    // completes leaves the show stage unfinished.
                    override fun onCompleted() {
                        super.onCompleted()
                        runShowCompletion()
                        ExerciseLogger.debug("NumberFragment", "showDone")
                    }
                })
    }

    companion object {
        private const val NAME = "number_show_agent"
    }
}
