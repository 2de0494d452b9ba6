/*
 * Presents one sentence row of a speaking exercise on top of SentenceHighlightEntity, with a hint
 * that shows only when non-empty, a hidden round image and a result text view that shows a toast
 * when tapped. scoreAndShow disables the result view, writes either the scored sentence or the
 * plain stem, then chains showScore with the report's overall score. observeReady re-enables it
 * after an 800 ms delay, so it is expected to follow scoreAndShow. observeTimeout swaps in
 * htmlText as rendered HTML.
 */
package com.liulishuo.lingodarwin.exercise.sc.sentenceresult

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.formatScoreDetailWithSC
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceHighlightEntity
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

import java.util.concurrent.TimeUnit

import rx.Completable
import rx.Observable

class SentenceResultItem(
        text: String?,
        stemText: String,
        hintText: String?,
        context: Context,
        sentenceViewRoot: View,
        resultTextView: TextView,
        roundImage: RoundImageView?,
        scoreTextView: TextView,
        soundEffectManager: SoundEffectManager,
        hintTextView: TextView
) : SentenceHighlightEntity(text ?: "", stemText, context, sentenceViewRoot, resultTextView, roundImage, scoreTextView, soundEffectManager) {

    /**
     * Held as a property because the constructor parameter is only passed to the superclass and
     * would not be reachable from the methods.
     */
    private val resultView: TextView = resultTextView

    /**
     * Read only by observeTimeout; while null, a timeout leaves the result text unchanged.
     */
    var htmlText: String? = null

    init {
        if (hintText.isNullOrEmpty()) {
            hintTextView.visibility = View.GONE
        } else {
            hintTextView.visibility = View.VISIBLE
            hintTextView.text = hintText
        }

        roundImage?.visibility = View.GONE

        // A disabled view does not deliver clicks, so this toast is silent between scoreAndShow
        // and the end of observeReady.
        resultView.setOnClickListener {
            ToastUtil.showResText(context, ExerciseResources.StringRes.recorder_click_toast)
            BehaviorTracker.reportClick(it)
        }
    }

    fun scoreAndShow(
            text: String,
            resultData: ScoreEntityResultData.LocalResult,
            shouldScore: Boolean,
            isFinal: Boolean
    ): Observable<Boolean> {
        resultView.isEnabled = false

        // Throws ClassCastException at call time, before anything subscribes, if the local report
        // is not a TelisScoreReport.
        val scCoreResult = resultData.localReport as TelisScoreReport
        // showScore below is invoked while this chain is built, so only the work inside its
        // returned Completable is ordered after this text update. It receives -1 when isFinal is
        // true and 101 otherwise.
        return Completable.fromAction {
            if (shouldScore) {
                val scoredText = (resultData.localReport as TelisScoreReport).formatScoreDetailWithSC(text)
                setSentenceText(scoredText)
            } else {
                resetStemText()
            }
        }.andThen(
                showScore(
                        scCoreResult.overall(),
                        if (isFinal) -1 else 101,
                        true
                )
        ).toObservable()
    }

    override fun observeReady(): Observable<Boolean> {
        // The delay runs on the main scheduler so that the view changes happen on the UI thread;
        // the stem reset and stemRestoreCompletable are merged, so they run concurrently rather
        // than in sequence.
        return Observable.timer(800L, TimeUnit.MILLISECONDS, Schedulers2.mainScheduler())
                .toCompletable()
                .andThen(Completable.fromAction { resetStemText() }.mergeWith(stemRestoreCompletable()))
                .doOnCompleted {
                    resultView.isEnabled = true
                }
                .toObservable()
    }

    override fun observeTimeout(): Observable<Boolean> {
        return Completable.fromAction {
            htmlText?.let {
                resultView.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }.toObservable()
    }
}
