package com.liulishuo.lingodarwin.exercise.oralreading.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceHighlightEntity
import com.liulishuo.ui.widget.RoundImageView
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

/**
 * A null picturePath reaches the superclass as an empty string.
 */
class OralSentenceView(
    picturePath: String?,
    stemText: String,
    context: Context,
    sentenceViewRoot: View,
    resultTextView: TextView,
    pictureView: RoundImageView?,
    scoreTextView: TextView,
    soundEffectManager: SoundEffectManager
) : SentenceHighlightEntity(
    picturePath ?: "",
    stemText, context, sentenceViewRoot, resultTextView, pictureView,scoreTextView, soundEffectManager
) {

    override fun observeReady(): Observable<Boolean> {
        // Waits 800 ms on the main scheduler, then resets the stem text and plays the result
        // with hiding the score, picture and sentence, as mergeWith subscribes to both at once; the Observable only completes and
        // emits no item.
        return Observable.timer(800, TimeUnit.MILLISECONDS, Schedulers2.mainScheduler())
            .toCompletable()
            .andThen(Completable.fromAction { resetStemText() }.mergeWith(hideScore().mergeWith(hidePicture().andThen(hideSentence()))))
            .toObservable()
    }

    /**
     * Shows the formatted sentence first, then the score; the threshold here must stay equal to
     * the one in isPassing.
     */
    fun submitSentence(formattedSentence: String, score: Float): Observable<Boolean> {
        // 70 is the passing score
        return showSentence(formattedSentence)
            .andThen(showScore(score, 70, true)).toObservable()
    }
}
