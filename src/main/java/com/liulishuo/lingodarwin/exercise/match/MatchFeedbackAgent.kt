/*
 * Plays the feedback for a match answer once output has finished, choosing the path by the answer
 * result. A wrong answer starts the wrong sound. An empty (Negative) match then waits 500 ms
 * before finishing. Any other wrong match runs the exit transition and resumes the question audio.
 * A right answer runs the right sound, the enter transition and the audio resume together, and
 * finishes when all three are done. Every path ends in runFeedbackDone.
 */
package com.liulishuo.lingodarwin.exercise.match

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import java.util.concurrent.TimeUnit
import rx.Completable

/**
 * The retry, answered and coin counts from activityConfig go to the ExerciseAgent base; the
 * feedback entity carries a boolean transition for right or wrong.
 */
@VisibleForTesting
class MatchFeedbackAgent(
    private val feedbackEntity: Transition2<Boolean>,
    private val audioPlayerEntity: AudioPlayerEntity,
    activityConfig: ActivityConfig,
    private val chainAgent: ChainStage?,
    private val soundEffectManager: SoundEffectManager
) : ExerciseAgent<MatchResult>(
    activityConfig.retryCount,
    activityConfig.answeredCount,
    activityConfig.coinCount
) {
    override val name: String
        get() = "match_feedback_agent"

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.debug("MatchFragment", "feedback")
        when (result) {
            is AnswerResult.Incorrect<*> -> {
                // The wrong sound is not chained to the steps below, so it plays alongside them
                // and does not delay runFeedbackDone.
                playWrongSound().retryByTrigger()
                // An empty match runs no transition: a no-op action, delayed 500 ms and observed
                // on the main scheduler, triggers runFeedbackDone.
                if (result.value is MatchResult.Negative) {
                    val completable = Completable
                        .fromAction {
                            ExerciseLogger.debug("MatchFragment", "match empty feedback")
                        }
                        .delay(500, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers2.mainScheduler())
                        .doOnCompleted {
                            runFeedbackDone()
                        }
                    completable.retryByTrigger()
                } else {
                    // result.value must be a MatchResult here or the cast throws; its toBoolean
                    // picks the exit transition, and runFeedbackDone waits for that transition to
                    // complete.
                    feedbackEntity
                        .observeExit((result.value as MatchResult).toBoolean())
                        .subscribe(object : BaseSubscriber<Boolean>() {
                            override fun onCompleted() {
                                super.onCompleted()
                                runFeedbackDone()
                            }
                        })
                    // Resuming the question audio is subscribed to on its own and is not waited
                    // on.
                    audioPlayerEntity
                        .observeResume()
                        .subscribe()
                }
            }
            is AnswerResult.Correct<*> -> {
                // merge completes only after all three sources complete. For example, a 1 s sound
                // and a 0.3 s transition finish feedback after about 1 s. The outer
                // onErrorComplete still lets runFeedbackDone run if any source fails.
                Completable.merge(
                    playRightAudio(),
                    feedbackEntity
                        .observeEnter((result.value as MatchResult).toBoolean())
                        .toCompletable()
                        .doOnCompleted {
                            ExerciseLogger.debug("MatchFragment", "feedbackEntity.right")
                        },
                    audioPlayerEntity
                        .observeResume()
                        .toCompletable()
                        .doOnCompleted {
                            ExerciseLogger.debug("MatchFragment", "audioPlayerEntity.dismiss()")
                        }
                )
                    .onErrorComplete()
                    .subscribe(object : ActionSubscriber() {
                        override fun onCompleted() {
                            super.onCompleted()
                            ExerciseLogger.debug("MatchFragment", "feedbackDone")
                            runFeedbackDone()
                        }
                    })
            }
            else -> {
                // Any other result, including null, finishes feedback at once without sound or
                // transition.
                runFeedbackDone()
            }
        }
    }

    // 2 selects the wrong-answer sound effect
    private fun playWrongSound(): Completable =
        soundEffectManager.playAsCompletable(2)
            .onErrorComplete()

    // 1 selects the right-answer sound effect
    private fun playRightAudio(): Completable =
        soundEffectManager.playAsCompletable(1)
            .onErrorComplete()
            .doOnCompleted {
                // Because onErrorComplete comes before this step, the log line also runs when
                // playback fails. Inside the merge, a failed sound then just completes its own
                // branch and does not cancel the others.
                ExerciseLogger.debug("MatchFragment", "onRequestPlayRightAudio complete")
            }

    /**
     * Returns the chain stage passed to the constructor, which may be null.
     */
    override fun createChainAgent(): ChainStage? = chainAgent
}
