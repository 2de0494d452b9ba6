/*
 * Animator update step that fades the popup's content in while raising the popup above its anchor.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.animation.ValueAnimator
import android.view.View
import android.widget.PopupWindow

internal class FadeInUpdateListener(
    private val popupWindow: PopupWindow,
    private val anchor: View,
    private val contentView: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        contentView.alpha = fraction
        // The y offset runs from minus one content height at fraction 0 to minus two at 1; the -1,
        // -1 arguments keep the current size.
        val yo = -contentView.measuredHeight * (1 + fraction)
        popupWindow.update(anchor, 0, yo.toInt(), -1, -1)
    }
}
