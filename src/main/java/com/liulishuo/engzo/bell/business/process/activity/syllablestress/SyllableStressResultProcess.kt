/*
 * Turns one recorded syllable-stress attempt into on-screen feedback and decides whether the
 * activity finishes or goes back to practice. onBindProcess decodes the recording's JSON score on
 * the computation dispatcher and builds a placeholder score if decoding gives nothing. It then
 * saves the result, tells the feedback helper about the attempt and hands the score to
 * showSyllables, which marks the user's and the reference stress and plays effects and audio. The
 * completion callback either finishes after a short delay or goes to onRecordingFinished, which
 * offers retry or skip, or plays personalized feedback before returning to practice. attemptCount
 * and resultSubmitter keep their state across every bind of this process.
 */
package com.liulishuo.engzo.bell.business.process.activity.syllablestress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.fragment.SyllableStressFragment
import com.liulishuo.engzo.bell.business.logging.SyllableStressActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.SyllableStressData
import com.liulishuo.engzo.bell.business.model.score.SyllableStressScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Completable
import io.reactivex.functions.Action
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class SyllableStressResultProcess(
    data: SyllableStressData,
    view: SyllableStressFragment
) : BaseProcess2<SyllableStressData>(data) {

    companion object {
        /**
         * Delay in milliseconds before each finish() call, used on the success, skip and
         * second-failure paths.
         */
        private const val FINISH_DELAY_MILLISECONDS: Long = 500
    }

    val stressData: SyllableStressData = data

    private val view: SyllableStressFragment = view

    override val id: String = "SyllableStressResultProcess"

    /**
     * Counts only valid recordings. onRecordingFinished reads it: a value below 2 sends the
     * attempt to retry with feedback, and a higher value finishes.
     */
    private var attemptCount = 0
    /**
     * Built once per process, so every bind reports to the same instance, and doRetry later asks
     * this same instance for feedback.
     */
    private val resultSubmitter = CommonPersonalizedFeedback(
        stressData.lessonId,
        stressData.activityId,
        stressData.activityType,
        stressData.segmentType,
        view.ums,
        SyllableStressActivityTag
    )

    override fun onBindProcess() {
        val practiceRecord = view.practiceRecord
        if (practiceRecord.valid()) {
            // Incremented before anything else, so the count passed to the submitter and read in
            // onRecordingFinished already includes this attempt.
            attemptCount += 1
        }

        // Word search on the prompt stays off while results are shown; resetForRetry attaches it
        // again.
        wordSearchableInjector.removeSearch(view.primaryText)

        // Any uncaught error in this coroutine goes to the tag's error handler instead of reaching
        // the caller.
        launch(SyllableStressActivityTag.errorHandler()) {
            val syllableStressScore = withContext(AppDispatchers.computationScheduler) {
                val decodedScore = try {
                    // A Gson parse exception is caught below and logged, and the result becomes
                    // null.
                    JsonHelper.gson.fromJson(practiceRecord.dataInJson, SyllableStressScore::class.java)
                } catch (e: Throwable) {
                    BellLogger.e("BellProcessResult", e, "failed to decode data to ${SyllableStressScore::class.java}")
                    null
                }
                // When there is no score, this builds an incorrect one whose only syllable covers
                // the whole spoken text, e.g. Position(0, 6) for a six-letter word. Its stress
                // values 0 and -1 become -1 and -2 after showSyllables subtracts 1, so neither is
                // index 0, and every syllable is marked wrong.
                decodedScore ?: run {
                    SyllableStressActivityTag.w("received null response, do not know how to show feedback")
                    val wordLen = stressData.spokenText.length
                    val fakeCorrectWord = SyllableStressScore.Position(0, wordLen)
                    SyllableStressScore(
                        false,
                        0,
                        -1,
                        listOf(fakeCorrectWord)
                    )
                }
            }

            withContext(AppDispatchers.trampolineScheduler) {
                // Success needs both a correct stress and a valid recording. An invalid recording
                // is never saved, although the submitter still hears about it.
                val success = syllableStressScore.isCorrect && practiceRecord.valid()
                if (practiceRecord.valid()) {
                    saveGeneralResult(success, practiceRecord.generalScore)
                }

                resultSubmitter.mayNeedRequestPersonalizedFeedback(success, attemptCount, practiceRecord.requestId)
                val syllablePositions = syllableStressScore.syllablePositions.map { Pair(it.startPosition, it.endPosition) }
                // The score's stress positions count from 1, and subtracting 1 makes them indexes
                // into syllablePositions, e.g. stress on the second syllable becomes index 1.
                showSyllables(
                    syllablePositions,
                    syllableStressScore.userReadStressPosition - 1,
                    syllableStressScore.canonicalStressPosition - 1,
                    syllableStressScore.isCorrect,
                    practiceRecord.playbackAudioPath,
                    practiceRecord.valid()
                ) {
                    // This runs after showSyllables has finished its effects. A success only waits
                    // the finish delay; every other case depends on whether the recording was
                    // valid.
                    if (success) {
                        subscribeInterruptible(Completable.timer(FINISH_DELAY_MILLISECONDS, TimeUnit.MILLISECONDS)
                            .observeOn(DWSchedulers2.main()),
                            Action { finish() })
                    } else {
                        // At this point the stress was wrong or the recording was invalid. Only
                        // validity is passed on.
                        onRecordingFinished(practiceRecord.valid())
                    }
                }
            }
        }
    }

    private fun onRecordingFinished(success: Boolean) {
        // The parameter carries practiceRecord.valid(), not the stress result. An invalid
        // recording offers retry or skip instead of feedback.
        if (!success) {
            view.recorderView.apply {
                showLowScore()
                setClickRetryViewListener {
                    // Clears the recorder's low-score state before returning to practice.
                    reset()
                    resetForRetry()
                }
                setClickSkipViewListener {
                    reset()
                    subscribeInterruptible(Completable.timer(FINISH_DELAY_MILLISECONDS, TimeUnit.MILLISECONDS)
                        .observeOn(DWSchedulers2.main()),
                        Action { finish() })
                }
            }
        } else {
            // With a valid but wrong recording, the first attempt (count 1) gets personalized
            // feedback and a retry. The second and later ones finish after the delay.
            if (attemptCount < 2) {
                doRetry()
            } else {
                subscribeInterruptible(Completable.timer(FINISH_DELAY_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .observeOn(DWSchedulers2.main()),
                    Action { finish() })
            }
        }
    }

    private fun doRetry() {
        launch(AppDispatchers.trampolineScheduler) {
            val feedback = resultSubmitter.providePersonalizedFeedback()
            // Without personalized feedback the try-again effect plays at once. Otherwise it plays
            // only after the feedback audio's completion callback.
            if (feedback == null) {
               finishActivity()
            } else {
                feedback.playAudioFeedback(SyllableStressActivityTag, view.player) {
                    finishActivity()
                }
            }
        }
    }

    private fun resetForRetry() {
        wordSearchableInjector.attachSearch(view.primaryText)
        // Hands control back to practice, passing this process's id.
        view.returnToPractice(id)
    }

    private fun finishActivity() {
        subscribeInterruptible(Completable.complete(), Action {
            // The try-again effect starts only inside the subscribed action, and its completion
            // sends the user back to practice.
            view.player.playTryAgainEffect {
                resetForRetry()
            }
        })
    }

    private fun showSyllables(
        positions: List<Pair<Int, Int>>,
        userReadPosition: Int,
        stresspPosition: Int,
        stressIsCorrect: Boolean,
        audioPAth: String?,
        recordSucceed: Boolean,
        callback: () -> Unit
    ) {
        // Three cases. A correct stress gives no wrong syllables. An index outside the syllables
        // marks all of them, e.g. -1 with three syllables gives [0, 1, 2]. Otherwise the user's
        // and the canonical index are both marked, e.g. [0, 2]; equal indexes would appear twice.
        fun getWrongPositions(): List<Int> {
            val positionRange = positions.indices
            return when {
                stressIsCorrect -> { // stress accuracy is correct
                    emptyList()
                }
                positionRange.contains(userReadPosition).not() -> { // stress position in word is invalid
                    positionRange.toList()
                }
                else -> {
                    listOf(userReadPosition, stresspPosition)
                }
            }
        }

        val invalidStressPositions = getWrongPositions()

        // The halo shows success only when the stress is correct and the recording is valid, the
        // same test that picks the correct-effect path below.
        view.halo?.state = when {
            stressIsCorrect && recordSucceed -> BellHalo.HaloState.createSuccessState()
            else -> BellHalo.HaloState.createFailedState()
        }

        view.userSyllableStressView.apply {
            syllables = positions
            setWrongPositions(invalidStressPositions)
            setStressPositions(listOf(userReadPosition))
            attachTo(view.primaryText)
            // The user's marks become visible only for a valid recording. Otherwise visibility is
            // left as it was.
            if (recordSucceed) visibility = View.VISIBLE
        }

        view.referenceSyllableStressView.apply {
            syllables = positions
            setStressPositions(listOf(stresspPosition))
            attachTo(view.primaryText)
            visibility = View.INVISIBLE
            // The reference's correct colour is jade after a valid recording and white otherwise.
            rightColor = ContextCompat.getColor(context, when {
                recordSucceed -> R.color.bell_jade
                else -> R.color.lls_white
            })
        }

        // The indicator marks the same wrong syllables as the user view, but stays hidden until
        // the reveal step.
        view.syllableIndicatorView.apply {
            syllables = positions
            setVisiblePositions(invalidStressPositions)
            attachTo(view.primaryText)
            visibility = View.INVISIBLE
        }

        // Only the correct effect plays, and the caller's callback runs after it.
        if (stressIsCorrect && recordSucceed) {
            // skip remaining playbacks here, the caller handles the finish
            view.player.playCorrectEffect(callback)
        } else {
            // wrong effect -> reveal reference view -> user audio -> reference audio -> hide views
            val showSequence = view.player.playSoundEffectRx("wrong.aac")
                .observeOn(scheduler)
                .andThen(
                    Completable.create { observer ->
                        view.syllableIndicatorView.visibility = if (recordSucceed) View.VISIBLE else View.INVISIBLE
                        // The reference slides down 60 px while fading in over 300 ms. This
                        // Completable completes only when the animation ends, so the user's
                        // playback waits for it.
                        view.referenceSyllableStressView.visibility = View.VISIBLE
                        view.referenceSyllableStressView.apply {
                            translationY = -60f
                            alpha = 0f
                            animate()
                                .translationY(0f)
                                .alpha(1f)
                                .setDuration(300)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        observer.onComplete()
                                    }
                                })
                        }
                    }
                )
                .observeOn(scheduler)
                .andThen(
                    view.player.playSingleMediaRx(PathPlayableSource(audioPAth.orEmpty()))
                        .doOnSubscribe {
                            // The user's marks are highlighted during their own playback.
                            // onErrorComplete lets a missing or unplayable recording move straight
                            // on to the sample.
                            view.userSyllableStressView.alpha = 1f
                            view.referenceSyllableStressView.alpha = 0.3f
                        }
                        .onErrorComplete()
                )
                .observeOn(scheduler)
                .andThen(
                    view.player.playSingleMediaRx(PathPlayableSource(stressData.audioPath))
                        .doOnSubscribe {
                            // During the sample the reference is highlighted and the tip changes.
                            // Errors here are not turned into completion, so the cleanup and the
                            // callback run only if this playback completes.
                            view.userSyllableStressView.alpha = 0.3f
                            view.referenceSyllableStressView.alpha = 1f
                            view.tipText.setText(R.string.bell_listen_to_sample_record)
                        }
                )
                .observeOn(scheduler)
                .doOnComplete {
                        // Restores full alpha and hides all three views and the tip, so a retry
                        // starts from a clean screen. Then the caller's callback runs.
                        view.userSyllableStressView.apply {
                            alpha = 1f
                            visibility = View.GONE
                        }
                        view.referenceSyllableStressView.apply {
                            alpha = 1f
                            visibility = View.GONE
                        }
                        view.syllableIndicatorView.visibility = View.GONE
                        view.tipText.text = null
                        callback()
                }
            subscribeInterruptibleQuietly(showSequence)
        }
    }
}
