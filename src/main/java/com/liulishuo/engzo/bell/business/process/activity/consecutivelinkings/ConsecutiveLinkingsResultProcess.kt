/*
 * Shows the outcome of one consecutive-linkings recording and decides what follows. onBindProcess
 * reads the fragment's last recording; without one it goes straight to try-again feedback.
 * Otherwise showResult decodes the score JSON on the io dispatcher, uploads and saves valid
 * results, and hands off to renderLinkings, which draws per-linking correctness and plays audio.
 * When rendering ends, the process finishes, returns to practice, or shows the recorder's
 * low-score retry and skip choices. Word search on the primary text is removed on bind and put
 * back only in playAndAdvance, the one place that jumps back to practice.
 */
package com.liulishuo.engzo.bell.business.process.activity.consecutivelinkings

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings.ConsecutiveLinkingsFragment
import com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings.ConsecutiveLinkingsLogger
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.toCompletable
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.common.playRandomCorrectFeedback
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.model.activitydata.ConsecutiveLinkingsData
import com.liulishuo.engzo.bell.business.model.score.ConsecutiveLinkingsScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsecutiveLinkingsResultProcess(
    private val consecutiveData: ConsecutiveLinkingsData,
    private val view: ConsecutiveLinkingsFragment
) : BaseProcess2<ConsecutiveLinkingsData>(consecutiveData) {

    /**
     * Read through the getter on every access, so it follows whatever
     * ConsecutiveLinkingsLogger.instance holds at that moment.
     */
    private val logger get() = ConsecutiveLinkingsLogger.instance
    /**
     * Counts valid recordings seen by this process instance; once it passes 1 the activity
     * finishes even after a wrong answer.
     */
    private var attemptCount = 0

    override val id = "ConsecutiveLinkingsResultProcess"

    /**
     * Parsed once from the activity's rich IPA and reused to rebuild the secondary text with
     * different colors in each rendering state.
     */
    private val richIpaFormatter = RichTextParser.parse(consecutiveData.richIpa)

    /**
     * Fed with the correctness, attempt count and request id of each valid result, and later asked
     * for personalized feedback to play before try-again.
     */
    private val resultUploader = CommonPersonalizedFeedback(
        consecutiveData.lessonId,
        consecutiveData.activityId,
        consecutiveData.activityType,
        consecutiveData.segmentType,
        view.ums,
        logger
    )

    override fun onBindProcess() {
        // Search stays off while the result is shown and is reattached in playAndAdvance before
        // practice resumes.
        wordSearchableInjector.removeSearch(view.primaryText)

        val result = view.userAnswerRecord
        // A missing recording is not an attempt: attemptCount is unchanged and the user gets
        // try-again feedback and goes back to practice.
        if (result == null) {
            logger.d("no result, just try again")
            completeWithoutResult()
        } else {
            // Invalid recordings are still rendered, but do not count toward the attempt limit.
            if (result.valid()) {
                attemptCount++
            }
            // showResult switches between the io and main dispatchers itself; exceptions go to the
            // logger's error handler.
            launch(logger.errorHandler() + AppDispatchers.io) {
                showResult(result)
            }
        }
    }

    private fun playAndAdvance() {
        wordSearchableInjector.attachSearch(view.primaryText)
        view.jumpBackToPractice(id)
    }

    /**
     * Draws correctness and plays audio, then calls onDone. With hideResult set, the wrong-answer
     * path restores the original layout and clears the marks before onDone, so practice resumes
     * from a clean view.
     */
    private fun renderLinkings(
        rightFeedback: Boolean,
        linkings: List<ConsecutiveLinkingsScore.Linking>,
        text: String,
        hideResult: Boolean,
        onDone: () -> Unit
    ) {
        val view = view
        // Keys are positions in the sorted list, e.g. correctness [true, false] gives {0: true, 1:
        // false}.
        val byIndex = linkings.withIndex().associate { it.index to it.value.isCorrect }
        if (rightFeedback) {
            view.halo?.state = BellHalo.HaloState.createSuccessState()
            view.primaryLinkingDecoration.correctness.setStates(byIndex)
            view.secondaryText.text = richIpaFormatter.toSpannable(primaryColor = BellResources.ColorRes2.bell_jade)
            view.secondaryLinkingDecoration.correctness.setStates(byIndex)
            view.secondaryLinkingDecoration.alpha = 1f
            view.player.playRandomCorrectFeedback(onDone)
        } else {
            // Only scaleX is saved; the restore below writes it back to both scaleX and scaleY.
            val primaryTextOriginalScale = view.primaryTextContainer.scaleX
            val secondaryTextOriginalScale = view.secondaryTextContainer.scaleX
            val colorCorrect = ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.bell_jade)
            val colorIncorrect = ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.bell_red)

            // Each linking is jade if correct and red otherwise, in the same sorted order as
            // byIndex.
            view.secondaryText.text = richIpaFormatter.toSpannable(
                linkingColors = linkings.map { if (it.isCorrect) colorCorrect else colorIncorrect }
            )
            // Deferred so the AnimatorSet is built and started only on subscription, at the same
            // moment doOnSubscribe sets the failed halo and marks. The primary text shrinks to 0.6
            // and fades to half while the secondary grows to full size.
            val animation = Completable.defer {
                val set = AnimatorSet()
                set.playTogether(
                    ObjectAnimator.ofFloat(view.primaryTextContainer, View.SCALE_X, 0.6f),
                    ObjectAnimator.ofFloat(view.primaryTextContainer, View.SCALE_Y, 0.6f),
                    ObjectAnimator.ofFloat(view.primaryTextContainer, View.ALPHA, 0.5f),
                    ObjectAnimator.ofFloat(view.secondaryTextContainer, View.SCALE_X, 1f),
                    ObjectAnimator.ofFloat(view.secondaryTextContainer, View.SCALE_Y, 1f)
                )
                set.toCompletable()
            }.doOnSubscribe {
                view.halo?.state = BellHalo.HaloState.createFailedState()
                view.secondaryLinkingDecoration.correctness.setStates(byIndex)
            }
                .observeOn(interruptibleScheduler)
                .andThen(view.player.playSoundEffectRx("wrong.aac"))
                .observeOn(interruptibleScheduler)
                .andThen(view.player.playSingleMediaRx(PathPlayableSource(text)))
                .observeOn(interruptibleScheduler)
                .andThen(
                    view.player.playSingleMediaRx(PathPlayableSource(consecutiveData.audioPath))
                        .doOnSubscribe {
                            // Before the sample plays, the colors and marks are cleared and a
                            // listen tip is shown; the tip is cleared once the sample ends.
                            view.secondaryText.text = richIpaFormatter.toSpannable()
                            view.secondaryLinkingDecoration.correctness.reset()
                            view.tipText.setText(BellResources.BellStrings.bell_listen_to_sample_record)
                        }
                        .doOnComplete(Action {
                            view.tipText.text = null
                        })
                )
                .doOnComplete(Action {
                    // When the activity is about to finish, the shrunk and faded layout is left in
                    // place; otherwise scale, alpha, text and marks are put back first.
                    if (!hideResult) {
                        onDone()
                    } else {
                        view.tipText.text = null
                        view.primaryTextContainer.run {
                            scaleX = primaryTextOriginalScale
                            scaleY = primaryTextOriginalScale
                            alpha = 1f
                        }
                        view.secondaryTextContainer.run {
                            scaleX = secondaryTextOriginalScale
                            scaleY = secondaryTextOriginalScale
                        }
                        view.secondaryText.text = richIpaFormatter.toSpannable()
                        view.secondaryLinkingDecoration.correctness.reset()
                        onDone()
                    }
                })
            animation.subscribeInterruptible()
        }
    }

    /**
     * Used both when there is no recording and after a valid wrong attempt that does not finish:
     * plays personalized feedback if the uploader has any, then the try-again effect, then returns
     * to practice.
     */
    private fun completeWithoutResult() {
        subscribeInterruptible(
            Completable.complete(),
            Action {
                // providePersonalizedFeedback suspends, so it runs in a coroutine on the main
                // dispatcher, where the player is also driven.
                launch(AppDispatchers.main) {
                    val feedback = resultUploader.providePersonalizedFeedback()
                    if (feedback == null) {
                        view.player.playTryAgainEffect {
                            playAndAdvance()
                        }
                    } else {
                        feedback.playAudioFeedback(
                            logger,
                            view.player
                        ) {
                            view.player.playTryAgainEffect {
                                playAndAdvance()
                            }
                        }
                    }
                }
            }
        )
    }

    private suspend fun showResult(result: RecordResult2) {
        // A decode failure is logged and yields no linkings, which makes allCorrect false, so an
        // unreadable score never counts as right.
        val (linkings, allCorrect) = withContext(AppDispatchers.io) {
            val data = try {
                JsonHelper.gson.fromJson(result.dataInJson, ConsecutiveLinkingsScore::class.java)
            } catch (err: Throwable) {
                BellLogger.error("BellProcessResult", err, "failed to decode data to ${ConsecutiveLinkingsScore::class.java}")
                null
            }
            val linkings = data?.linkings?.sortedBy { it.startPosition } ?: emptyList()
            // allCorrect needs at least one linking and every one correct; an empty list gives
            // false.
            linkings to (linkings.isNotEmpty() && linkings.all { it.isCorrect })
        }
        var rightFeedback = allCorrect

        if (result.valid()) {
            val requestId = result.requestId
            // Only valid results are uploaded and saved, using correctness before the validity
            // check below is applied.
            resultUploader.mayNeedRequestPersonalizedFeedback(rightFeedback, attemptCount, requestId)
            saveGeneralResult(rightFeedback, result.generalScore)
        }

        // An invalid result is never shown as right, even if all its linkings were correct.
        rightFeedback = rightFeedback && result.valid()

        withContext(AppDispatchers.main) {
            // finish after a right answer or once more than one valid attempt was made
            val shouldFinish = attemptCount > 1 || rightFeedback

            // hideResult is the inverse of shouldFinish, so the layout is restored only when the
            // user will practice again.
            renderLinkings(rightFeedback, linkings, result.playbackAudioPath, !shouldFinish) {
                // Checked first, so an invalid result always gets the retry or skip choice, even
                // when a second valid attempt already made shouldFinish true.
                if (!result.valid()) {
                    val view = view.recorderView
                    view.showLowScore()
                    // Retry returns to practice and skip finishes the activity; both reset the
                    // recorder view first.
                    view.setClickRetryViewListener {
                        view.reset()
                        playAndAdvance()
                    }
                    view.setClickSkipViewListener {
                        view.reset()
                        finish()
                    }
                } else if (shouldFinish) {
                    // Example: a first valid wrong attempt leaves attemptCount at 1 and
                    // rightFeedback false, so it takes the else branch; a second valid attempt
                    // seen by this process makes attemptCount 2 and finishes here after 500 ms on
                    // the main scheduler.
                    subscribeInterruptible(
                        Completable.timer(500L, TimeUnit.MILLISECONDS).observeOn(DWSchedulers2.main()),
                        Action { finish() }
                    )
                } else {
                    completeWithoutResult()
                }
            }
        }
    }
}
