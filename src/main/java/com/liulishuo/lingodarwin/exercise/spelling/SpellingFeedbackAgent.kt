/*
 * Plays the result feedback for a spelling answer once output has finished, then signals that
 * feedback is done. Three things run side by side: the sentence audio's resume, an asynchronous
 * stop of the player, and an enter or exit animation of the vacancies area with a sound effect.
 * runFeedbackDone fires when all of them complete. The next stage is whatever chain the
 * constructor received.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import com.liulishuo.lingodarwin.exercise.dicatation.VacanciesAnswer
import rx.Completable

class SpellingFeedbackAgent(
    private val vacanciesAreaEntity: VacanciesEntity,
    private val sentenceAudioEntity: AudioPlayerEntity?,
    activityConfig: ActivityConfig,
    private val nextChain: ChainStage?,
    private val soundEffectManager: SoundEffectManager
) : ExerciseAgent<VacanciesAnswer>(
    activityConfig.retryCount,
    activityConfig.answeredCount,
    activityConfig.coinCount
) {

    override val name: String
        get() = "spelling_feedback_agent"

    override fun onOutputFinished() {
        super.onOutputFinished()

        val audioFinished =
            sentenceAudioEntity?.observeResume()?.toCompletable() ?: Completable.complete()
        val stopPlayer = sentenceAudioEntity?.stopAsync() ?: Completable.complete()
        // A correct result animates the filled answer in with sound effect 1, and an incorrect one
        // animates it out with sound effect 2. Any other result adds no feedback.
        val feedbackCompletable = when (val answerResult = result) {
            is AnswerResult.Correct<VacanciesAnswer> -> {
                // onErrorComplete turns a sound failure into completion, so a failed effect does
                // not turn the feedback branch into an error.
                vacanciesAreaEntity.observeEnter(answerResult.value.sentenceFillAnswer).toCompletable()
                    .mergeWith(soundEffectManager.playAsCompletable(1).onErrorComplete())
            }
            is AnswerResult.Incorrect<VacanciesAnswer> -> {
                vacanciesAreaEntity.observeExit(answerResult.value.sentenceFillAnswer).toCompletable()
                    .mergeWith(soundEffectManager.playAsCompletable(2).onErrorComplete())
            }
            else -> Completable.complete()
        }

        // mergeDelayError lets every source run to its end before any error is reported, instead
        // of cancelling the others at the first failure.
        Completable.mergeDelayError(audioFinished, stopPlayer, feedbackCompletable)
            .subscribe(object : ActionSubscriber() {
                override fun onCompleted() {
                    runFeedbackDone()
                }
            })
    }

    override fun createChainAgent(): ChainStage? {
        return nextChain
    }
}
