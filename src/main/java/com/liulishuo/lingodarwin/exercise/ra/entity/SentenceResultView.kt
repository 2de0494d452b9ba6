/*
 * Shows and later clears a spoken sentence's score on top of SentenceHighlightEntity. showResult
 * sets the sentence text, then runs showScore with the report's overall score. observeReady waits
 * 800 ms on the main thread, then restores the stem text and hides the score together. Both return
 * Observables that agents chain.
 */
package com.liulishuo.lingodarwin.exercise.ra.entity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceHighlightEntity
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

/**
 * A null sentence reaches the base class as an empty string.
 */
class SentenceResultView(sentence: String?, stemText: String, context: Context, sentenceViewRoot: View, resultTextView: TextView, scoreWrapper: RoundImageView?, scoreTextView: TextView, soundEffectManager: SoundEffectManager) : SentenceHighlightEntity(sentence ?: "", stemText, context, sentenceViewRoot, resultTextView, scoreWrapper, scoreTextView, soundEffectManager) {
    fun showResult(resultData: ScoreEntityResultData.OldScorerResultData, formattedSentence: String, showFormattedSentence: Boolean): Observable<Boolean> {
        return Completable.fromAction {
            // showScore is built as soon as showResult is called, but andThen subscribes to it
            // only after this text update finishes; a missing engzoReport gives a score of 0f.
            if (showFormattedSentence) setSentenceText(formattedSentence) else resetStemText()
        }
                .andThen(showScore(resultData.engzoReport?.overall ?: 0f, 70, true))
                .toObservable()
    }

    override fun observeReady(): Observable<Boolean> {
        return Observable.timer(800, TimeUnit.MILLISECONDS, Schedulers2.mainThread())
                .toCompletable()
                .andThen(Completable.fromAction { resetStemText() }
                        .mergeWith(hideScore()))
                .toObservable()
    }
}
