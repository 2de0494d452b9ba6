/*
 * Slides the question group view vertically so its bottom lands on the center line view, exposing
 * the motion as an rx Completable.
 */
package com.liulishuo.lingodarwin.exercise.mcq.entity

import android.view.View
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Completable

class QuestionCenterAnimator(private val questionGroupView: View, private val centerLineView: View, private val onGetTrOffset: () -> Int = { 0 }) {

    fun animateToCenterLine(): Completable {
        return Completable.fromEmitter { emitter ->
            // Offset that moves the bottom of the question group onto the center line
            val dstTop = centerLineView.top - questionGroupView.bottom + onGetTrOffset()
            val interpolator = AnimHelper.interpolator()
            AnimHelper.animate(questionGroupView, interpolator, dstTop, 300) {
                emitter.onCompleted()
            }
        }
    }

}
