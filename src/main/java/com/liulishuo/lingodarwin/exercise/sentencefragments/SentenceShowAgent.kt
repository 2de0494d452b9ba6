/*
 * Names the show agent for this exercise. Displaying is left to the base ShowAgent, which receives
 * the shared presenter and the chain stage.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.sentencefragments.entity.SentenceFragmentsPresenter

class SentenceShowAgent(entity: SentenceFragmentsPresenter, stage: ChainStage?) :
    ShowAgent(entity, stage) {

    override val name: String = "sentence_show_agent"
}
