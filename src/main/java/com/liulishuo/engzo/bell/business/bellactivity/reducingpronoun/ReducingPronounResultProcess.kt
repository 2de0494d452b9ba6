/*
 * Judges one recorded attempt in the reducing-pronoun activity and drives the feedback that
 * follows it. onBindProcess reads the fragment's recording, decodes its score JSON on a background
 * dispatcher, and, for a valid recording, reports it for personalized feedback and saves the
 * general result. It then switches to the main dispatcher to show success or failure feedback.
 * After the feedback, one of three paths runs: retry/skip buttons for an invalid recording, a
 * delayed finish event, or proceedToNext, which jumps back to practice. attemptCount lives on this
 * instance and, together with correctness, decides between finishing and retrying.
 */
package com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.toCompletable
import com.liulishuo.engzo.bell.business.common.replayThen
import com.liulishuo.engzo.bell.business.logging.ReducingPronounTag
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The word and IPA rich text are parsed once at construction, so both feedback branches reuse the
 * same linking positions.
 */
class ReducingPronounResultProcess(
    private val data: ReducingPronounData,
    private val view: ReducingPronounFragment
) : BaseProcess2<ReducingPronounData>(data) {

    override val id: String = "ReducingPronounResultProcess"

    /**
     * ReducingPronounTag serves as logger, coroutine error handler and the tag handed to the
     * personalized-feedback reporter.
     */
    private val judgement = ReducingPronounTag

    private val richIpaText = RichTextParser.parse(data.richIpa)

    private val richText = RichTextParser.parse(data.richText)

    private val reporter = CommonPersonalizedFeedback(
        data.lessonId,
        data.activityId,
        data.activityType,
        data.segmentType,
        view.ums,
        judgement
    )

    /**
     * Counts only valid recordings; invalid or missing ones leave it unchanged.
     */
    private var attemptCount = 0

    override fun onBindProcess() {
        val result = view.getUserRecording()
        wordSearchableInjector.attachSearch(view.primaryText)

        // A missing recording skips scoring and reporting entirely and goes straight to the next
        // step.
        if (result == null) {
            judgement.debug("no result, just try again")
            proceedToNext()
            return
        }
        // Incremented before the coroutine starts, so the reporter and the shouldFinish check both
        // see the updated count.
        if (result.valid()) {
            attemptCount++
        }
        launch(context = judgement.errorHandler() + AppDispatchers.background()) {
            val isRight = withContext(AppDispatchers.background()) {
                // A decode failure or a null score counts as a wrong answer through the false
                // fallback below.
                val score = try {
                    JsonHelper.gson.fromJson(result.dataInJson, ReducingPronounScore::class.java)
                } catch (e: Throwable) {
                    BellLogger.e("BellProcessResult", e, "failed to decode data to ${ReducingPronounScore::class.java}")
                    null
                }
                score?.isCorrect ?: false
            }

            // Invalid recordings are neither reported nor saved.
            if (result.valid()) {
                reporter.mayNeedRequestPersonalizedFeedback(isRight, attemptCount, result.requestId)
                saveGeneralResult(isRight, result.generalScore)
            }

            // Correct feedback needs a valid recording as well as a correct score.
            val rightFeedback = isRight && result.valid()
            withContext(AppDispatchers.main) {
                // Finish once the answer is right or after more than one valid attempt; otherwise retry.
                val shouldFinish = !(attemptCount <= 1 && !rightFeedback)
                // retry is the inverse of shouldFinish. Example: first valid wrong attempt gives
                // attemptCount 1 and rightFeedback false, so shouldFinish is false and retry is
                // true; a second valid wrong attempt gives attemptCount 2, so shouldFinish is
                // true.
                showFeedback(rightFeedback, result.playbackAudioPath, !shouldFinish) {
                    when {
                        // Checked first, so an invalid recording shows the low-score buttons even
                        // when shouldFinish is true.
                        !result.valid() -> {
                            view.recorderView.apply {
                                showLowScore()
                                setClickRetryViewListener {
                                    reset()
                                    openWordPage()
                                }
                                setClickSkipViewListener {
                                    reset()
                                    // Skipping waits DELAY_INTERVAL on the main scheduler before
                                    // posting the finish event, matching the finish branch below.
                                    subscribeInterruptible(
                                        Completable.timer(
                                            DELAY_INTERVAL,
                                            TimeUnit.MILLISECONDS
                                        )
                                            .observeOn(DWSchedulers2.main()),
                                        Action { postFinishEvent() }
                                    )
                                }
                            }
                        }
                        shouldFinish -> {
                            subscribeInterruptible(
                                Completable.timer(DELAY_INTERVAL, TimeUnit.MILLISECONDS)
                                    .observeOn(DWSchedulers2.main()),
                                Action { postFinishEvent() }
                            )
                        }
                        else -> {
                            // Reached only for a valid attempt that is wrong on the first valid
                            // try, which sends the user back to practice.
                            proceedToNext()
                        }
                    }
                }
            }
        }
    }

    /**
     * The action runs through subscribeInterruptible on an already completed Completable. It then
     * asks the reporter for personalized feedback and plays it first when one is available.
     */
    private fun proceedToNext() {
        subscribeInterruptible(
            Completable.complete(),
            Action {
                launch(AppDispatchers.main) {
                    val attempt = reporter.providePersonalizedFeedback()
                    if (attempt == null) {
                        showWordWithAudio()
                    } else {
                        attempt.playAudioFeedback(
                            judgement,
                            view.player
                        ) {
                            showWordWithAudio()
                        }
                    }
                }
            }
        )
    }

    private fun showWordWithAudio() {
        // Search is detached from the word before leaving the result screen; onBindProcess
        // attaches it again on the next binding.
        wordSearchableInjector.removeSearch(view.primaryText)
        // The player replays before the jump back to practice, which passes this process id.
        view.player.replayThen {
            view.jumpBackToPractice(id)
        }
    }

    /**
     * Retry path from the low-score buttons: it skips the replay and returns to practice
     * immediately.
     */
    private fun openWordPage() {
        wordSearchableInjector.removeSearch(view.primaryText)
        view.jumpBackToPractice(id)
    }

    private fun showFeedback(isCorrect: Boolean, audioUrl: String, retry: Boolean, onComplete: () -> Unit) {
        if (isCorrect) {
            // Marks every linking position as correct by index, e.g. three linking positions give
            // {0=true, 1=true, 2=true}.
            val correctnessMap = richText.linkingPositions.mapIndexed { index, _ -> index to true }.toMap()
            view.halo?.state = BellHalo.HaloState.createSuccessState()
            view.primaryText.setChildPosition(
                richText.linkingPositions.map { Triple(it.first, it.second, 2) }
            )
            view.secondaryText.text = view.createSpannableBuilder(richIpaText)
                .apply { setPrimaryColor(BellResources.ColorRes.bell_jade) }
                .toSpannable()
            view.secondaryLinkingDecoration.correctness.setStates(correctnessMap)
            view.secondaryLinkingDecoration.alpha = 1f

            // onComplete runs only after the correct-answer effect finishes.
            view.player.playCorrectEffect(onComplete)
        } else {
            val bigWord = view.primaryText
            val bigIpa = view.secondaryTextContainer
            // The original scales are captured before the animation so the retry path can restore
            // them afterwards.
            val originWord = bigWord.scaleX
            val originIpa = bigIpa.scaleX
            // Same index map as the correct branch, but with every value false.
            val correctnessMap = richText.linkingPositions.mapIndexed { index, _ -> index to false }.toMap()

            // Wrong answer: shrink the word, then play the error tone, the user's recording and the sample.
            subscribeInterruptibleQuietly(
                Completable.defer {
                    // Inside defer the AnimatorSet is built only on subscription, after
                    // doOnSubscribe below has set the failed halo and red linking colors.
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(bigWord, View.SCALE_X, 0.6f),
                            ObjectAnimator.ofFloat(bigWord, View.SCALE_Y, 0.6f),
                            ObjectAnimator.ofFloat(bigWord, View.ALPHA, 0.5f),

                            ObjectAnimator.ofFloat(bigIpa, View.SCALE_X, 1f),
                            ObjectAnimator.ofFloat(bigIpa, View.SCALE_Y, 1f)
                        )
                    }.toCompletable()
                }
                    .doOnSubscribe {
                        // Runs when the chain is subscribed, before the shrink animation starts.
                        view.halo?.state = BellHalo.HaloState.createFailedState()
                        // Every linking position gets the same red color, one entry per position.
                        val color = ContextCompat.getColor(view.requireContext(), BellResources.ColorRes.bell_red)
                        view.secondaryText.text = view.createSpannableBuilder(richIpaText)
                            .apply { setLinkingColors(richText.linkingPositions.map { color }) }
                            .toSpannable()
                        view.secondaryLinkingDecoration.correctness.setStates(correctnessMap)
                    }
                    .observeOn(scheduler)
                    .andThen(view.player.playSoundEffectRx("wrong.aac"))
                    .observeOn(scheduler)
                    .andThen(view.player.playSingleMediaRx(PathPlayableSource(audioUrl)))
                    .observeOn(scheduler)
                    .andThen(
                        view.player.playSingleMediaRx(PathPlayableSource(data.audioPath))
                            .doOnSubscribe {
                                // This reset happens only when the sample starts, so the red
                                // coloring stays visible through the error tone and the user's own
                                // recording.
                                view.secondaryText.text =
                                    view.createSpannableBuilder(richIpaText).toSpannable()
                                view.secondaryLinkingDecoration.correctness.reset()
                                view.tipText.setText(BellResources.BellStrings.bell_listen_to_sample_record)
                            }
                            .doOnComplete {
                                // The tip is cleared as soon as the sample finishes, before the
                                // retry decision below.
                                view.tipText.text = null
                            }
                    )
                    .doOnComplete {
                        // Without retry the word stays shrunk, because the flow is about to
                        // finish.
                        if (!retry) {
                            onComplete()
                        } else {
                            view.tipText.text = null
                            // Scale and alpha are restored so the practice screen starts from its
                            // original look.
                            bigWord.apply {
                                scaleX = originWord
                                scaleY = originWord
                                alpha = 1f
                            }
                            bigIpa.apply {
                                scaleX = originIpa
                                scaleY = originIpa
                                view.secondaryText.text =
                                    view.createSpannableBuilder(richIpaText).toSpannable()
                                view.secondaryLinkingDecoration.correctness.reset()
                            }

                            onComplete()
                        }
                    }
            )
        }
    }

    companion object {
        /**
         * Delay in milliseconds (500) before posting the finish event, used by both the skip
         * button and the finish branch.
         */
        private const val DELAY_INTERVAL = 500L
    }
}
