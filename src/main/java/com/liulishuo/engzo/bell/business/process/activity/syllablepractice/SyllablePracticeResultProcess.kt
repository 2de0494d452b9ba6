/*
 * Runs the result step of a syllable practice. It decodes the score stored in the fragment's
 * practice record and judges the attempt right or wrong. It saves the result, may request
 * personalized feedback in a coroutine, and then shows success or failure in the fragment's views.
 * On success it plays a correct effect and finishes. On failure it plays the user's recording and
 * then the reference audio, and afterwards offers retry or skip, retries with optional feedback
 * audio, or finishes. Which one depends on whether the recording was valid and on attemptCount,
 * which lasts as long as this process instance.
 */
package com.liulishuo.engzo.bell.business.process.activity.syllablepractice

import com.liulishuo.lingodarwin.center.util.toPx
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.common.stopThen
import com.liulishuo.engzo.bell.business.fragment.SyllablePracticeFragment
import com.liulishuo.engzo.bell.business.logging.SyllablePracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.SyllablePracticeData
import com.liulishuo.engzo.bell.business.model.score.SyllablePracticeScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.io.File
import kotlinx.coroutines.launch

class SyllablePracticeResultProcess(private val data: SyllablePracticeData, private val fragment: SyllablePracticeFragment, override val id: String = "SyllablePracticeResultProcess") : BaseProcess2<SyllablePracticeData>(data) {
    /**
     * Goes up only for valid recordings and is compared with 2 in showRetryOrNext. After the first
     * valid wrong attempt (count 1) the user retries; after the second (count 2) the process
     * finishes.
     */
    private var attemptCount: Int = 0
    /**
     * Used at two points: a request after each valid attempt, and a read in showRetryOrNext when
     * deciding how to retry.
     */
    private val resultHandler = CommonPersonalizedFeedback(data.lessonId, data.activityId, data.activityType, data.segmentType, fragment.ums, SyllablePracticeActivityTag.instance)

    override fun onBindProcess() {
        // Search is detached from the word view while the result is shown; showSyllableWord
        // attaches it again before going back to the presentation.
        wordSearchableInjector.removeSearch(fragment.requireView().findViewById<TextView>(BellResources.Id.viewSyllableWord))
        val practiceRecord = fragment.practiceRecord
        // A decode failure is logged and gives null instead of throwing, so a malformed record is
        // judged wrong.
        val score = kotlin.runCatching {
            JsonHelper.gson.fromJson(practiceRecord.dataInJson, SyllablePracticeScore::class.java)
        }.getOrElse {
            BellLogger.logThrowable("BellProcessResult", it, "failed to decode data to ${SyllablePracticeScore::class.java}")
            null
        }
        // Example: 3 expected syllables but 2 read gives isRight false, and the error tip later
        // shows 2.
        val expectSyllableCount = score?.canonicalSyllableCount ?: 0
        val readSyllableCount = score?.userReadSyllableCount ?: 0
        // A result counts as right only when the score decodes, the recording is valid and the read
        // syllable count equals the expected one; an unreadable score leaves both counts at 0.
        val isRight = score != null && readSyllableCount == expectSyllableCount && practiceRecord.valid()
        // Invalid recordings are neither counted nor saved.
        if (practiceRecord.valid()) {
            attemptCount++
            saveGeneralResult(isRight, practiceRecord.generalScore)
        }
        // The coroutine reads attemptCount after the increment above, so the feedback request gets
        // this attempt's number.
        launch(AppDispatchers.dispatcher()) {
            if (practiceRecord.valid()) {
                resultHandler.mayNeedRequestPersonalizedFeedback(isRight, attemptCount, practiceRecord.requestId)
            }
        }
        if (isRight) {
            showCorrectResult()
        } else {
            showErrorResult(readSyllableCount, practiceRecord.playbackAudioPath, practiceRecord.valid())
        }
    }

    /**
     * Invalid recordings get retry and skip buttons and no attempt limit; valid ones go through
     * the attempt count.
     */
    private fun showRetryOrNext(resultValid: Boolean) {
        if (!resultValid) {
            val recorderView = fragment.recorderView
            recorderView.showLowScore()
            recorderView.setClickRetryViewListener {
                recorderView.reset()
                showSyllableWord()
            }
            recorderView.setClickSkipViewListener {
                recorderView.reset()
                finish()
            }
        } else if (attemptCount < 2) {
            launch(AppDispatchers.dispatcher()) {
                // A null payload means no personalized feedback, so practice restarts at once;
                // otherwise the feedback audio plays first and retry runs in its completion
                // callback.
                val attemptPayload = resultHandler.providePersonalizedFeedback()
                if (attemptPayload == null) {
                    retryPractice()
                } else {
                    attemptPayload.playAudioFeedback(SyllablePracticeActivityTag.instance, fragment.player) {
                        retryPractice()
                    }
                }
            }
        } else {
            // Reached after a second valid wrong attempt, or any later one.
            finish()
        }
    }

    private fun showSyllableWord() {
        val syllableWordView = fragment.requireView().findViewById<TextView>(BellResources.Id.viewSyllableWord)
        wordSearchableInjector.attachSearch(syllableWordView)
        // Returns the fragment to the presentation step, which starts a new practice round.
        fragment.jumpToPresentation()
    }

    private fun showCorrectResult() {
        // The UI work runs as the action of subscribeInterruptible on an already completed
        // Completable; the error and retry paths use the same pattern.
        subscribeInterruptible(Completable.complete(), Action {
            fragment.halo?.state = BellHalo.HaloState.createSuccessState()
            val learningSyllableView = fragment.requireView().findViewById<TextView>(BellResources.Id.viewLearningSyllable)
            // The phoneme is highlighted jade for a correct result; the error path uses red.
            learningSyllableView.text = PhoneticTextConverter.highlight(BellResources.ColorRes2.bell_jade, PhoneticTextConverter.toPhonetic(data.phoneme))
            fragment.player.playCorrectEffect {
                finish()
            }
        })
    }

    private fun showErrorResult(readCount: Int, userAudioPath: String, resultValid: Boolean) {
        subscribeInterruptible(Completable.complete(), Action {
            fragment.halo?.state = BellHalo.HaloState.createFailedState()
            val learningSyllableView = fragment.requireView().findViewById<TextView>(BellResources.Id.viewLearningSyllable)
            learningSyllableView.text = PhoneticTextConverter.highlight(BellResources.ColorRes2.bell_red, PhoneticTextConverter.toPhonetic(data.phoneme))
            // The read-count tip is shown only for valid recordings, since an invalid one has no
            // meaningful count.
            if (resultValid) {
                val viewExpound = fragment.requireView().findViewById<TextView>(BellResources.Id.viewExpound)
                viewExpound.text = fragment.getString(BellResources.BellStrings.bell_syllable_error_tip, readCount)
                fragment.requireView().findViewById<TextView>(BellResources.Id.viewExpound).visibility = View.VISIBLE
            }
            // Current playback is stopped before the two-source sequence is queued.
            fragment.player.stopThen {
                val audioPlayer = fragment.player
                // user's recording first, then the reference audio
                val sourceArray = arrayOf(
                        MediaSourceProvider.createMediaSource(Uri.fromFile(File(userAudioPath))),
                        MediaSourceProvider.createMediaSource(Uri.fromFile(File(data.audioPath))))
                // Both a playback error and normal completion lead to showRetryOrNext, so the flow
                // goes on even if audio fails; the error path also logs and shows a toast.
                audioPlayer.playDiscontinuitySources(sourceArray, errorAction = {
                    SyllablePracticeActivityTag.instance.logThrowable(it, "play result audio")
                    ToastUtil.showToast(AppContext.getApp(), BellResources.BellStrings.bell_play_error)
                    showRetryOrNext(resultValid)
                }, onFinished = {
                    showRetryOrNext(resultValid)
                }, onDiscontinuity = { _, index ->
                    // index is the source now playing: 1 is the reference audio.
                    when (index) {
                        // When playback moves on to the reference audio, the standard tip text is
                        // set and animated with 0f and -5 converted to pixels.
                        1 -> {
                            fragment.requireView().findViewById<TextView>(BellResources.Id.viewFeedBackTip).text = fragment.getString(BellResources.BellStrings.bell_syllable_practice_stander_tip)
                            fragment.requireView().findViewById<TextView>(BellResources.Id.viewFeedBackTip).showTransAni(
                                    0f,
                                    (-5).toPx()
                            )
                        }
                    }
                })
            }
        })

    }

    private fun retryPractice() {
        // The player is stopped before returning to the word presentation, so feedback or result
        // audio does not keep playing into the next attempt.
        subscribeInterruptible(Completable.complete(), Action {
            fragment.player.stopThen {
                showSyllableWord()
            }
        })
    }

    companion object {
    }


}
