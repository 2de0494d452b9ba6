/*
 * Shows the outcome of one word pronunciation attempt and decides what follows: finish, or replay
 * and retry. On bind it parses the user's score record, sorts it into a right, general or bad
 * result, sets the halo state and plays a matching effect. When each effect completes, it passes
 * control to a small runnable, scheduled through subscribeInterruptible. The general and bad paths
 * may fetch personalized feedback into retryResult, then play the user's recording followed by the
 * sample. After that they retry, hand control to the recorder's low-score view, or finish.
 * retryCount, raised only for valid recordings, caps the retries, and retryResult is played at
 * most once before it is cleared.
 */
package com.liulishuo.engzo.bell.business.process.activity.wordpronoun

import android.net.Uri
import android.view.View
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.LocalFlavorHelper
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.MutablePersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.common.playRandomBadFeedback
import com.liulishuo.engzo.bell.business.common.playGeneralFeedback
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.fragment.WordPronounFragment
import com.liulishuo.engzo.bell.business.logging.WordPronounActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.WordPronounData
import com.liulishuo.engzo.bell.business.model.score.WordPronounScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 单词发音类型的结果展示流程
 */
class WordPronounResultProcess(
    private val wordPronounData: WordPronounData,
    private val activityView: WordPronounFragment
) : BaseProcess2<WordPronounData>(wordPronounData) {

    override val id = "WordPronounResult"

    /**
     * Counts valid attempts in this process. It is raised in showUserResult before the feedback
     * request and compared with 2 in recallRetry, so after the second valid attempt no further
     * retry is offered.
     */
    private var retryCount = 0
    /**
     * Holds personalized feedback fetched after a general or bad result. When it is non-null,
     * RetryRunnable plays it before the try-again effect and then sets it back to null.
     */
    private var retryResult: MutablePersonalizedFeedback? = null

    // 结果上传器
    private val recordUploader = CommonPersonalizedFeedback(
        wordPronounData.lessonId,
        wordPronounData.activityId,
        wordPronounData.activityType,
        wordPronounData.segmentType,
        activityView.ums,
        WordPronounActivityTag
    )

    override fun onBindProcess() {
        // The completable completes at once, so the only work scheduled here is the Action that
        // calls showUserResult.
        val completable = Completable.complete()
        subscribeInterruptible(completable, Action { showUserResult() })
    }

    /** 解析并显示用户的评估结果 */
    private fun showUserResult() {
        val content = RichTextParser.parse(wordPronounData.richText)
        val data = activityView.getUserAnswerRecord()

        // A record that fails to parse is logged and becomes null instead of throwing. The
        // fallbacks below then give realScore -1 and correct false.
        val score = try {
            JsonHelper.gson.fromJson(data.dataInJson, WordPronounScore::class.java)
        } catch (e: Throwable) {
            BellLogger.e(
                "BellProcessResult",
                e,
                "failed to decode data to ${WordPronounScore::class.java}"
            )
            null
        }

        // A missing score becomes -1, which is below both the 50 and 75 thresholds.
        val realScore = score?.score ?: -1
        // An explicit isCorrect wins. Without it, the 75 threshold decides: a score of 80 gives
        // true and 60 gives false.
        val correct = score?.isCorrect ?: (realScore >= 75)
        // An attempt counts as correct only if the recording is also valid, so an invalid
        // recording never reports a correct attempt upstream.
        val correctAttempt = correct && data.valid()

        // Hides the replay-example control while the result sequence plays.
        activityView.replayExampleVoice.visibility = View.GONE
        // Only valid recordings raise retryCount and are saved. Invalid ones always take the bad
        // path and end in the recorder's low-score view, where retryCount is not checked.
        if (data.valid()) {
            retryCount++
            saveGeneralResult(correctAttempt, data.generalScore)
        }
        // Launched as a separate coroutine, so the result branch below starts without waiting for
        // the feedback request.
        launch(AppDispatchers.main) {
            if (data.valid()) {
                recordUploader.mayNeedRequestPersonalizedFeedback(correctAttempt, retryCount, data.requestId)
            }
        }

        // 录音无效时按较差结果处理
        when {
            // Order matters here. An invalid recording is handled before any score check. An
            // explicit isCorrect verdict then takes priority over the 75 and 50 thresholds,
            // which apply only when that verdict is absent.
            !data.valid() -> showBadResult(data.playbackAudioPath, data.valid())
            // With an explicit false verdict the score still picks the severity: 60 gives the
            // general result and 40 gives the bad one.
            score?.isCorrect == false -> {
                if (realScore >= 50) {
                    showGeneralResult(data.playbackAudioPath, data.valid())
                } else {
                    showBadResult(data.playbackAudioPath, data.valid())
                }
            }
            score?.isCorrect == true -> showRightResult(content)
            realScore >= 75 -> showRightResult(content)
            // Reached only without a verdict: for example 60 gives the general result, and 40
            // falls through to the bad one.
            realScore >= 50 -> showGeneralResult(data.playbackAudioPath, data.valid())
            else -> showBadResult(data.playbackAudioPath, data.valid())
        }
    }

    /**
     * The right path never retries. The word is re-rendered from the rich text at size 48, and the
     * end of the correct effect schedules the skip that finishes the process.
     */
    private fun showRightResult(content: RichTextParser) {
        WordPronounActivityTag.d("result right")
        activityView.halo?.state = BellHalo.HaloState.createSuccessState()
        activityView.tvWord.text = content.format(textSize = 48f)
        activityView.player.playCorrectEffect {
            callScheduleSkip()
        }
    }

    /**
     * Only valid recordings reach this branch, because invalid ones are sent to showBadResult
     * first. That is why PlayUserAudioRunnable fetches feedback without checking resultValid.
     */
    private fun showGeneralResult(userAudioPath: String, resultValid: Boolean) {
        WordPronounActivityTag.d("result general")
        activityView.halo?.state = BellHalo.HaloState.createFailedState()
        activityView.player.playWrongEffect {
            callPlayUserAudio(userAudioPath, resultValid)
        }
    }

    /**
     * Shares the failed halo and wrong effect with the general path, but continues through
     * RetryWithAudioRunnable, which uses a random bad-feedback sound instead of the general one.
     */
    private fun showBadResult(userAudioPath: String, resultValid: Boolean) {
        WordPronounActivityTag.d("result bad")
        activityView.halo?.state = BellHalo.HaloState.createFailedState()
        activityView.player.playWrongEffect {
            callBadResult(userAudioPath, resultValid)
        }
    }

    // region callback for playing audio

    private fun callScheduleSkip() {
        val runnable = SkipRunnable()
        with(Completable.complete()) {
            subscribeInterruptible(this, Action(runnable::run))
        }
    }

    private fun callPlayUserAudio(userAudioPath: String, resultValid: Boolean) {
        val runnable = PlayUserAudioRunnable(userAudioPath, resultValid)
        val completable = Completable.complete()
        subscribeInterruptible(completable, Action(runnable::run))
    }

    private fun callRecallWithPlayback(userAudioPath: String, resultValid: Boolean) {
        val runnable = PlayAndRecallRunnable(resultValid, userAudioPath)
        val completable = Completable.complete()
        subscribeInterruptible(completable, Action(runnable::run))
    }

    private fun callBadResult(userAudioPath: String, resultValid: Boolean) {
        val runnable = RetryWithAudioRunnable(resultValid, userAudioPath)
        val completable = Completable.complete()
        subscribeInterruptible(completable, Action(runnable::run))
    }

    // endregion

    private fun retryRecording() {
        val runnable = RetryRunnable()
        val completable = Completable.complete()
        subscribeInterruptible(completable, Action(runnable::run))
    }

    // region actions

    private inner class SkipRunnable {
        fun run() {
            launch(AppDispatchers.main) {
                // A short pause keeps the right-answer result visible before the process
                // finishes.
                delay(500)
                // Runs after the 500 ms pause, so finish is called on the main dispatcher.
                finish()
            }
        }
    }

    private inner class RetryWithAudioRunnable(
        private val resultValid: Boolean,
        private val userAudioPath: String
    ) {
        fun run() {
            launch(AppDispatchers.main) {
                // Invalid recordings skip the feedback request and get null, so they always fall
                // through to the sound or plain-delay branch.
                retryResult = if (resultValid) recordUploader.providePersonalizedFeedback() else null
                if (retryResult != null) {
                    // The feedback itself is not played here. RetryRunnable plays it later, after
                    // the playback of the user's recording and the sample.
                    delay(300)
                    callRecallWithPlayback(userAudioPath, resultValid)
                } else if (LocalFlavorHelper.school.getConfig().isRetrySoundEnabled()) {
                    activityView.player.playRandomBadFeedback {
                        callRecallWithPlayback(userAudioPath, resultValid)
                    }
                } else {
                    delay(300)
                    callRecallWithPlayback(userAudioPath, resultValid)
                }
            }
        }
    }

    private inner class PlayUserAudioRunnable(
        private val userAudioPath: String,
        private val resultValid: Boolean
    ) {
        fun run() {
            launch(AppDispatchers.main) {
                // Unlike the bad path, the feedback is always requested, since a general result
                // implies a valid recording.
                retryResult = recordUploader.providePersonalizedFeedback()
                if (retryResult != null) {
                    delay(300)
                    callRecallWithPlayback(userAudioPath, resultValid)
                } else if (LocalFlavorHelper.school.getConfig().isRetrySoundEnabled()) {
                    activityView.player.playGeneralFeedback {
                        callRecallWithPlayback(userAudioPath, resultValid)
                    }
                } else {
                    delay(300)
                    callRecallWithPlayback(userAudioPath, resultValid)
                }
            }
        }
    }

    private inner class PlayAndRecallRunnable(
        private val resultValid: Boolean,
        private val userAudioPath: String
    ) {
        fun run() {
            // Plays the user's recording, then the sample audio, as one sequence. Both the error
            // and the finish callbacks lead to recallRetry, so the flow continues even if playback
            // fails.
            activityView.player.playDiscontinuitySources(
                arrayOf(
                    MediaSourceProvider.createMediaSource(Uri.fromFile(File(userAudioPath))),
                    MediaSourceProvider.createMediaSource(Uri.fromFile(File(wordPronounData.audioPath)))
                ),
                snapshotSuffix = "recall in WordPronoun activity",
                errorAction = {
                    ToastUtil.show(activityView.requireContext(), R.string.bell_play_error)
                    recallRetry()
                },
                onFinished = {
                    recallRetry()
                }) { _, current ->
                if (current == 1) {
                    // Index 1 is the sample audio, so the title switches to the listen-to-sample
                    // text when the second source starts.
                    activityView.tvTitle.visibility = View.VISIBLE
                    activityView.tvTitle.text =
                        activityView.getString(R.string.bell_listen_to_sample_record)
                }
            }
        }

        private fun recallRetry() {
            // For an invalid recording there is no automatic retry. The recorder shows its
            // low-score view and waits for the user to choose retry or skip.
            if (!resultValid) {
                with(activityView.bellAiRecorder) {
                    showLowScore()
                    setClickRetryViewListener {
                        // Resets the recorder before jumping back to the answer step.
                        reset()
                        with(Completable.complete()) {
                            subscribeInterruptible(this, Action(runnable@{
                                // The qualified this is needed because, inside
                                // with(bellAiRecorder), the bare receiver is the recorder. The
                                // process id is what gets passed.
                                activityView.jumpToUserAnswer(this@WordPronounResultProcess.id)
                            }))
                        }
                    }
                    setClickSkipViewListener {
                        finish()
                    }
                }
            } else if (retryCount < 2) {
                // This is a valid recording with attempts left. For example, retryCount 1 retries,
                // while 2 finishes below.
                retryRecording()
            } else {
                WordPronounActivityTag.d("no retry chance")
                finish()
            }
        }
    }

    private inner class RetryRunnable {
        fun run() {
            WordPronounActivityTag.d("retry")
            // With no personalized feedback, only the try-again effect plays before the jump back
            // to the answer step.
            if (retryResult == null) {
                activityView.player.playTryAgainEffect {
                    with(Completable.complete()) {
                        subscribeInterruptible(this, Action(runnable@{
                            activityView.jumpToUserAnswer(id)
                        }))
                    }
                }
            } else {
                // retryResult is a mutable property, so it cannot be smart-cast. requireNotNull
                // unwraps it after the null check above.
                requireNotNull(retryResult).playAudioFeedback(
                    WordPronounActivityTag,
                    activityView.player
                ) {
                    // Cleared before the try-again effect so the next attempt replays feedback
                    // only if it is fetched again.
                    retryResult = null
                    activityView.player.playTryAgainEffect {
                        with(Completable.complete()) {
                            subscribeInterruptible(this, Action(runnable@{ activityView.jumpToUserAnswer(id) }))
                        }
                    }
                }
            }
        }
    }

    // endregion

    companion object
}
