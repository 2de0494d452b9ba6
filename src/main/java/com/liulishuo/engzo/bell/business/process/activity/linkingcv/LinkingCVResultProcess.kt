/*
 * Handles the result step of a linking consonant-vowel practice after the learner records. It
 * decodes the score off the main thread, uploads valid results, plays correct or wrong feedback,
 * and then either finishes, retries, or offers retry and skip buttons. onBindProcess drives the
 * flow and passes a completion callback to showFeedback, which chooses the next step. That step is
 * scheduleRetry, a delayed finish event, or button listeners that lead to restartAttempt.
 * attemptCount, kept by this instance, and the correctness of the result decide whether a result
 * finishes the activity.
 */
package com.liulishuo.engzo.bell.business.process.activity.linkingcv

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.BellAbTestGate
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playRandomCorrectFeedback
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.toCompletable
import com.liulishuo.engzo.bell.business.fragment.LinkingCvFragment
import com.liulishuo.engzo.bell.business.logging.IntonationInGroupActivityTag
import com.liulishuo.engzo.bell.business.logging.LinkingCVActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.LinkingCVData
import com.liulishuo.engzo.bell.business.model.score.LinkingCVScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.proto.bell_course.LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_1
import com.liulishuo.engzo.bell.proto.bell_course.LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_2
import com.liulishuo.engzo.bell.proto.bell_course.LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_3
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import com.liulishuo.lingodarwin.center.util.dp2pxF
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the activity data and a fragment that supplies the last recording, the media player and
 * every view this process changes.
 */
class LinkingCVResultProcess(val data: LinkingCVData, private val view: LinkingCvFragment) :
        BaseProcess2<LinkingCVData>(data) {

    /**
     * Passed to jumpBackToPractice by restartAttempt.
     */
    override val id = "LinkingCVResultProcess"

    /**
     * Parsed once, then rendered in different colours: jade when correct, red when wrong, and cyan
     * while the sample plays or after the layout is restored.
     */
    private val richIpaHelper = RichTextParser.parse(data.richIpa)

    /**
     * Incremented only for valid recordings. Example: a first valid wrong answer gives 1 and a
     * retry; a second valid answer gives 2 and finishes, whatever its correctness.
     */
    private var attemptCount = 0

    private val logger: LinkingCVActivityTag
        get() {
            return LinkingCVActivityTag
        }

    /**
     * Receives each valid result with its attempt count and request id, and is later asked by
     * scheduleRetry for audio to play before the retry.
     */
    private val tracker = CommonPersonalizedFeedback(data.lessonId, data.activityId,
            data.activityType, data.segmentType, view.ums, LinkingCVActivityTag)

    override fun onBindProcess() {
        // Word search is removed while feedback shows; restartAttempt attaches it again.
        wordSearchableInjector.removeSearch(view.primaryText)

        val result = view.lastRecordResult

        if (result == null) {
            // impossible but for safe
            LinkingCVActivityTag.d("no result, just try again")
            // Passing true skips the personalized feedback lookup and goes straight to the
            // try-again effect.
            scheduleRetry(true)
            return
        }

        if (result.valid()) {
            attemptCount++
        }

        // Runs on the main dispatcher; exceptions thrown inside go to the activity tag's error
        // handler.
        launch(LinkingCVActivityTag.errorHandler() + AppDispatchers.main) {

            // prepare result
            val isRight = withContext(AppDispatchers.background()) {
                // A null score or a decode failure both count as wrong, so a bad payload never
                // stops the feedback flow.
                try {
                    val score: LinkingCVScore? = JsonHelper.gson.fromJson(result.dataInJson,
                            LinkingCVScore::class.java)

                    score?.isCorrect ?: false
                } catch (e: Throwable) {
                    BellLogger.e("BellProcessResult", e, "failed to decode data to ${LinkingCVScore::class.java}")
                    false
                }
            }
            // A recording that is not valid never gets correct feedback, even if its score says
            // correct.
            val rightFeedback = isRight && result.valid()

            // Only valid recordings are uploaded and reported to the tracker; invalid ones skip
            // both.
            if (result.valid()) {
                // upload result
                saveGeneralResult(isRight, result.generalScore)
                tracker.mayNeedRequestPersonalizedFeedback(rightFeedback, attemptCount, result.requestId)
            }

            withContext(AppDispatchers.main) {

                // Finishes on a correct answer, or on any answer once two valid attempts exist.
                // Example: correct first try gives true; wrong first try gives false and a retry.
                val shouldFinish = attemptCount > 1 || rightFeedback

                // animate is the inverse of shouldFinish, so the wrong-answer layout is undone
                // only when a retry follows; showError limits the error tip and explanation audio
                // to valid recordings.
                showFeedback(rightFeedback, result.playbackAudioPath, !shouldFinish, result.valid(), {
                    // This check comes before shouldFinish, so an invalid recording always gets
                    // the retry and skip buttons.
                    if (!result.valid()) {
                        // nothing usable was recorded: offer retry and skip
                        with(view.recorderView) {
                            showLowScore()
                            setClickRetryViewListener {
                                reset()
                                restartAttempt()
                            }
                            setClickSkipViewListener {
                                reset()

                                // Waits 500 ms on the main scheduler before posting the finish
                                // event, the same delay used by the finishing branch below.
                                subscribeInterruptible(Completable.timer(500L, TimeUnit.MILLISECONDS)
                                        .observeOn(DWSchedulers2.main()), Action {
                                    postFinishEvent()
                                })
                            }
                        }
                    } else if (shouldFinish) {
                        subscribeInterruptible(Completable.timer(500L, TimeUnit.MILLISECONDS)
                                .observeOn(DWSchedulers2.main()), Action {
                            postFinishEvent()
                        })
                    } else {
                        scheduleRetry()
                    }

                })

            }

        }

    }

    /**
     * Returns null for any format outside the three known ones.
     */
    private val feedbackText: String?
        get() = when (data.displayFormat.format) {
            DISPLAY_FORMAT_1 -> view.getString(R.string.bell_linking_cv_feedback_df1)
            DISPLAY_FORMAT_2 -> view.getString(R.string.bell_linking_cv_feedback_df2, data.keyAlphabet)
            DISPLAY_FORMAT_3 -> view.getString(R.string.bell_linking_cv_feedback_df3, data.keyAlphabet)
            else -> null
        }

    /**
     * The correct path returns whatever the player call returns, and the wrong path returns Unit;
     * onBindProcess ignores the value. In both paths onDone runs once the feedback ends.
     */
    private fun showFeedback(correct: Boolean,
                             audioText: String,
                             animate: Boolean,
                             showError: Boolean,
                             onDone: () -> Unit): Any? {
        view.secondaryLinkingDecoration.setTexts(listOf(data.keyAlphabet))
        // Key 0 matches the single key letter passed to setTexts just above.
        val correctnessMap = mapOf(0 to correct)
        return if (correct) {
            view.halo?.state = BellHalo.HaloState.createSuccessState()

            view.primaryLinkingDecoration.correctness.setStates(correctnessMap)

            view.secondaryText.text = richIpaHelper.toSpannable(primaryColor = R.color.bell_jade)

            view.secondaryLinkingDecoration.correctness.setStates(correctnessMap)

            view.player.playRandomCorrectFeedback(onDone)
        } else {
            // Captured before the animation so they can be put back when the wrong-answer feedback
            // completes.
            val primaryScaleX = view.primaryTextContainer.scaleX
            val secondaryScaleX = view.secondaryTextContainer.scaleX
            val secondaryPivotY = view.secondaryTextContainer.pivotY

            // The wrong path runs in this order: shrink animation, wrong sound, explanation clips
            // if showError, the learner's own recording, and then the sample audio. Each step
            // switches to interruptibleScheduler.
            subscribeInterruptibleQuietly(Completable.defer {
                val animator = AnimatorSet()
                // The primary text shrinks to 0.6 and fades while the secondary text is lifted by
                // the height the primary loses. Example: a height of 200 with scaleX 1 gives 200 ×
                // (0.6 − 1) = −80 px.
                animator.playTogether(
                        ObjectAnimator.ofFloat(view.primaryTextContainer, View.SCALE_X, 0.6f),
                        ObjectAnimator.ofFloat(view.primaryTextContainer, View.SCALE_Y, 0.6f),
                        ObjectAnimator.ofFloat(view.primaryTextContainer, View.ALPHA, 0.5f),
                        ObjectAnimator.ofFloat(view.secondaryTextContainer, View.SCALE_X, 1f),
                        ObjectAnimator.ofFloat(view.secondaryTextContainer, View.SCALE_Y, 1f),
                        ObjectAnimator.ofFloat(view.secondaryTextContainer, View.TRANSLATION_Y,
                                view.primaryTextContainer.height * (0.6f - primaryScaleX))
                )

                animator.toCompletable()
                        .doOnSubscribe {
                            // Pivots are set at subscription so both containers scale from their
                            // top centre, which keeps the lift above correct.
                            view.primaryTextContainer.pivotX = view.primaryTextContainer.width / 2f
                            view.primaryTextContainer.pivotY = 0f

                            view.secondaryTextContainer.pivotX = view.secondaryTextContainer.width / 2f
                            view.secondaryTextContainer.pivotY = 0f
                        }
            }
                    .doOnSubscribe {
                        // The failure halo, red IPA and error marks appear as soon as the chain is
                        // subscribed, before any sound plays.
                        view.halo?.state = BellHalo.HaloState.createFailedState()

                        view.secondaryText.text = richIpaHelper.toSpannable(primaryColor = R.color.bell_red)
                        view.secondaryLinkingDecoration.correctness.setStates(correctnessMap)

                        if (showError) {
                            view.errorTipText.visibility = View.VISIBLE
                            view.errorTipText.text = feedbackText

                            // Slides the error tip up by 5 dp.
                            view.errorTipText.showTransAni(0f, (-5).dp2pxF())
                        }
                    }
                    .observeOn(interruptibleScheduler)
                    .andThen(view.player.playSoundEffectRx("wrong.aac"))
                    .observeOn(interruptibleScheduler)
                    .andThen(
                            if (showError) Completable
                                    .concat(buildFeedbackAudio(view.player))
                            else Completable.complete()
                    )
                    .observeOn(interruptibleScheduler)
                    .andThen(view.player.playSingleMediaRx(PathPlayableSource(audioText)))
                    .observeOn(interruptibleScheduler)
                    .andThen(view.player.playSingleMediaRx(PathPlayableSource(data.audioPath))
                            .doOnSubscribe {
                                // While the sample plays, the IPA turns cyan, the error marks
                                // clear and a listening hint shows; the hint is cleared when
                                // playback completes.
                                view.secondaryText.text = richIpaHelper.toSpannable(primaryColor = R.color.bell_cc_cyan_1)
                                view.secondaryLinkingDecoration.correctness.reset()
                                view.tipText.setText(R.string.bell_listen_to_sample_record)
                            }
                            .doOnComplete {
                                view.tipText.text = null
                            }
                    )
                    // A failed clip is logged and then ends the chain as if it had played, so the
                    // layout is restored and onDone still runs.
                    .doOnError {
                        logger.e("play feedback audio error: $it")
                    }
                    .onErrorComplete()
                    .doOnComplete {
                        // the wrong-answer layout is only restored when another attempt follows
                        if (!animate) {
                            // When the activity is about to finish, the wrong-answer layout is
                            // left as it is and onDone runs at once.
                            onDone()
                            return@doOnComplete
                        }

                        view.tipText.text = null

                        // Both axes of each container take the captured scaleX value.
                        view.primaryTextContainer.scaleX = primaryScaleX
                        view.primaryTextContainer.scaleY = primaryScaleX
                        view.primaryTextContainer.alpha = 1f

                        view.secondaryTextContainer.pivotY = secondaryPivotY
                        view.secondaryTextContainer.scaleX = secondaryScaleX
                        view.secondaryTextContainer.scaleY = secondaryScaleX
                        view.secondaryTextContainer.translationY = 0f

                        view.secondaryText.text = richIpaHelper.toSpannable(primaryColor = R.color.bell_cc_cyan_1)
                        view.secondaryLinkingDecoration.correctness.reset()
                        view.errorTipText.visibility = View.GONE

                        onDone()
                    })
            // Returns Unit so that both branches yield a value.
            Unit
        }
    }

    /**
     * Builds one Completable per clip; the caller concatenates them, so the clips play in list
     * order.
     */
    private fun buildFeedbackAudio(player: CouchPlayer): List<Completable> {

        // Lazy, so the file is only looked up for formats 2 and 3; a missing file is logged but
        // its path is still played.
        val pronounSoundFile by lazy {
            val file = File(data.keyAlphabetAudioPath)
            if (!file.exists()) {
                logger.e("Not found pronoun sound for ${data.keyAlphabet}")
            }
            file
        }

        return (when (data.displayFormat.format) {
            DISPLAY_FORMAT_1 -> {
                // Format 1 explanation audio plays only outside the legacy A/B group. An empty list merges into an
                // immediately completing Completable.
                if (!BellAbTestGate.shouldUseLegacy()) {
                    arrayOf(AssetPlayableSource("linking_cv_feedback_df1.aac"))
                } else {
                    arrayOf<AssetPlayableSource>()
                }
            }
            DISPLAY_FORMAT_2 -> arrayOf(
                    AssetPlayableSource("linking_cv_feedback_df2_1.aac"),
                    PathPlayableSource(pronounSoundFile.absolutePath),
                    AssetPlayableSource("linking_cv_feedback_df2_2.aac")
            )
            DISPLAY_FORMAT_3 -> arrayOf(
                    AssetPlayableSource("linking_cv_feedback_df3.aac"),
                    PathPlayableSource(pronounSoundFile.absolutePath)
            )
            else -> error("unknown display format")
        }).map {
            player.playSingleMediaRx(it)
                    .observeOn(interruptibleScheduler)
        }
    }

    private fun scheduleRetry(not: Boolean = false) {
        // The retry runs as the completion action of an already-completed Completable that is
        // passed through subscribeInterruptible.
        subscribeInterruptible(Completable.complete(), Action {

            val innerTryAgain = {
                view.player.playTryAgainEffect {
                    restartAttempt()
                }
            }

            if (not) {
                innerTryAgain()
            } else {
                // Looks up personalized feedback; a null result goes straight to the try-again
                // effect, otherwise that audio plays first.
                launch(AppDispatchers.main) {
                    // try to fetch audio
                    val activityFeedback = tracker.providePersonalizedFeedback()

                    if (activityFeedback == null) {
                        // just show retry
                        innerTryAgain()
                    } else {
                        // show audio feedback first
                        activityFeedback.playAudioFeedback(LinkingCVActivityTag, view.player) {
                            innerTryAgain()
                        }
                    }
                }
            }
        })
    }

    /**
     * Reverses the search removal done in onBindProcess, then returns to the practice step named
     * by id.
     */
    private fun restartAttempt() {
        wordSearchableInjector.attachSearch(view.primaryText)
        view.jumpBackToPractice(id)
    }


}
