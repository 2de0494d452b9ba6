/*
 * Drives the result step of a loss-of-plosion exercise: it decodes the fragment's last recording
 * off the main thread, then on the main thread saves the score when the recording is valid and
 * branches on correctness. A correct answer turns the halo to success, colours the IPA green and
 * plays the correct sound, then doRetry asks CommonPersonalizedFeedback for feedback before
 * finishing. A wrong answer runs a 500 ms animation alongside the wrong sound, marks the missed
 * sound in red, and plays the user's recording and then the sample. After that, finishWithResult
 * either sends the user back to the presentation or ends with feedback. attemptCount is shared
 * across these paths and counts only valid wrong attempts.
 */
package com.liulishuo.engzo.bell.business.process.activity.lossofplosion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.fragment.LossOfPlosionFragment
import com.liulishuo.engzo.bell.business.logging.LossOfPlosionTag
import com.liulishuo.engzo.bell.business.model.activitydata.LossOfPlosionData
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.model.score.LossOfPlosionScore
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import io.reactivex.Completable
import io.reactivex.functions.Action
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The data supplies the texts, audio path and the identifiers handed to the feedback recorder; id
 * defaults to the class name.
 */
class LossOfPlosionResultProcess(private val data: LossOfPlosionData,
                                 private val fragment: LossOfPlosionFragment,
                                 override val id: String = "LossOfPlosionResultProcess") :
        BaseProcess2<LossOfPlosionData>(data) {

    companion object

    /** Whether the recording's score says the loss of plosion was right; a score that fails to decode is wrong. */
    private fun RecordResult2.isCorrect(): Boolean = try {
        // A null decode result falls through the elvis operator to false.
        JsonHelper.gson.fromJson(dataInJson, LossOfPlosionScore::class.java)?.isCorrect ?: false
    } catch (e: Throwable) {
        // Any Throwable, not only a parse error, is logged and mapped to false, so a bad payload
        // sends the flow down the wrong-answer path instead of stopping it.
        LossOfPlosionTag.logThrowable(e, "failed to decode data to ${LossOfPlosionScore::class.java}")
        false
    }

    /**
     * Built once per process from the activity's identifiers; doRetry asks it for feedback at the
     * end of both the correct path and the last allowed wrong attempt.
     */
    private val activityRecorder = CommonPersonalizedFeedback(data.lessonId, data.activityId,
            data.activityType, data.segmentType, fragment.ums, LossOfPlosionTag)

    override fun onBindProcess()
    {
        // Clears the previous prompt and detaches word lookup from the words view while the result
        // plays; resetViews attaches it again.
        fragment.requireView().findViewById<TextView>(R.id.tip).text = null
        wordSearchableInjector.removeSearch(fragment.requireView().findViewById<TextView>(R.id.words))
        // Failures in this coroutine go to the handler built from LossOfPlosionTag.
        launch(LossOfPlosionTag.errorHandler() + AppDispatchers.io) {
            // The recording is evaluated off the main thread, the UI is updated on it
            val rawResult = fragment.lastRecordResult
            val isCorrect = rawResult.isCorrect()
            withContext(AppDispatchers.main) {
                // An invalid recording still gets feedback below but saves no score.
                if (rawResult.valid())
                {
                    // saveGeneralResult runs before the state change, so the score is recorded before
                    // the correct sound or feedback begins.
                    saveGeneralResult(isCorrect, rawResult.generalScore)
                }
                // A correct answer skips the wrong-answer sequence and never changes attemptCount.
                if (isCorrect) {
                    showCorrectState()
                } else {
                    playResultFeedback(rawResult.playbackAudioPath, rawResult.valid())
                }
            }
        }
    }

    /**
     * Raised only in finishWithResult and never reset by resetAndNext, so it carries across
     * returns to the presentation within this process.
     */
    private var attemptCount = 0

    /**
     * Ends the process: a null feedback result completes at once, otherwise the feedback audio
     * plays through the fragment's player and completion happens in its callback.
     */
    private fun doRetry() {
        launch(AppDispatchers.main) {
            val result = activityRecorder.providePersonalizedFeedback()
            if (result == null) {
                completeWithoutResult()
            } else {
                result.playAudioFeedback(LossOfPlosionTag,
                        fragment.player) { completeWithoutResult() }
            }
        }
    }

    /**
     * Views return to their presentation look before the fragment jumps back, so the next
     * recording starts from a clean screen.
     */
    private fun resetAndNext()
    {
        resetViews()
        fragment.jumpBackToPresentation()
    }

    /**
     * With the limit of 2, the first valid wrong attempt raises attemptCount to 1 and goes back
     * for another try; the second raises it to 2 and ends through doRetry. Invalid recordings
     * never raise it, so they always go back.
     */
    private fun isRetryAllowed(): Boolean {
        return attemptCount < 2
    }

    private fun showCorrectState() {
        fragment.halo?.state = BellHalo.HaloState.createSuccessState()
        // Greens every loss-of-plosion range in the IPA, replacing any earlier colouring.
        highlightIpa(data.richIpa, LossOfPlosionSpanBuilder.instance::greenSpan)
        // doRetry runs only after the correct effect ends, so the feedback audio does not overlap
        // it.
        fragment.player.playCorrectEffect { doRetry() }
    }

    /**
     * Animates from the view's current size in pixels to toSize converted from sp; with a scaled
     * density of 2, toSize 24 ends at 48 px. The listener applies each value in pixels because
     * textSize is already in pixels.
     */
    private fun createTextSizeAnimator(view: TextView, toSize: Float): ValueAnimator {
        var animator = ObjectAnimator.ofFloat(view.textSize, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, toSize, fragment.resources.displayMetrics))
        animator.addUpdateListener {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.animatedValue as Float)
        }
        return animator
    }

    /**
     * audioPath is the user's recording; resultValid decides whether the error tip shows and is
     * passed on to finishWithResult.
     */
    private fun playResultFeedback(audioPath: String,
                                   resultValid: Boolean) {
        // The feedback animation and the wrong sound run together, then the user's recording and the sample play in turn
        subscribeInterruptibleQuietly(
                Completable.mergeArray(
                        Completable.create { emitter ->
                            val set = AnimatorSet()
                            // Brings the IPA to full opacity and the words to half, shrinks the
                            // words to 24 sp and grows the IPA to 40 sp; resetViews restores 40 sp
                            // and 18 sp.
                            set.playTogether(
                                    ObjectAnimator.ofFloat(fragment.requireView().findViewById<TextView>(R.id.ipa), View.ALPHA, 1f),
                                    ObjectAnimator.ofFloat(fragment.requireView().findViewById<TextView>(R.id.words), View.ALPHA, 0.5f),
                                    createTextSizeAnimator(fragment.requireView().findViewById(R.id.words), 24f),
                                    createTextSizeAnimator(fragment.requireView().findViewById(R.id.ipa), 40f))
                            // The halo fails as the animation begins, and this Completable
                            // completes when it ends, so mergeArray moves on only once both the
                            // animation and the wrong sound are done.
                            set.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animator: Animator?) {
                                    fragment.halo?.state = BellHalo.HaloState.createFailedState()
                                }

                                override fun onAnimationEnd(animator: Animator?) {
                                    emitter.onComplete()
                                }
                            })
                            set.duration = 500
                            val cancelAnimation = { set.cancel() }
                            // Disposing the chain cancels the animator set.
                            emitter.setCancellable(cancelAnimation)
                            set.start()
                        }
                                .doOnSubscribe {
                                    // doOnSubscribe runs before the animation starts, so the plain
                                    // words, error tip, red IPA and slashes are in place while it
                                    // runs.
                                    fragment.requireView().findViewById<TextView>(R.id.words).text =
                                            RichTextParser.parse(data.richText).text
                                    val parsed = RichTextParser.parse(data.richIpa)
                                    // Only the first loss-of-plosion range names the error sound;
                                    // first() throws if the parsed IPA has no range.
                                    val errorSoundSection = (parsed.lossOfPlosionPositions).first()
                                    // For IPA text "abcd" with a first range of (1, 3), errorSound
                                    // is "bc", the end index being exclusive.
                                    val errorSound = (parsed.text as String).substring(errorSoundSection.first,
                                            errorSoundSection.second)
                                    // An invalid recording skips the error tip and leaves the
                                    // error view as it was.
                                    if (resultValid)
                                    {
                                        val errorTip = fragment.getString(R.string.bell_loss_of_plosion_error_tip,
                                                errorSound)
                                        // The colour span covers the whole of the first
                                        // occurrence of errorSound in the tip; if the sound is
                                        // absent, indexOf gives -1 and setSpan rejects the range.
                                        val indexOfSound = errorTip.indexOf(errorSound)
                                        fragment.requireView().findViewById<TextView>(R.id.error).let {
                                            val spannableString = SpannableString(errorTip)
                                            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), R.color.bell_red)),
                                                    indexOfSound, indexOfSound + errorSound.length,
                                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                            it.text = spannableString
                                            it.visibility = View.VISIBLE
                                        }
                                    }
                                    // Every range turns red, while the tip above names only the
                                    // first.
                                    highlightIpa(data.richIpa,
                                            LossOfPlosionSpanBuilder.instance::redSpan)
                                    // The slashes stay visible until resetViews hides them.
                                    fragment.requireView().findViewById<View>(R.id.leftSlash).visibility = View.VISIBLE
                                    fragment.requireView().findViewById<View>(R.id.rightSlash).visibility = View.VISIBLE
                                }
                                .observeOn(interruptibleScheduler),
                        fragment.player.playSoundEffectRx("wrong.aac").observeOn(interruptibleScheduler))
                        .andThen(fragment.player.playSingleMediaRx(
                                PathPlayableSource(audioPath, "LossOfPlosionUser")))
                        .observeOn(interruptibleScheduler)
                        .andThen(fragment.player.playSingleMediaRx(
                                PathPlayableSource(data.audioPath, "LossOfPlosionSample"))
                                .doOnSubscribe {
                                    // Runs as the sample starts, after the user's recording has
                                    // played: the tip switches to the listen prompt and the IPA
                                    // turns cyan.
                                    fragment.requireView().findViewById<TextView>(R.id.tip)
                                            .setText(R.string.bell_listen_to_sample_record)
                                    highlightIpa(data.richIpa,
                                            LossOfPlosionSpanBuilder.instance::cyanSpan)
                                })
                        .observeOn(interruptibleScheduler)
                        .doOnComplete(Action {
                            // Reached only when the animation, the wrong sound, the user's
                            // recording and the sample have all completed.
                            finishWithResult(resultValid)
                        }))
    }

    /**
     * Undoes what onBindProcess and playResultFeedback changed: tip text, alpha and sizes, halo,
     * slashes, the error view and word lookup.
     */
    private fun resetViews() {
        fragment.requireView().findViewById<TextView>(R.id.tip).text = null
        fragment.requireView().findViewById<TextView>(R.id.words).alpha = 1f
        fragment.requireView().findViewById<TextView>(R.id.ipa).alpha = 0.5f
        fragment.requireView().findViewById<TextView>(R.id.words).setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
        fragment.requireView().findViewById<TextView>(R.id.ipa).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        fragment.halo?.state = BellHalo.HaloState.createIdleState()
        fragment.requireView().findViewById<View>(R.id.leftSlash).visibility = View.GONE
        fragment.requireView().findViewById<View>(R.id.rightSlash).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.error).visibility = View.INVISIBLE
        wordSearchableInjector.attachSearch(fragment.requireView().findViewById<TextView>(R.id.words))
    }

    /**
     * Each highlighted range gets its own span from spanPart, and the IPA text is replaced each
     * time, so earlier highlights are dropped.
     */
    private fun highlightIpa(text: String, spanPart: () -> Any)
    {
        // The parsed ranges are start and exclusive-end indexes into the plain text, which are the
        // bounds setSpan expects.
        val ipaText = RichTextParser.parse(text)
        fragment.requireView().findViewById<TextView>(R.id.ipa).text = SpannableStringBuilder(
                ipaText.text).apply {
            ipaText.lossOfPlosionPositions.forEach {
                // spanPart is called for each range because a span object can sit at only one
                // place in a Spannable, and setting it again would move it.
                setSpan(spanPart(), it.first, it.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * The count rises before the limit check, so the attempt just heard counts toward the limit.
     */
    private fun finishWithResult(resultValid: Boolean)
    {
        // Wrapping the step in an already complete Completable runs it through
        // subscribeInterruptible like the other steps.
        subscribeInterruptible(Completable.complete(),
                Action {
                    if (resultValid) {
                        attemptCount++
                    }
                    if (isRetryAllowed()) {
                        resetAndNext()
                    } else {
                        doRetry()
                    }
                })
    }

    /**
     * Both outcomes of doRetry end here, and finish is called with no result.
     */
    private fun completeWithoutResult()
    {
        subscribeInterruptible(Completable.complete(),
                Action { finish() })
    }
}
