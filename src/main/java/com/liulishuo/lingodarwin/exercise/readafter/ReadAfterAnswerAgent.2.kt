package com.liulishuo.lingodarwin.exercise.readafter

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent as AnswerChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.ra.entity.SentenceResultView

class ReadAfterAnswerAgent(private val readAfterData: ReadAfterData, private val pictureAndResultTextEntity: SentenceResultView, private val playerEntity: AudioPlayerEntity, private val audioScorerAreaEntity: ScorerAreaEntity<*>, override val nextAgent: ChainStage?) : AnswerChainAgent() {
    override fun playAnswer() {
        // The sentence view must pause first; only then do the player and the scorer area pause
        // together, and showDone follows both.
        pictureAndResultTextEntity.observePause()
                .toCompletable()
                .andThen(playerEntity.observePause().mergeWith(audioScorerAreaEntity.observePause()))
                .subscribe(
                        CallbackSubscriber {
                            showDone()
                        }
                )
    }

    override val name: String = "read_after_answer_agent"
}
