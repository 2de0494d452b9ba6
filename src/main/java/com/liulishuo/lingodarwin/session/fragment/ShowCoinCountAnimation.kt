/*
 * Builds a Completable that writes the coin count into the header's count text and animates it in,
 * while animating the coin button out. Completion follows the button's animate-out callback.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Completable

private class ShowCoinCountAnimation(private val header: View?) : Function1<Int, Completable> {
    // Completes once the coin button animation has finished.
    override fun invoke(coinCount: Int): Completable = Completable.fromEmitter { emitter ->
        header?.findViewById<TextView>(SessionResources.ResourceIds.coin_count_tv)?.apply {
            text = coinCount.toString()
            AnimHelper.animateIn(this, AnimHelper.defaultAnim())
        }
        // If the header or coin button is missing, the elvis branch completes at once so
        // subscribers are not left waiting.
        header?.findViewById<View>(SessionResources.ResourceIds.coin_btn)?.apply {
            AnimHelper.animateOut(
                this,
                AnimHelper.defaultAnim(),
                CompletionEmitterRunnable(emitter)
            )
        } ?: emitter.onCompleted()
    }
}
