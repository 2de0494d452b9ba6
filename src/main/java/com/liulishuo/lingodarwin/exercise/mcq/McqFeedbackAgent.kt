/*
 * Plays the feedback for an evaluated multiple-choice result. When right or wrong feedback is on,
 * onOutputFinished plays sound effect 2 for Incorrect or 1 for Correct. The matching listener's
 * onStart resumes passage and answer audio, updates the chosen option and then calls
 * runFeedbackDone. When that feedback is off, both entities are resumed and the option is reset
 * before finishing.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.OptionsEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PassageButtonEntity

/**
 * The ExerciseAgent base takes its retry, answered and coin counts from activityConfig.
 * answerEntity and chainStage may be null.
 */
class McqFeedbackAgent(private val optionsEntity: OptionsEntity,
                       private val answerEntity: AudioPlayerEntity?,
                       private val passageEntity: PassageButtonEntity,
                       private val activityConfig: ActivityConfig,
                       private val soundEffects: SoundEffectManager,
                       private val chainStage: ChainStage?)
    : ExerciseAgent<Int>(
        activityConfig.retryCount,
        activityConfig.answeredCount,
        activityConfig.coinCount) {

    override val name: String = "mcq_feedback_agent"

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.log("McqFragment", "feedback result: %s", result)
        if (activityConfig.hasRightOrWrongFeedback) {
            // result carries the option id from evaluation. Any other AnswerResult subtype plays
            // no sound, so this method never calls runFeedbackDone for it.
            when (val answer = result) {
                is AnswerResult.Incorrect<*> -> soundEffects.play(2, SoundEffectManager
                        .StartOnceListener(WrongFeedbackListener()))
                is AnswerResult.Correct<*> -> soundEffects.play(1, SoundEffectManager
                        .StartOnceListener(RightFeedbackListener()))
                else -> {}
            }
        } else {
            passageEntity.observeResume().subscribe()
            answerEntity?.observeResume()?.subscribe()
            // With feedback off, the option is reset instead of being marked. Completion waits
            // until the reset emits, and super bypasses any override of runFeedbackDone.
            optionsEntity.resetOption(result.value).subscribe {
                super.runFeedbackDone()
            }
        }

    }

    val isRightWrongFeedbackEnabled: Boolean
        get() = activityConfig.hasRightOrWrongFeedback


    /**
     * Returns the stage passed in, which may be null.
     */
    override fun createChainAgent(): ChainStage? = chainStage


    inner class WrongFeedbackListener : SoundEffectManager.PlaySoundEffectListener {

        override fun onStart() {
            // Audio resumes only once retryAttempt is greater than retryCount. With retryCount 1,
            // a retryAttempt of 1 keeps the audio paused and 2 resumes it.
            if (retryAttempt > activityConfig.retryCount) {
                passageEntity.observeResume().subscribe()
                answerEntity?.observeResume()?.subscribe()
            }
            // The wrong option is deselected in every case, and feedback completes only after that
            // finishes.
            optionsEntity.deselectOption(result.value)
                    .subscribe(CallbackSubscriber { runFeedbackDone() })
        }
    }

    inner class RightFeedbackListener : SoundEffectManager.PlaySoundEffectListener {

        override fun onStart() {
            // A correct answer always resumes both audio sources, and the option stays selected
            // before finishing.
            answerEntity?.observeResume()?.subscribe()
            passageEntity.observeResume().subscribe()
            optionsEntity.selectOption(result.value).subscribe(CallbackSubscriber { runFeedbackDone() })
        }
    }
}
