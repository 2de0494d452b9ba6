/*
 * Shows the result of one phoneme practice take and decides what follows it. onBindProcess reads
 * the stored answer from the answer process of the same activity and decodes its JSON score on the
 * io dispatcher. On the main dispatcher it then stops the face detector's frame listener, grades
 * the take and asks the face detector for a mouth-shape score. The graded result and the mouth
 * result pick one feedback routine, which sets the halo, the tip text and the face box and plays
 * audio. Most routines end in onResultFinished, which finishes this process, replays the video or
 * switches back to the answer process. The shared practiceState gets mouthScore, curIsCorrect and
 * practiceCount written here.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.view.View
import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.ai.detect.MouthShapeOutput
import com.liulishuo.engzo.bell.business.ai.phoneme.isTwoPhoneme
import com.liulishuo.engzo.bell.business.ai.phoneme.mapIpaToPhoneme
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.logging.PhonemePracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.business.model.score.PhonemePracticeScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.AssetMediaSources
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.business.widget.BellFaceBox
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.PlayableSource
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The id defaults to getActivityKey of the activity id, and restart passes this id to the tree as
 * the process being left.
 */
class PhonemePracticeShowResultProcess(
    val data: PhonemePracticeData,
    private val slice: PhonemePracticeShowResultSlice,
    override val id: String = getActivityKey(data.activityId)
) : BaseProcess2<PhonemePracticeData>(data) {

    companion object {
        /**
         * Builds the default process id, for example activityId "a1" gives
         * "PhonemePracticeShowResult_a1".
         */
        fun getActivityKey(activityId: String): String {
            return "PhonemePracticeShowResult_$activityId"
        }
    }

    /**
     * Set only when the player was playing at pause time, so onResume restarts playback only if
     * this process paused it, and the flag is cleared before restarting.
     */
    private var resumeAfterPause = false

    override fun onStart() {
        super.onStart()
        // The skip button is hidden at start for SUBASSEMBLY lessons; later feedback routines hide
        // or show it again on their own.
        if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
            slice.hideSkipButton()
        }
        PhonemePracticeActivityLoggerTag.debug("$id on start")
    }

    override fun onPause() {
        super.onPause()
        if (slice.player.isPlaying()) {
            resumeAfterPause = true
            slice.player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumeAfterPause) {
            resumeAfterPause = false
            slice.player.start()
        }
    }

    override fun onBindProcess() {
        // This cast assumes the answer process for the same activity is already in the tree; it
        // throws otherwise. Before a take is stored its result is the empty one.
        val phonemePracticeUserAnswerResult =
            (slice.processTree.getProcess<BaseProcess>(PhonemePracticeUserAnswerProcess.buildProcessId(data.activityId)) as PhonemePracticeUserAnswerProcess)
                .resultOrDefault
        // Any throwable during decoding is logged and turned into null, so a malformed payload
        // leads to the reattempt prompt instead of a crash.
        val recognizeResult = async(AppDispatchers.io) {
            try {
                JsonHelper.gson.fromJson(phonemePracticeUserAnswerResult.dataInJson, PhonemePracticeScore::class.java)
            } catch (throwable: Throwable) {
                BellLogger.error("BellProcessResult", throwable, "failed to decode data to ${PhonemePracticeScore::class.java}")
                null
            }
        }
        launch(AppDispatchers.main + PhonemePracticeActivityLoggerTag.errorHandler()) {
            val scoringResult = recognizeResult.await()
            // The frame listener is stopped before branching, so it stops whether or not decoding
            // worked; a failed decode reports a score of 0.
            slice.view.faceDetector?.frameListener?.stop(
                data.phoneticAlphabet,
                data.activityId,
                ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user.login,
                scoringResult?.score ?: 0,
                phonemePracticeUserAnswerResult.requestId
            )
            if (scoringResult == null) {
                showReattemptPrompt()
            } else {
                // After a one-second delay the take is graded. practiceCount is incremented once
                // processScore returns, which happens before the asynchronous mouth score arrives
                // and also when processScore returned early.
                delay(1000L)
                processScore(scoringResult, phonemePracticeUserAnswerResult.generalScore, phonemePracticeUserAnswerResult.valid(), phonemePracticeUserAnswerResult.requestId)
                slice.practiceState.practiceCount++
            }
        }
    }

    private fun processScore(
        scoringResult: PhonemePracticeScore,
        generalScore: Int,
        isValid: Boolean,
        requestId: String
    ) {
        PhonemePracticeActivityLoggerTag.debug("onProcessStop phonetic: ${data.spokenText} score:${scoringResult.score}")
        // If the normalized phonetic alphabet maps to no phoneme, the reattempt prompt is shown
        // and processScore returns before anything is saved or the face detector is asked.
        val phoneme =
            PhoneticTextConverter.normalize(data.phoneticAlphabet).mapIpaToPhoneme() ?: run {
                showReattemptPrompt()
                return
            }
        // Without an explicit verdict, a score of at least 70 counts as correct
        val isCorrect = if (isValid) {
            (scoringResult.isCorrect?.not() ?: (scoringResult.score < 70)).not()
        } else
            false
        // An explicit verdict overrides the score. With isCorrect null, score 65 gives (65 <
        // 70).not() = false, and score 80 gives true; with isCorrect true, any score gives true.
        // Invalid takes are always graded incorrect and are not saved.
        if (isValid) {
            saveGeneralResult(isCorrect, generalScore)
        }
        // getMouthScore may return null, in which case the safe-call chain subscribes to nothing.
        // Otherwise the work runs on the io scheduler and the result is delivered on the main
        // scheduler. The subscription is added to the process's disposables.
        slice.view.faceDetector?.let {
            val faceDetector = it.getMouthScore(phoneme)
            faceDetector
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(scheduler)
                ?.observeOn(SchedulerProvider.main())
                ?.subscribe(object : SingleObserver<MouthShapeOutput> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Outcomes: correct with the default tip shows the re-practice lit tip;
                    // correct with any other tip shows the "good" text. Incorrect with a special
                    // shape gets tip-specific mouth feedback, incorrect with a neutral tip gets
                    // the perfect-and-incorrect feedback, and every other incorrect tip gets the
                    // retry feedback.
                    override fun onSuccess(result: MouthShapeOutput) {
                        PhonemePracticeActivityLoggerTag.debug("mouth feedback: $result")
                        slice.practiceState.mouthScore = result.score.toFloat()
                        slice.practiceState.curIsCorrect = isCorrect
                        val instance = MouthShapeOutput.MouthLabel
                        if (isCorrect) {
                            if (instance.isDefault(result.tip)) {
                                showFeedbackState(true)
                            } else {
                                showFeedbackState(false)
                            }
                        } else {
                            if (instance.isSpecialShape(result.tip)) {
                                showMouthFeedback(result, phoneme)
                            } else if (instance.isNeutral(result.tip)) {
                                showPerfectAndIncorrectFeedback()
                            } else {
                                if (instance.isDefault(result.tip)) {
                                    showRetryFeedback()
                                } else {
                                    showRetryFeedback()
                                }
                            }
                        }
                    }

                    // A failed mouth-score request is logged and handled like an undecodable
                    // score, with the reattempt prompt.
                    override fun onError(e: Throwable) {
                        PhonemePracticeActivityLoggerTag.logThrowable(e, "Get mouth score")
                        showReattemptPrompt()
                    }

                })
        }
    }

    /**
     * Shows the processing halo and the re-practice hint, then plays the wrong effect followed by
     * the simulate tip clip. Both the finish and the error callbacks go to onResultFinished, so
     * the flow continues even if the clip fails.
     */
    private fun showRetryFeedback(): PlayableSource<*> {
        slice.haloView?.state = BellHalo.HaloState.createProcessingState()
        slice.view.tipText?.text =
            slice.context.getString(R.string.bell_phoneme_practice_re_practice_lit_tip)
        slice.haloView?.visibility =
            View.VISIBLE
        slice.view.faceBox?.state = BellFaceBox.State.DETECTING
        slice.hideSkipButton()
        return slice.player.playWrongEffect {
            slice.player.playSingleMedia(
                AssetPlayableSource("phoneme_practice_simulate_tip.aac"),
                onFinished = {
                    onResultFinished()
                },
                errorAction = {
                    onResultFinished()
                }
            )
        }
    }

    /**
     * Same sequence as showRetryFeedback; only the tip text differs, telling the user the mouth
     * shape was fine but the sound was not.
     */
    private fun showPerfectAndIncorrectFeedback(): PlayableSource<*> {
        slice.haloView?.state = BellHalo.HaloState.createProcessingState()
        slice.view.tipText?.text =
            slice.context.getString(R.string.bell_phoneme_practice_mouth_perfect_and_incorrect)
        slice.haloView?.visibility =
            View.VISIBLE
        slice.view.faceBox?.state = BellFaceBox.State.DETECTING
        slice.hideSkipButton()
        return slice.player.playWrongEffect {
            slice.player.playSingleMedia(
                AssetPlayableSource("phoneme_practice_simulate_tip.aac"),
                onFinished = {
                    onResultFinished()
                },
                errorAction = {
                    onResultFinished()
                }
            )
        }
    }

    /**
     * After the wrong effect, builds the clip list and the tip text for the mouth-shape tip code
     * and shows the text. The clips are played in order, and either callback ends in
     * onResultFinished.
     */
    private fun showMouthFeedback(result: MouthShapeOutput, phoneme: String): PlayableSource<*> {
        slice.haloView?.state = BellHalo.HaloState.createProcessingState()
        slice.haloView?.visibility =
            View.VISIBLE
        slice.view.faceBox?.state = BellFaceBox.State.DETECTING
        slice.hideSkipButton()
        return slice.player.playWrongEffect {
            val audioResources = arrayListOf<MediaSource>()
            // Tip codes 3, 4 and 5 have their own feedback; all others share one
            var tipMsg = when (result.tip) {
                3 -> {
                    audioResources.add(AssetMediaSources.fromAsset("phoneme_practice_failed_feedback_3.aac"))
                    slice.context.getString(R.string.bell_phoneme_practice_failed_feedback_3)
                }
                4 -> {
                    audioResources.add(AssetMediaSources.fromAsset("phoneme_practice_failed_feedback_1.aac"))
                    slice.context.getString(R.string.bell_phoneme_practice_failed_feedback_1)
                }
                5 -> {
                    audioResources.add(AssetMediaSources.fromAsset("phoneme_practice_failed_feedback_2.aac"))
                    slice.context.getString(R.string.bell_phoneme_practice_failed_feedback_2)
                }
                else -> {
                    audioResources.add(AssetMediaSources.fromAsset("phoneme_practice_failed_feedback_4.aac"))
                    slice.context.getString(R.string.bell_phoneme_practice_failed_feedback_4)
                }
            }
            // For a two-step result on a two-phoneme sound, location 1 or 2 puts a location clip
            // at index 0 and a location prefix on the text. For example, tip 3 with loc 2 plays
            // feedback_6 then feedback_3 and shows "<feedback_6>, <feedback_3>". Any other loc
            // leaves both unchanged.
            tipMsg = if (result.isTwoSteps && phoneme.isTwoPhoneme()) {
                when (result.loc) {
                    1 -> {
                        audioResources.add(0, AssetMediaSources.fromAsset("phoneme_practice_failed_feedback_5.aac"))
                        slice.context.getString(R.string.bell_phoneme_practice_failed_feedback_5) + ", $tipMsg"
                    }
                    2 -> {
                        audioResources.add(0, AssetMediaSources.fromAsset("phoneme_practice_failed_feedback_6.aac"))
                        slice.context.getString(R.string.bell_phoneme_practice_failed_feedback_6) + ", $tipMsg"
                    }
                    else -> {
                        tipMsg
                    }
                }
            } else {
                tipMsg
            }
            slice.view.tipText?.text =
                tipMsg
            slice.player.playDiscontinuitySources(
                audioResources.toTypedArray(),
                errorAction = {
                    onResultFinished()
                },
                onFinished = {
                    onResultFinished()
                }
            )
        }
    }

    /**
     * Success path: the halo shows success, the skip button is hidden, and when noFace is true the
     * re-practice lit tip replaces the "good" text. The correct effect then hands over to
     * onResultFinished.
     */
    fun showFeedbackState(noFace: Boolean): PlayableSource<*> {
        slice.haloView?.state = BellHalo.HaloState.createSuccessState()
        slice.haloView?.visibility =
            View.VISIBLE
        slice.hideSkipButton()
        if (noFace) {
            slice.view.tipText?.text = slice.context.getString(R.string.bell_phoneme_practice_re_practice_lit_tip)
        } else {
            slice.view.tipText?.text = slice.context.getString(R.string.bell_phoneme_practice_good)
        }
        return slice.player.playCorrectEffect {
            onResultFinished()
        }
    }

    /**
     * Marks the current take incorrect, shows the failed halo and the skip button, and plays the
     * wrong effect. This routine never calls onResultFinished; the flow resumes only when the user
     * taps the action button.
     */
    private fun showReattemptPrompt(): PlayableSource<*> {
        slice.practiceState.curIsCorrect = false
        slice.view.tipText?.text = slice.context.getString(R.string.bell_phoneme_practice_re_practice_tip)
        slice.view.litTipText?.text = slice.context.getString(R.string.bell_phoneme_practice_re_practice_lit_tip)
        slice.view.faceBox?.state = BellFaceBox.State.DETECTING
        slice.haloView?.state = BellHalo.HaloState.createFailedState()
        slice.showSkipButton(true)

        return slice.player.playWrongEffect {
            // Runs once the wrong effect ends: it hides the halo and the waveform and shows the
            // re-practice button.
            slice.haloView?.visibility =
                View.INVISIBLE
            slice.view.waveformView?.visibility = View.INVISIBLE
            slice.view.actionButton?.let {
                it.text = slice.context.getString(R.string.bell_phoneme_practice_re_practice)
                it.visibility = View.VISIBLE
                // Inside the listener, it is the clicked button, which hides itself before the
                // switch back to the answer process and the click tracking.
                it.setOnClickListener {
                    it.visibility = View.GONE
                    restart()
                    BehaviorTracker.trackClick(it)
                }
            }
        }
    }

    // Ends the practice, replays the video or starts another answer round
    private fun onResultFinished() {
        // Completion is checked before the retry flag, so a completed practice never replays the
        // video. The other two branches run their action through subscribeInterruptible with an
        // already completed Completable.
        if (slice.practiceState.isCompleted) {
            startInterruptibly()
        } else {
            if (slice.practiceState.isRetryNeeded) {
                subscribeInterruptible(Completable.complete(), Action {
                    slice.replayVideoAction.run()
                })
            } else {
                subscribeInterruptible(Completable.complete(), Action {
                    restart()
                })
            }
        }
    }

    private fun restart() {
        // The tree switches back to the answer process of the same activity from this process.
        slice.processTree.switchProcess(arrayOf(id), PhonemePracticeUserAnswerProcess.buildProcessId(data.activityId))
    }

    /**
     * Hides the tip texts, the action button and the waveform when the process ends, so none of
     * them stays visible after the feedback.
     */
    override fun onFinish() {
        super.onFinish()
        PhonemePracticeActivityLoggerTag.debug("$id on finish")
        slice.view.tipText?.makeGone()
        slice.view.litTipText?.makeGone()
        slice.view.actionButton?.makeGone()
        slice.view.waveformView?.makeGone()
    }
}
