/*
 * Shows the scored result of one pronunciation attempt, then decides whether the learner records
 * again or the activity moves on. onBindProcess takes the latest recording from the user-answer
 * process in the process tree. showResult decodes and scores it on the IO dispatcher, then returns
 * to the main dispatcher to animate the score board and play feedback audio. calculateResult
 * updates tryCount, which is kept across attempts, and the animation callback reads it to pick
 * between switching back to the answer process and finishing.
 */
package com.liulishuo.engzo.bell.business.process.activity.mppronounpractice

import android.view.View
import androidx.annotation.VisibleForTesting
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.stopThen
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.fragment.MPPronounPracticeFragment
import com.liulishuo.engzo.bell.business.logging.MPPronounPracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.MPPronounPracticeData
import com.liulishuo.engzo.bell.business.model.score.MPPronounPracticeScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MPPronounPracticeResultProcess(
    val practiceData: MPPronounPracticeData,
    private val view: MPPronounPracticeFragment,
    override val id: String = "MPPronounPracticeResultProcess_${practiceData.activityId}"
) : BaseProcess2<MPPronounPracticeData>(practiceData) {

    private val logger = MPPronounPracticeActivityLoggerTag.instance

    private val resultUploader = CommonPersonalizedFeedback(
        practiceData.lessonId,
        practiceData.activityId,
        practiceData.activityType,
        practiceData.segmentType,
        view.ums,
        logger
    )

    /**
     * Counts consecutive wrong answers: calculateResult resets it to 0 on a right answer and adds
     * 1 on a wrong one, and showResult compares it against 4.
     */
    private var tryCount = 0

    /**
     * Goes up once per bind and is never reset here, so it counts every attempt at this activity
     * and is handed to resultUploader with each result.
     */
    private var attemptCount = 0

    override fun onBindProcess() {
        view.replayExampleVoice.visibility = View.GONE

        wordSearchableInjector.attachSearch(view.primaryText)

        // Uses the most recent recording; last() throws if the answer process has no results yet,
        // so that process must have recorded before this one binds.
        val rawResult = view.processTree
            .getProcess<MPPronounPracticeUserAnswerProcess>(MPPronounPracticeUserAnswerProcess.createProcessId(practiceData.activityId))
            .getResults().last()
        attemptCount += 1

        launch(logger.errorHandler()) {
            showResult(rawResult)
        }
    }

    private suspend fun showResult(rawResult: RecordResult2) {
        // Decoding, saving and the feedback request run off the main thread; only the view work
        // below runs on main.
        val calculatedResult = withContext(AppDispatchers.io) {
            calculateResult(rawResult)
        }

        withContext(AppDispatchers.main) {
            animateScore(calculatedResult.first, rawResult.playbackAudioPath, calculatedResult.second) {
                if (!isRunning()) {
                    logger.d("process not running on animation end")
                    return@animateScore
                }

                // Trace: wrong answers one to three leave tryCount at 1, 2 and 3, so the learner
                // tries again; the fourth wrong answer makes it 4 and the process finishes. A
                // right answer always finishes.
                if (tryCount < 4 && !calculatedResult.first) {
                    launchTryAgainCheck()
                } else {
                    logger.d("will finish")
                    startInterruptibly()
                }
            }
        }
    }

    private suspend fun calculateResult(rawResult: RecordResult2): Pair<Boolean, Int> {
        // A payload that fails to decode becomes null, so both the target and intervention scores
        // fall back to 0.
        val score = try {
            JsonHelper.gson.fromJson(rawResult.dataInJson, MPPronounPracticeScore::class.java)
        } catch (t: Throwable) {
            BellLogger.logThrowable(
                "BellProcessResult",
                t,
                "failed to decode data to ${MPPronounPracticeScore::class.java}"
            )
            null
        }
        val targetScore = score?.score ?: 0
        // Picks the score of the mispronounced phoneme that matches the activity's intervention
        // phoneme, or 0 when no such entry exists.
        val interventionScore = score?.misPhonemeScores
            ?.firstOrNull { it.phoneme == practiceData.interventionPhoneme }?.score ?: 0
        val isRight = targetScore >= 80
        // Only valid recordings are saved, but tryCount and the feedback request are updated for
        // every recording.
        if (rawResult.valid()) {
            saveGeneralResult(isRight, rawResult.generalScore)
        }
        if (isRight) {
            tryCount = 0
        } else {
            tryCount += 1
        }
        // Registers this attempt so launchTryAgainCheck can later fetch personalized feedback for
        // it.
        resultUploader.mayNeedRequestPersonalizedFeedback(isRight, attemptCount, rawResult.requestId)
        return Pair(isRight, calculateScoreLevel(targetScore, interventionScore, rawResult.valid()))
    }

    /**
     * Without personalized feedback the learner goes straight back to recording; with it, the
     * audio plays first and showTryAgain runs when it ends.
     */
    private fun launchTryAgainCheck() = launch(AppDispatchers.main) {
        val feedback = resultUploader.providePersonalizedFeedback()
        if (feedback == null) {
            showTryAgain()
        } else {
            feedback.playAudioFeedback(logger, view.mediaPlayer) {
                showTryAgain()
            }
        }
    }

    private fun showTryAgain() {
        logger.d("try again")
        view.scoreBoardContainer.visibility = View.INVISIBLE
        // Stops the current playback before switching so that earlier audio does not keep playing
        // into the next recording step.
        view.mediaPlayer.stopThen {
            showSampleWord()
        }
    }

    private fun showSampleWord() {
        wordSearchableInjector.attachSearch(view.primaryText)
        val eventId = MPPronounPracticeUserAnswerProcess.createProcessId(practiceData.activityId)
        // Leaves this process for the user-answer process, using the same id that onBindProcess
        // used to read the results, so the learner records again.
        view.processTree.switchProcess(arrayOf(id), eventId)
    }

    private fun animateScore(
        isUserAnswerRight: Boolean,
        userAudioPath: String,
        scoreLevel: Int,
        callback: () -> Unit
    ) {
        view.scoreBoardContainer.visibility = View.VISIBLE

        val player = view.mediaPlayer

        // Runs once the board reaches its level. A right answer plays the correct sound, resets
        // the halo and calls back. A wrong answer plays the wrong sound, the learner's own
        // recording, pauses 500 ms, plays the sample audio and changes the hint text, then calls
        // back on the main scheduler.
        val animationEnd: () -> Unit = {
            view.halo?.state =
                if (isUserAnswerRight) BellHalo.HaloState.createSuccessState() else BellHalo.HaloState.createFailedState()
            if (isUserAnswerRight) {
                disposables.add(
                    player.playSingleMediaRx(AssetPlayableSource("correct.aac"))
                        .observeOn(scheduler)
                        .doOnComplete {
                            view.halo?.state = BellHalo.HaloState.createIdleState()
                        }.doOnComplete {
                            callback()
                        }.subscribe()
                )
            } else {
                disposables.add(
                    player.playSingleMediaRx(AssetPlayableSource("wrong.aac"))
                        .observeOn(scheduler)
                        .andThen(
                            player.playSingleMediaRx(PathPlayableSource(userAudioPath))
                        )
                        .observeOn(scheduler)
                        .doOnComplete {
                            view.hintText.setText(R.string.bell_listen_to_sample_record)
                            view.halo?.state = BellHalo.HaloState.createIdleState()
                        }
                        .andThen(Completable.timer(500, TimeUnit.MILLISECONDS))
                        .observeOn(scheduler)
                        .andThen(
                            player.playSingleMediaRx(
                                PathPlayableSource(practiceData.audioPath)
                            )
                        )
                        .observeOn(scheduler)
                        .doOnComplete {
                            view.hintText.setText(R.string.bell_mp_pronoun_practice_read_the_word)
                        }
                        .observeOn(DWSchedulers2.main())
                        .doOnComplete {
                            callback()
                        }
                        .subscribe()
                )
            }
        }

        // The board starts at its middle and moves one level per step, so a level three above the
        // start takes three steps before animationEnd runs.
        var animatedValue = view.scoreBoard.middle

        // Moves the score board one level at a time until it reaches scoreLevel.
        fun step() {
            view.scoreBoard.progress = animatedValue
            if (animatedValue == scoreLevel) {
                animationEnd()
                return
            }
            val stepEnd: () -> Unit = {
                if (animatedValue > scoreLevel) {
                    animatedValue--
                } else if (animatedValue < scoreLevel) {
                    animatedValue++
                }
                step()
            }
            // Right answers advance on an interruptible 150 ms timer; wrong answers advance only
            // when the wrong-step clip finishes, so their pace follows the clip's length.
            if (isUserAnswerRight) {
                subscribeInterruptibleOnComplete(
                    Completable.timer(150, TimeUnit.MILLISECONDS)
                        .observeOn(DWSchedulers2.main())
                ) {
                    stepEnd()
                }
            } else {
                player.playSingleMedia(
                    AssetPlayableSource("mp_pronoun_practice_step_wrong.aac"),
                    onFinished = { stepEnd() }
                )
            }
        }

        // For a right answer a single sound plays once for the whole climb, while a wrong answer
        // plays its clip on every step.
        if (isUserAnswerRight) {
            player.playSingleMedia(
                AssetPlayableSource("mp_pronoun_practice_step_right.aac")
            )
        }
        step()
    }

    companion object {

        /**
         * Maps the target and intervention scores to a level on the score board.
         */
        @VisibleForTesting
        fun calculateScoreLevel(targetScore: Int, interventionScore: Int, isValid: Boolean): Int {
            // Traces: target 92 gives 12 and 85 gives 11; target 50 with intervention 85 gives 1
            // and with 95 gives 0; equal scores of 60 give 6; target 60 with intervention 30 gives
            // 6+1+3=10; target 30 with intervention 70 gives 6-(1+3)=2.
            val result = if (isValid) {
                when {
                    targetScore >= 80 -> if (targetScore >= 90) {
                        12
                    } else {
                        11
                    }
                    interventionScore >= 80 -> if (interventionScore < 90) {
                        1
                    } else {
                        0
                    }
                    targetScore == interventionScore -> 6
                    // When neither score reaches 80, target/20 is at most 3, so this branch yields
                    // 7 to 10 and the next yields 2 to 5, keeping both sides of the middle level
                    // apart.
                    targetScore > interventionScore -> 6 + 1 + (targetScore / 20)
                    targetScore < interventionScore -> 6 - (1 + (interventionScore / 20))
                    else -> 0
                }
            } else {
                // An invalid recording always sits on level 6, the same as equal scores, whatever
                // the decoded scores are.
                6
            }
            MPPronounPracticeActivityLoggerTag.instance.d(
                "got score level $result with targetScore: $targetScore and interventionScore: $interventionScore"
            )
            return result
        }
    }
}
