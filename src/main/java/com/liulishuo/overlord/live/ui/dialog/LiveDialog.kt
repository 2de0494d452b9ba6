/*
 * Wraps a bottom sheet dialog that subclasses fill with content and that opens full width at the
 * screen bottom, already expanded. The sheet is built in a field initializer, so it exists before
 * any subclass init block sets its content view. Every dismissal reaches the subclass through
 * onDismissed.
 */
package com.liulishuo.overlord.live.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.liulishuo.overlord.live.R

abstract class LiveDialog(protected val context: Context) {

    /**
     * This uses the runtime class, so it holds the subclass name, not LiveDialog.
     */
    protected val tagName: String = this.javaClass.simpleName

    protected val bottomSheetDialog = object : BottomSheetDialog(
        context, R.style.Engzo_Dialog
    ) {

        // This runs on every show, so the width, the bottom gravity and the expanded state are
        // applied again each time.
        override fun onStart() {
            super.onStart()
            val window = window
            if (window != null) {
                window.setGravity(Gravity.BOTTOM)
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(window.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            }
            behavior.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    }.apply {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setDismissWithAnimation(true)
        behavior.apply {
            // With collapsing skipped, dragging the sheet down hides it instead of stopping at a
            // peek height.
            skipCollapsed = true
        }
        setOnDismissListener {
            onDismissed()
        }
    }

    abstract fun onDismissed()

    open fun showDialog() {
        bottomSheetDialog.show()
    }

    protected open fun dismissDialog() {
        // cancel also ends in a dismiss, so the dismiss listener and onDismissed still run.
        bottomSheetDialog.cancel()
    }

    // An expanded sheet also counts as showing
    fun isShowing(): Boolean {
        return bottomSheetDialog.isShowing ||
            (bottomSheetDialog.behavior.state == BottomSheetBehavior.STATE_EXPANDED)
    }
}
