/*
 * Shows a sentence, a stem text and a score as a transition built on PictureSentenceEntity.
 * Entering and exiting the transition both pass the given string to showSentence, through open
 * hooks that a subclass can override separately. applyScoreResult either animates the sentence,
 * picture and score in sequence or, without a picture, sets the highlighted text and then shows
 * the score.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.ui.widget.RoundImageView
import rx.Completable
import rx.Observable

open class SentenceHighlightEntity(sentence: String?, private val stemText: String, context: Context, sentenceViewRoot: View, private val resultTextView: TextView, view: RoundImageView?, scoreTextView: TextView, soundEffectManager: SoundEffectManager) : PictureSentenceEntity(sentence ?: "", context, sentenceViewRoot, resultTextView, view, scoreTextView, soundEffectManager), Transition2<String> {

    init {
        // The stem text fills the result view before any result is shown, and resetStemText
        // restores it.
        resultTextView.text = stemText
    }

    override fun observeEnter(t: String): Observable<Boolean> {
        return highlightSentenceResult(t)
    }

    override fun observeExit(t: String): Observable<Boolean> {
        return highlightTextResult(t)
    }

    open fun highlightSentenceResult(result: String): Observable<Boolean> {
        return showSentence(result).toObservable()
    }

    open fun highlightTextResult(result: String): Observable<Boolean> {
        return showSentence(result).toObservable()
    }

    /**
     * Slides the sentence view up and hides the result text, leaving the score as it is.
     */
    fun hideResult(): Completable = hidePicture().andThen(hideSentence())

    fun resetStemText() {
        resultTextView.text = stemText
    }

    fun applyScoreResult(resultData: ScoreEntityResultData.OldScorerResultData,
                         withPicture: Boolean, scorableSentence: ScorableSentence,
                         highlightSentence: Boolean): Observable<Boolean> {
        // A missing report or overall score is shown as 0.
        val score = resultData.engzoReport?.overall ?: 0F
        return if (withPicture) {
            // With a picture, the sentence is first highlighted or hidden, and then the picture
            // and the score follow in that order.
            val before = if (highlightSentence) {
                showSentence(ScorerReportUtil.highlightSentence(scorableSentence, resultData.engzoReport))
            } else {
                hideSentence()
            }

            before
                    .andThen(showPictureWithText())
                    .andThen(showScore(score, 70, true))
                    .toObservable()
        } else {
            // fromAction waits until subscription to set the text, so the text is always set
            // before the score animation starts.
            Completable.fromAction {
                setSentenceText(ScorerReportUtil.highlightSentence(scorableSentence, resultData.engzoReport))
            }
                    .andThen(showScore(score, 70, true))
                    .toObservable()
        }

    }
}
