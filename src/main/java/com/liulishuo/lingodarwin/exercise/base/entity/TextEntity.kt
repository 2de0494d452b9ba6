/*
 * Binds text to a TextView that stays transparent until a pause signal fades it in, while empty
 * text hides the view entirely.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Completable
import rx.Observable

/**
 * 显示一段文字
 */
class TextEntity(text: String?, private val entityView: TextView) : PlaybackSignals {

    /**
     * Null or empty text makes the view GONE, so observePause later skips the animation for it.
     */
    init {
        entityView.text = text
        entityView.alpha = 0f
        entityView.visibility = if (text == null || text.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun observePause(): Observable<Boolean> {
        // The animation starts on subscription, and the stream completes when it finishes. A view
        // that is not VISIBLE completes at once.
        return Completable.fromEmitter { emitter ->
            if (entityView.visibility == View.VISIBLE) {
                AnimHelper.animateShow(entityView, AnimHelper.getSpringSystem(), Runnable { emitter.onCompleted() })
            } else {
                emitter.onCompleted()
            }
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        // Resuming needs no work, so true is emitted immediately.
        return Observable.just(true)
    }
}
