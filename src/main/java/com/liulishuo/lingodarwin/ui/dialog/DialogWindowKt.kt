@file:JvmName("DialogWindowKt")

package com.liulishuo.lingodarwin.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import androidx.annotation.IdRes
import com.liulishuo.lingodarwin.ui.R

/**
 * Window gravity and animation are set after show(), since the window attributes are used once
 * shown.
 */
fun BaseDialog.showOnBottomWithAnim() {
    show()
    window?.apply {
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(R.style.DialogAnim)
    }
}

fun BaseDialog.showOnBottom() {
    showOnBottom(WRAP_CONTENT)
}

/**
 * Width spans the full display; height is a pixel value or a LayoutParams constant such as
 * WRAP_CONTENT. It throws if the dialog has no window.
 */
fun BaseDialog.showOnBottom(height: Int) {
    show()
    val dm = context.applicationContext.resources.displayMetrics
    window!!.apply {
        val layoutParams = attributes
        layoutParams.width = dm.widthPixels
        layoutParams.height = height
        attributes = layoutParams
        setGravity(Gravity.BOTTOM)
    }
}

/**
 * The view is looked up on first access. If the lookup happens before the content is set, it
 * yields null.
 */
fun <T : View> Dialog.bind(@IdRes res: Int): Lazy<T> {
    return lazy { findViewById<T>(res) }
}

fun Dialog.fitAndroidPNotch() {
    // requestWindowFeature must run before content is set, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.apply {
        displayCutout()
        fullScreen()
    }
}

fun Window.matchParent() {
    setLayout(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT
    )
}

fun Window.displayCutout() {
    // Cutout mode exists from API 28. Short-edges mode lets content extend into the notch area.
    if (Build.VERSION.SDK_INT >= 28) {
        val lp = attributes
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        attributes = lp
    }
}

/** Same as [fullScreen]. */
fun Window.setFullScreen() = fullScreen()

fun Window.fullScreen() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

/**
 * Touches outside the window reach the windows behind it, and this window takes no key focus.
 */
fun Window.touchAndModal() {
    addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}

/** Same as [matchParent]. */
fun Window.setMatchParent() = matchParent()

/** Lets the dialog's window fill the screen. */
fun Dialog.setMatchParent() {
    window?.matchParent()
}

/**
 * Readies a dialog to cover the whole screen, so that rects given in screen coordinates line up
 * with what is under them: no title, a transparent background without dim, drawn into the cutout
 * and under the status bar. Call before the content is set.
 */
fun Dialog.prepareFullScreen() {
    fitAndroidPNotch()
    window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setDimAmount(0f)
        matchParent()
    }
}

/** Same as [displayCutout]: the window may draw into the notch area. */
fun Window.enableDisplayCutout() = displayCutout()

/** Touches outside the window reach the windows behind it; the window keeps its key focus. */
fun Window.allowTouchOutside() {
    addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
}
