/*
 * Presents a speaking question-and-answer exercise on screen. The init block binds the picture,
 * audio text and hint and hides the views. Pausing springs the picture and audio text into view,
 * showSentence reveals the sentence and makes it blink, and showResult colours the sentence once
 * scored. showResult stores the score detail that observeTimeout later reads, so a timeout after a
 * result shows the green coloured sentence; otherwise the timeout only hides the hint. Each signal
 * is a Completable turned into an Observable, which completes without emitting items.
 */
package com.liulishuo.lingodarwin.exercise.sqa.entity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.center.util.fromHtml
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.formatScoreDetailWithSQA
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.sqa.SpeakingQAData
import com.liulishuo.lingodarwin.exercise.sqa.checkResult
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.ui.widget.StretchRoundImageView
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

class SpeakingQAEntityView(
    val context: Context,
    private val data: SpeakingQAData,
    private val imageView: StretchRoundImageView,
    val imageViewRoot: View,
    private val audioTextView: TextView,
    val audioTextViewRoot: View,
    val sentenceTextView: TextView,
    val sentenceRoot: View,
    private val hintTextView: TextView,
    val hintTextViewRoot: View,
    val spaceView: View,
    val soundEffectManager: SoundEffectManager
) : Readiness,
    PlaybackSignals,
    TimeoutSignal {

    /**
     * Null until showResult stores a result, and only observeTimeout reads it.
     */
    private var detail: ScoreEntityResultData? = null

    /**
     * Starting at alpha 0 lets animateInFrom fade each view up to 1, and lets showSentence use
     * alpha > 0 to tell whether the sentence was already revealed. The hint uses GONE so it takes
     * no layout space until setHintVisible(true).
     */
    init {
        imageView.loadImgFromLocal(data.picturePath)
        audioTextView.text = data.audioText
        imageViewRoot.visibility = View.INVISIBLE
        imageViewRoot.alpha = 0f
        audioTextViewRoot.visibility = View.INVISIBLE
        audioTextViewRoot.alpha = 0f
        sentenceRoot.visibility = View.INVISIBLE
        sentenceRoot.alpha = 0f
        hintTextView.text = data.hint
        hintTextViewRoot.visibility = View.GONE
    }

    override fun observePause(): Observable<Boolean> {
        // The picture springs in at once and the audio text 80 ms later. Only the later
        // animation's end action completes the stream, so completion waits for both.
        return Completable.fromEmitter { emitter ->
            animateInFrom(imageViewRoot, 0)
            animateInFrom(audioTextViewRoot, 80) {
                emitter.onCompleted()
            }
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun observeReady(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun observeTimeout(): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            if (detail != null) {
                // The stored detail must be a LocalResult whose localReport is a TelisScoreReport,
                // the same shape showResult expects.
                val report = (detail as ScoreEntityResultData.LocalResult).localReport as TelisScoreReport
                // The correctness flag comes from report.checkResult() here, not from the isRight
                // that showResult received.
                val sentence = report.formatScoreDetailWithSQA(report.checkResult()).fromHtml().toString()
                // A fixed score of 100 is passed for the whole sentence, and the markup that comes
                // back is parsed into styled text.
                sentenceTextView.text = ScorerReportUtil
                    .colorWordByScore(sentence, 100f)
                    .fromHtml()
                sentenceTextView.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.correct_green,
                        null
                    )
                )
            }
            hintTextViewRoot.visibility = View.GONE
            emitter.onCompleted()
        }.delay(1000, TimeUnit.MILLISECONDS, Schedulers2.main()).toObservable()
    }

    fun showResult(detail: ScoreEntityResultData, isRight: Boolean): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            this.detail = detail
            if (isRight) {
                soundEffectManager.play(1)
                hintTextViewRoot.visibility = View.GONE
                val sentence = ((detail as ScoreEntityResultData.LocalResult).localReport as TelisScoreReport)
                    .formatScoreDetailWithSQA(isRight).fromHtml().toString()
                sentenceTextView.text = ScorerReportUtil
                    .colorWordByScore(sentence, 100f)
                    .fromHtml()
                sentenceTextView.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.correct_green,
                        null
                    )
                )
                // The correct path completes at once. The incorrect path completes only when
                // animateIncorrect runs its end runnable.
                emitter.onCompleted()
            } else {
                soundEffectManager.play(2)
                // The incorrect path keeps the existing sentence text and hint and only turns the
                // text gray.
                sentenceTextView.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.gray_middle,
                        null
                    )
                )
                AnimHelper.animateIncorrect(sentenceRoot, AnimHelper.getSpringSystem(), Runnable {
                    emitter.onCompleted()
                })
            }

        }.toObservable()
    }

    fun setHintVisible(visible: Boolean): Completable = Completable.fromAction {
        hintTextViewRoot.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Built once, for the first target view, and then reused by every later startBlink.
     */
    private var blinkAnimator: ObjectAnimator? = null
    fun showSentence() {
        // While blinking, alpha stays between 0.5 and 1, so repeated calls take this branch and
        // only restart the blink.
        if (sentenceRoot.alpha > 0f) {
            startBlink(sentenceRoot)
        } else {
            // The first reveal waits 160 ms. Then it removes spaceView from the layout before
            // blinking starts.
            animateInFrom(sentenceRoot, 160) {
                spaceView.visibility = View.GONE
                startBlink(sentenceRoot)
            }
        }
    }

    fun stopSentenceBlink() {
        stopBlink(sentenceRoot)
    }

    // Slides the view up from below its final position while fading it in.
    private fun animateInFrom(titleView: View, offset: Int, endAction: (() -> Unit)? = null) {
        // The spring starts below the final spot by height / 0.66. For top 100 and height 66 it
        // starts at y 200 and settles at 100.
        SpringAnimator2.create(AnimHelper.getSpringSystem())
            .setBase(
                titleView.left.toFloat(),
                titleView.top + titleView.height / 0.66f
            )
            .setTarget(
                titleView.left.toFloat(),
                titleView.top.toFloat()
            )
            .setDelay(offset)
            .setTargets(titleView)
            .setEndAction(endAction?.let { Runnable(it) })
            .setSpringConfig(500, 80, 0.0)
            .animateIn()

        // This spring runs from 0 to 1 with the same delay. Its start action sets VISIBLE, so the
        // view stays hidden during the delay.
        SpringAnimator.create(AnimHelper.getSpringSystem())
            .setTargets(titleView)
            .setDelay(offset)
            .setSpringConfig(500, 45, 0.0)
            .setStartAction {
                titleView.visibility = View.VISIBLE
            }
            .setCurrentValue(0f)
            .animateTo(1.0)
    }

    private fun startBlink(targetView: View) {
        if (blinkAnimator == null) {
            // Alpha goes from 1.0 to 0.5 over 800 ms, reverses, and repeats forever, so one full
            // cycle takes 1600 ms.
            blinkAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1.0f, .5f)
                .apply {
                    duration = 800
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                }
        }
        blinkAnimator?.start()
    }

    private fun stopBlink(targetView: View) {
        blinkAnimator?.cancel()
        // Cancelling leaves alpha wherever the blink stopped. Setting it back to 1 shows the
        // sentence fully.
        targetView.alpha = 1f
    }
}
