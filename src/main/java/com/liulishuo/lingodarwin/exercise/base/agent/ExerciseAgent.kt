/*
 * Result-feedback agent that counts attempts, keeps the coin streak and picks the next feedback
 * step from the answer result. onAnswerStarted increments the attempt count, then shows a coin
 * change, loses a life or finishes output feedback. onAdditionFeedback follows the same cases for
 * the award step. currentRetryCount is read by every check and reset in dispatchDefaultEvent.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.event.AwardOutputDoneEvent
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats

/**
 * 输出反馈结束后要做的事情
 * 1. 通知结束反馈
 * 2. 显示金币的变化
 */
abstract class ExerciseAgent<T>(
    private val retryCount: Int,
    private val initialRetryCount: Int,
    private val coinCount: Int = -1,
    private val shouldReport: Boolean = true
) : FeedbackChainAgent<T>() {

    /**
     * Starts at initialRetryCount and is incremented before each result is judged, so with
     * initialRetryCount 0 the first answer is attempt 1.
     */
    private var currentRetryCount = initialRetryCount

    override fun onAnswerStarted() {
        super.onAnswerStarted()

        // Must run before the branches below, because retryAttempt and isRetryExhausted read the
        // new count.
        incrementRetry()

        when (result) {
            is AnswerResult.Correct<*> -> {
                // The streak grows only on a correct first attempt while coins are in use;
                // coinCount -1 means no coins.
                if (retryAttempt == 1 && hasCoin()) {
                    ExerciseStats.incrementStreak()
                }

                if (retryAttempt == 1 && hasCoin()) {
                    showCoinChange(ExerciseStats.getStreak(), coinCount, -110f)
                } else {
                    finishOutputFeedback()
                }
            }
            is AnswerResult.Incorrect<*> -> {
                // With coins in use, any wrong answer resets the streak, even if retries remain.
                if (hasCoin()) {
                    ExerciseStats.resetStreak()
                }

                // Example with retryCount 2: attempts 1 and 2 just finish feedback, while attempt
                // 3 exceeds 2 and loses a life.
                if (isRetryExhausted()) {
                    loseLife()
                } else {
                    finishOutputFeedback()
                }
            }
            else -> finishOutputFeedback()
        }
    }

    override fun onAdditionFeedback() {
        when (result) {
            is AnswerResult.Correct<*> -> {
                // This test is coinCount >= 1, not hasCoin(), so a coin count of 0 goes straight
                // to finishAwardFeedback.
                if (retryAttempt == 1 && coinCount >= 1) {
                    playCoinChange()
                } else {
                    finishAwardFeedback()
                }
            }
            is AnswerResult.Incorrect<*> -> {
                if (isRetryExhausted()) {
                    playLoseLife()
                } else {
                    finishAwardFeedback()
                }
            }
            else -> finishAwardFeedback()
        }
    }

    override fun dispatchDefaultEvent() {
        super.dispatchDefaultEvent()

        ExerciseLogger.debug("BaseAnswerResultFeedbackAgent", "onFeedbackLoop")
        // Resetting here makes the next feedback loop count attempts from initialRetryCount again.
        currentRetryCount = initialRetryCount
    }

    override fun finishOutputFeedback() {
        if (shouldReport) {
            // Remaining retries are retryCount minus the attempt. With retryCount 2, attempt 1
            // reports 1 and attempt 3 reports -1.
            dispatchEvent(AwardOutputDoneEvent(getRemainingRetries(), isAnswerCorrect()))
        }

        super.finishOutputFeedback()
    }

    open val score: Float
        get() = -110f

    override fun onOutputFinished() {
        super.onOutputFinished()

        // The first attempt pauses the chain agent with the correctness flag, and running out of
        // retries completes it. Later attempts that still have retries left do nothing here.
        when {
            isFirstAttempt() -> {
                createChainAgent()?.setPaused(isAnswerCorrect())?.subscribeWithLog()
            }
            isRetryExhausted() -> createChainAgent()?.complete()?.subscribeWithLog()
        }
    }

    override fun runFeedbackDone() {
        super.runFeedbackDone()

        // Visibility is set only once the question is settled, either answered correctly or out of
        // retries.
        if (isRetryExhausted() || isAnswerCorrect()) {
            createChainAgent()?.setVisible(isAnswerCorrect())?.subscribeWithLog()
        }
    }

    private fun isAnswerCorrect(): Boolean {
        return result is AnswerResult.Correct<*>
    }

    private fun incrementRetry() {
        ++currentRetryCount
    }

    protected val retryAttempt: Int
        get() = currentRetryCount

    protected fun isRetryExhausted(): Boolean {
        return retryAttempt > retryCount
    }

    private fun isFirstAttempt(): Boolean {
        return retryAttempt == 1
    }

    private fun getRemainingRetries(): Int {
        return retryCount - retryAttempt
    }

    private fun hasCoin(): Boolean {
        return coinCount != -1
    }
}
