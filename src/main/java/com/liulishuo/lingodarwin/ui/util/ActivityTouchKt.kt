/*
 * Blocks and unblocks touch input for an activity's window at two levels. A marker layout is found
 * by id and told to stop or resume taking touches; the frame variant is preferred and the
 * constraint variant is the fallback. The window's FLAG_NOT_TOUCHABLE is then set or cleared. The
 * public extension pair acts only while the activity is neither finishing nor destroyed, so a
 * freeze should be matched by a restore while the activity is still alive.
 */
package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.widget.NoTouchableConstraintLayout
import com.liulishuo.lingodarwin.ui.widget.NoTouchableFrameLayout

/**
 * If neither marker layout is in the view tree, only the window flag is changed.
 */
private fun freezeTouch(window: Window) {
    val noTouchableFrameLayout =
        window.findViewById(LingoDarwinResources.id.noTouchableFrameLayout) as NoTouchableFrameLayout?
    if (noTouchableFrameLayout != null) {
        noTouchableFrameLayout.setTouchAble(false)
    } else {
        (window.findViewById(LingoDarwinResources.id.noTouchableConstraintLayout) as NoTouchableConstraintLayout?)?.setTouchAble(
            false
        )
    }
    // Passing the flag as both value and mask sets just this flag and leaves the window's other
    // flags unchanged.
    window.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    )
}

private fun restoreTouch(window: Window) {
    val noTouchableFrameLayout =
        window.findViewById(LingoDarwinResources.id.noTouchableFrameLayout) as NoTouchableFrameLayout?
    if (noTouchableFrameLayout != null) {
        noTouchableFrameLayout.setTouchAble(true)
    } else {
        (window.findViewById(LingoDarwinResources.id.noTouchableConstraintLayout) as NoTouchableConstraintLayout?)?.setTouchAble(
            true
        )
    }
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

fun Activity.tryFreezeTouchEvent() {
    // Skipped for a finishing or destroyed activity, so a late call has no effect on its window.
    if (!isFinishing && !isDestroyed) {
        freezeTouch(window)
    }
}

fun Activity.tryRestoreTouchEvent() {
    if (!isFinishing && !isDestroyed) {
        restoreTouch(window)
    }
}
