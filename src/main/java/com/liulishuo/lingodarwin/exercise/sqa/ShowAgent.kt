/*
 * Runs the show stage of the speaking-QA chain. startShow waits for the view to pause, then the
 * answer player if there is one, then the scorer. Once all of them have completed, it calls
 * runShowCompletion, which lets the chain continue to the stage returned by createShowChain,
 * nextAgent.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.sqa.entity.SpeakingQAEntityView
import rx.Observable

class ShowAgent(
    private val showEntity: SpeakingQAEntityView,
    private val scorerEntity: RecordScorerEntity,
    private val answerEntity: AudioPlayerEntity?,
    private val nextAgent: ChainStage?
) : ShowChainAgent() {
    override val name: String = "sqa_show_agent"

    override fun createShowChain() = nextAgent

    override fun startShow() {
        ExerciseLogger.log("SpeakingQAFragment", "showAllElements")

        // Values are discarded by toCompletable, and a null answer player becomes
        // Observable.just(true), which completes immediately so it adds no wait.
        showEntity.observePause().toCompletable()
            .andThen(answerEntity?.observePause() ?: Observable.just(true)).toCompletable()
            .andThen(scorerEntity.observePause())
            .subscribe(object : BaseSubscriber<Boolean>() {
                // Only onCompleted is overridden, so runShowCompletion runs after the whole
                // sequence completes and not on individual emissions.
                override fun onCompleted() {
                    super.onCompleted()
                    runShowCompletion()
                    ExerciseLogger.log("SpeakingQAFragment", "showDone")
                }
            })
    }
}
