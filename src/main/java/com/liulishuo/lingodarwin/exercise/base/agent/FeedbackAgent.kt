/*
 * Plays answer feedback as one stage of an exercise agent chain. When answering starts, it checks
 * the result and plays the right or wrong sound effect together with the entity's enter or exit
 * transition. It calls runFeedbackDone once both finish, and createChainAgent hands back the
 * optional next stage. Subclasses can swap the sounds or hook into the start of either branch.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import rx.Completable

open class FeedbackAgent<T>(
    private val entity: Transition2<T>,
    activityConfig: ActivityConfig,
    private val soundEffectManager: SoundEffectManager,
    private val nextAgent: ChainStage? = null,
    private val coinEnabled: Boolean = true
) : ExerciseAgent<T>(
    activityConfig.retryCount, activityConfig.answeredCount, if (coinEnabled) {
        /**
         * With coinEnabled false, the base agent gets -1 in place of the configured coin count.
         */
        activityConfig.coinCount
    } else {
        -1
    }
) {
    override val name: String = "common_feedback_agent"

    override fun createChainAgent(): ChainStage? {
        return nextAgent
    }

    override fun onAnswerStarted() {
        super.onAnswerStarted()
        ExerciseLogger.log("CommonFeedbackAgent", "feedback")

        val answerResult = result
        // Only Correct and Incorrect results give feedback; any other result, null included, falls
        // to the empty branch, and runFeedbackDone is not called here.
        when (answerResult) {
            is AnswerResult.Incorrect<*> -> {
                ExerciseLogger.log("CommonFeedbackAgent", "feedback Wrong")

                // mergeDelayError waits for both the sound and the transition and holds back any
                // error until both have ended. onErrorComplete then turns that error into
                // completion, so runFeedbackDone still runs when playback or the transition fails.
                Completable.mergeDelayError(
                    playWrongSound(),
                    entity.observeExit(result.value).toCompletable()
                )
                    .observeOn(Schedulers2.main()).subscribeOn(Schedulers2.main())
                    .onErrorComplete()
                    .doOnSubscribe { onWrongStart() }
                    .subscribe(object : ActionSubscriber() {

                        override fun onCompleted() {
                            runFeedbackDone()
                            ExerciseLogger.log("CommonFeedbackAgent", "feedback Wrong feedbackDone ")
                        }
                    })
            }
            is AnswerResult.Correct<*> -> {
                ExerciseLogger.log("CommonFeedbackAgent", "feedback Right")

                Completable.mergeDelayError(
                    playRightSound(),
                    entity.observeEnter(result.value).toCompletable()
                )
                    .observeOn(Schedulers2.main()).subscribeOn(Schedulers2.main())
                    .onErrorComplete()
                    .doOnSubscribe { onRightStart() }
                    .subscribe(object : ActionSubscriber() {

                        override fun onCompleted() {
                            runFeedbackDone()
                            ExerciseLogger.log("CommonFeedbackAgent", "feedback Right feedbackDone ")
                        }
                    })
            }
            else -> {
            }
        }
    }

    // wrong-answer sound effect
    open fun playWrongSound(): Completable {
        return soundEffectManager.playAsCompletable(2).onErrorComplete()
    }

    // right-answer sound effect
    open fun playRightSound(): Completable {
        return soundEffectManager.playAsCompletable(1).onErrorComplete()
    }

    // Runs on subscription, before the right sound and the enter transition begin; it does nothing
    // by default, and onWrongStart plays the same role for the wrong branch.
    open fun onRightStart() {}

    open fun onWrongStart() {}
}
