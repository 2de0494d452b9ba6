/*
 * Starts the show stage by subscribing to the view's pause signal, which shows the tip and lays
 * out the options after a 400 ms delay. Once that stream emits, runShowCompletion is called. The
 * chain stage passed in is returned as the show chain and may be null.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView

class TextSequenceShowAgent(private val entity: TextSequenceView,
                            private val chainContext: ChainStage?) : ShowAgent() {
    override fun startShow() {
        ExerciseLogger.log("TextSequenceFragment", "showAllElements")
        entity.observePause().subscribe(CallbackSubscriber {
            runShowCompletion()
        })
    }

    override fun createShowChain(): ChainStage? = chainContext

    override val name: String
        get() = "text_sequence_show_agent"
}
