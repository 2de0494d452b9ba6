/*
 * Controls the passage screen's visibility and the finish button. init fills in the passage text
 * and hides the main layout. observePause reveals the layout with a fade-in, emitting true and
 * completing only when the animation ends. observeResume emits true at once. The finish button's
 * click handler is supplied from outside through setFinishListener.
 */
package com.liulishuo.lingodarwin.exercise.present.reading.entity

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackController
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.exercise.present.reading.PresentReadingData
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Observable

class PresentReadingEntity(data: PresentReadingData,
                           private val mainLayout: ScrollView,
                           passageTv: TextView,
                           private val finishReadingBtn: View) : PlaybackController,
    PlaybackSignals {

    override fun observePause(): Observable<Boolean> {
        // Each subscription runs the reveal again, and the single emission comes from the
        // fade-in's end callback.
        return Observable.unsafeCreate<Boolean> { subscriber ->
            subscriber.onStart()
            mainLayout.alpha = 0.toFloat()
            mainLayout.visibility = View.VISIBLE
            AnimHelper.fadeIn(mainLayout, AnimHelper.getSpringSystem(),
                    Runnable {
                        subscriber.onNext(true)
                        subscriber.onCompleted()
                    })
        }
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.just(true)
    }

    fun setFinishListener(block: View.OnClickListener) {
        finishReadingBtn.setOnClickListener(block)
    }

    init {
        passageTv.text = data.passage
        // INVISIBLE hides the scroll view until observePause reveals it, while still keeping its
        // space in the layout.
        mainLayout.visibility = View.INVISIBLE
    }
}
