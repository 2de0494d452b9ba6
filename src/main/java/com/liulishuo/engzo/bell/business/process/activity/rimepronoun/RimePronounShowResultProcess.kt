/*
 * Judges a recorded answer to the rime question and plays the outcome. onBindProcess reads a
 * RecordResult2 from scoreProvider and decides right or wrong. It reports the outcome to the
 * personalized-feedback tracker, saves valid results, and recolors the phoneme text and halo. A
 * correct answer plays the correct effect and ends the step. A wrong answer plays a wrong cue, the
 * user's recording and the sample in sequence, then inspectRetry either grants a retry or ends the
 * step. A retry may first play personalized feedback, then switches the process tree back to the
 * answer process. retryCount and attemptCount live on this instance, so they accumulate across
 * every bind.
 */
package com.liulishuo.engzo.bell.business.process.activity.rimepronoun

import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.logging.RimePronounActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.RimePronounData
import com.liulishuo.engzo.bell.business.model.score.RimePronounScore
import com.liulishuo.engzo.bell.business.process.BaseCompletableObserver
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import io.reactivex.Completable
import kotlinx.coroutines.launch

/**
 * @desc 展示结果的环节
 *
 * 结果分为对错两种
 */
class RimePronounShowResultProcess internal constructor(private val rimePronounData: RimePronounData, private val slice: RimePronounShowResultSlice, private val scoreProvider: () -> RecordResult2) : BaseProcess2<RimePronounData>(rimePronounData) {

    /**
     * Counts retries granted after wrong answers; attemptCount counts every onBindProcess call and is
     * sent with each upload.
     */
    private var retryCount: Int = 0
    private var attemptCount: Int = 0
    /**
     * The tracker is keyed by the lesson, activity and segment ids. It receives each attempt's
     * outcome in onBindProcess and is asked for feedback audio in inspectRetry.
     */
    private val resultTracker = CommonPersonalizedFeedback(rimePronounData.lessonId, rimePronounData.activityId, rimePronounData.activityType, rimePronounData.segmentType,
            slice.ums, RimePronounActivityTag)

    override val id: String = "RimePronounShowResult"

    override fun onStart() {
        RimePronounActivityTag.debug("$id start")
        super.onStart()
    }

    override fun onBindProcess() {
        attemptCount += 1
        // The replay button is hidden while the result is shown.
        slice.replayExampleVoiceView?.visibility = View.GONE
        val score = scoreProvider.invoke()
        // If the score JSON fails to decode, the failure is logged and rimePronounScore becomes
        // null, which the check below treats as a score of 0.
        val rimePronounScore = try {
            JsonHelper.gson.fromJson(score.dataInJson, RimePronounScore::class.java)
        } catch (t: Throwable) {
            BellLogger.logThrowable("BellProcessResult", t, "failed to decode data to ${RimePronounScore::class.java}")
            null
        }
        val parsedRichText = RichTextParser.parse(rimePronounData.artificialRichText)
        // An invalid recording is always wrong. A valid one uses isCorrect when present, otherwise
        // a numeric threshold. For example, score 80 with no isCorrect is correct, 74 is wrong,
        // and a missing score counts as 0 and is wrong.
        val wrong = if (!score.valid()) {
            true
        } else {
            val correct = rimePronounScore?.isCorrect
            if (correct != null) {
                !correct
            } else {
                (rimePronounScore?.score ?: 0) < 75
            }
        }

        // The outcome, attempt number and the recording's requestId go to the tracker on the main
        // dispatcher, without waiting for the result.
        launch(AppDispatchers.main) {
            resultTracker.mayNeedRequestPersonalizedFeedback(!wrong, attemptCount, score.requestId)
        }

        // Only valid recordings are saved as general results, but invalid ones still count as
        // wrong above.
        if (score.valid()) {
            saveGeneralResult(!wrong, score.generalScore)
        }

        if (wrong) {
            RimePronounActivityTag.debug("user wrong")
            // 更新状态
            slice.phonemeView.text = parsedRichText.format(textColor = R.color.bell_red, textSize = 48f)
            slice.haloView?.state = BellHalo.HaloState.createFailedState()
            // 播放 人够和机器录音
            playAnswerAudio(score.playbackAudioPath, parsedRichText)
        } else {
            RimePronounActivityTag.debug("user correct")
            // 更新状态
            slice.phonemeView.text = parsedRichText.format(textColor = R.color.bell_jade, textSize = 48f)
            slice.haloView?.state = BellHalo.HaloState.createSuccessState()
            // On a correct answer the step ends as soon as the correct effect finishes, with no
            // retry bookkeeping.
            slice.player.playCorrectEffect {
                startInterruptibly()
            }
        }
    }

    /**
     * The three clips play strictly one after another: the bundled wrong.aac, the user's
     * recording, then the sample. Each is chained with andThen, and each completion is moved onto
     * interruptibleScheduler before the next.
     */
    private fun playAnswerAudio(userAudioPath: String, parsedRichText: RichTextParser) {
        slice.player.playSingleMediaRx(AssetPlayableSource("wrong.aac"))
                .observeOn(interruptibleScheduler)
                .andThen(
                        slice.player.playSingleMediaRx(
                                PathPlayableSource(userAudioPath, "$id user audio")
                        )
                )
                .observeOn(interruptibleScheduler)
                .andThen(
                        slice.player.playSingleMediaRx(
                                PathPlayableSource(rimePronounData.audioPath, "$id RimePronoun audio"),
                                {
                                    // This callback is passed along with the sample clip and puts
                                    // the listen-to-sample tip into the feedback view.
                                    slice.resultFeedbackView.let { it.text = it.context.getText(R.string.bell_listen_to_sample_record) }
                                }
                        )
                )
                .observeOn(interruptibleScheduler).subscribeInterruptible(object : BaseCompletableObserver() {

            override fun onComplete() {
                inspectRetry(parsedRichText)
            }

            // A playback error is logged and shown as a toast, then follows the same retry path as
            // normal completion, so a failed clip does not stall the step.
            override fun onError(e: Throwable) {
                RimePronounActivityTag.logThrowable(e, "recall")
                ToastUtil.show(AppContext.getApp(), R.string.bell_play_error)
                inspectRetry(parsedRichText)
            }
        })
    }

    private fun inspectRetry(parsedRichText: RichTextParser) {
        // The post-increment compares the old value. The first two wrong answers (0 and 1) get a
        // retry, and the third (2 < 2 is false) ends the step.
        if (retryCount++ < 2) {
            launch(AppDispatchers.main) {
                // A null result means there is no personalized audio to play, so the retry goes
                // straight to recallResult.
                val attempt = resultTracker.providePersonalizedFeedback()

                if (attempt == null) {
                    recallResult(parsedRichText)
                } else {
                    attempt.playAudioFeedback(RimePronounActivityTag, slice.player) {
                        recallResult(parsedRichText)
                    }
                }
            }
        } else {
            startInterruptibly()
        }
    }

    override fun onFinish() {
        super.onFinish()
        RimePronounActivityTag.debug("$id finish")
    }

    /**
     * After the try-again effect, the phoneme text is reset to the default color at 48f. The
     * process tree then leaves this process for slice.userAnswerProcessId, so the user can answer
     * again.
     */
    private fun recallResult(parsedRichText: RichTextParser) {
        Completable.complete().subscribeInterruptibleOnComplete {
            slice.player.playTryAgainEffect {
                Completable.complete().subscribeInterruptibleOnComplete {
                    slice.phonemeView.text = parsedRichText.format(textSize = 48f)
                    // Moves the process tree away from this process to slice.userAnswerProcessId.
                    slice.processTree.switchProcess(arrayOf(id), slice.userAnswerProcessId)
                }
            }
        }
    }

    companion object {
        /**
         * Groups the player, views, process tree and target process id into a
         * RimePronounShowResultSlice, so the process reads them from one place.
         */
        fun build(
            data: RimePronounData,
            player: MediaPlayer2,
            phonemeView: TextView,
            resultFeedbackView: TextView,
            errorExpoundView: TextView,
            haloView: BellHalo?,
            userAnswerProcessId: String,
            ums: UmsActionHost?,
            processTree: ProcessTree,
            replayExampleVoiceView: BellReplayExampleVoiceView?,
            scoreProvider: () -> RecordResult2
        ) = RimePronounShowResultProcess(data, RimePronounShowResultSlice(player, processTree, phonemeView, resultFeedbackView,
            errorExpoundView, haloView, userAnswerProcessId, ums, replayExampleVoiceView), scoreProvider)
    }
}
