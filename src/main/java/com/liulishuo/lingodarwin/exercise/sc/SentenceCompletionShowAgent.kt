/*
 * Runs the show step of the sentence completion exercise and returns the given chain stage as its
 * show chain. Showing first waits for the sentence result item to pause. It then waits for the
 * answer player and scorer to pause together, and calls runShowCompletion only after all of these
 * have completed.
 */
package com.liulishuo.lingodarwin.exercise.sc

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.sc.sentenceresult.SentenceResultItem
import rx.Observable

class SentenceCompletionShowAgent(
        private val sentenceCompletionPresenterEntity: SentenceResultItem,
        private val scorerEntity: RecordScorerEntity,
        private val answerEntity: AudioPlayerEntity?,
        private val resultEntity: ChainStage?
) : ShowChainAgent() {
    override val name: String
        get() = "sentenceCompletion_show_agent"

    override fun createShowChain(): ChainStage? = resultEntity

    override fun startShow() {
        ExerciseLogger.log("SentenceCompletionFragment", "showAllElements")
        // A missing answer player is replaced by a single true value, so the scorer's pause alone
        // gates the second wait; if any wait errors or never completes, runShowCompletion is not
        // called.
        sentenceCompletionPresenterEntity.observePause().toCompletable().andThen(
                (answerEntity?.observePause() ?: Observable.just(true))
                        .mergeWith(scorerEntity.observePause())
        ).toCompletable()
                .subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        runShowCompletion()
                        ExerciseLogger.log("SentenceCompletionFragment", "showDone")
                    }
                })
    }
}
