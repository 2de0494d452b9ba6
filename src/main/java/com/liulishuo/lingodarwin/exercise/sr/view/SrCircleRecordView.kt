/*
 * A CircleRecordView that shows and hides itself with two rebound springs run together on one
 * SpringSystem, both configured with (500, 45, 0.0). In each direction the spring built by
 * SpringAnimatorFactory carries the caller's end callback, while the one built by SpringAnimator
 * runs alongside it. setEnabled ties alpha to the enabled state.
 */
package com.liulishuo.lingodarwin.exercise.sr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordView
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory

class SrCircleRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CircleRecordView(context, attrs) {

    /**
     * Both springs start at once and only the first reports completion, so endCallback fires when
     * the 0.2 to 1.0 spring settles. The second spring sets the view VISIBLE when it starts and
     * ends at toAlpha, not at 1.
     */
    fun appear(springSystem: SpringSystem, toAlpha: Float, endCallback: Runnable) {
        SpringAnimatorFactory.create(springSystem)
                .target(this)
                .springConfig(500, 45, 0.0)
                .setEndAction(endCallback)
                .from(0.2f)
                .animateTo(1.0)

        SpringAnimator.create(springSystem)
                .target(this)
                .springConfig(500, 45, 0.0)
                .setStartAction(Runnable { visibility = View.VISIBLE })
                .from(0.0f)
                .animateTo(toAlpha.toDouble())
    }

    /**
     * This mirrors appear in reverse (1 to 0.2 with the callback, 1 to 0 alongside it) and does
     * not change visibility.
     */
    fun disappear(springSystem: SpringSystem, endCallback: Runnable) {
        SpringAnimatorFactory.create(springSystem)
                .target(this)
                .springConfig(500, 45, 0.0)
                .setEndAction(endCallback)
                .from(1f)
                .animateTo(0.2)

        SpringAnimator.create(springSystem)
                .target(this)
                .springConfig(500, 45, 0.0)
                .from(1f)
                .animateTo(0.0)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // isEnabled is read after super, so alpha follows the stored state: false gives 0.2 and
        // true gives 1.
        alpha = if (isEnabled) 1f else 0.2f
    }
}
