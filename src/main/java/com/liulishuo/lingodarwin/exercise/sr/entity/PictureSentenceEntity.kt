/*
 * Sentence-highlight entity for sentence repetition. It passes every constructor argument
 * unchanged to SentenceHighlightEntity and alters only observePause, so pausing runs showPicture2.
 */
package com.liulishuo.lingodarwin.exercise.sr.entity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceHighlightEntity
import com.liulishuo.ui.widget.RoundImageView
import rx.Observable

class PictureSentenceEntity(
        sentenceId: String?,
        stemText: String,
        context: Context,
        sentenceViewRoot: View,
        resultTextView: TextView,
        imageView: RoundImageView?,
        scoreTextView: TextView,
        soundEffectManager: SoundEffectManager
) : SentenceHighlightEntity(sentenceId, stemText, context, sentenceViewRoot, resultTextView,
        imageView, scoreTextView, soundEffectManager) {

    /**
     * The Completable from showPicture2 becomes an Observable that emits no items and only
     * completes.
     */
    override fun observePause(): Observable<Boolean> = showPicture2().toObservable()
}
