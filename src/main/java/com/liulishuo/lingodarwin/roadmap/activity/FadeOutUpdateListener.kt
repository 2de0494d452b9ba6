/*
 * Animator update step that fades the popup's content out while raising the popup further above
 * its anchor.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.animation.ValueAnimator
import android.view.View
import android.widget.PopupWindow

internal class FadeOutUpdateListener(
    private val popupWindow: PopupWindow,
    private val anchor: View,
    private val contentView: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        contentView.alpha = 1 - fraction
        // The y offset runs from minus two content heights at fraction 0, where fade-in stops, to
        // minus three at 1.
        val yo = -contentView.measuredHeight * (2 + fraction)
        popupWindow.update(anchor, 0, yo.toInt(), -1, -1)
    }
}
