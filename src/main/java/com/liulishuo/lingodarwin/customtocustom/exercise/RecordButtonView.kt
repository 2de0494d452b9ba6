/*
 * Adapts a plain View to CircleRecordable. Clicks, enabled state and visibility go straight to the
 * view, with no animation or tip.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordable

class RecordButtonView(private val view: View) : CircleRecordable {
    override fun setOnStartRecordClickListener(onClickListener: View.OnClickListener) {
        view.setOnClickListener(onClickListener)
    }

    override fun disable() {
        view.isEnabled = false
    }

    override fun enable() {
        view.isEnabled = true
    }

    /**
     * The spring system and the animated flag are unused, so the view shows at once.
     */
    override fun appear(spring: SpringSystem, animated: Boolean) {
        view.visibility = View.VISIBLE
    }

    override fun disappear(spring: SpringSystem, animated: Boolean) {
        // GONE also frees the view's layout space.
        view.visibility = View.GONE
    }

    /** A plain view has no tip to show. */
    override fun setRecordTipText(tipResId: Int) {
    }
}
