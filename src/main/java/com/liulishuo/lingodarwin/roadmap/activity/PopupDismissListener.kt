/*
 * Dismisses the popup window through PopupUtil.dismissSafely, passing its anchor view, once the
 * animation this listener is attached to ends.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.PopupWindow
import com.liulishuo.lingodarwin.ui.util.PopupUtil

class PopupDismissListener internal constructor(
    private val popupWindow: PopupWindow,
    private val anchor: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        PopupUtil.dismissSafely(popupWindow, anchor)
    }
}
