package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.PopupWindow
import com.liulishuo.lingodarwin.ui.UiLog

/**
 * Shows and dismisses popup windows without crashing when their host screen is gone: a popup is
 * shown only while the view it hangs on is attached to a window whose activity is not finishing,
 * and a window error (bad token, view not attached) is logged instead of thrown.
 */
object PopupUtil {

    private const val TAG = "PopupUtil"

    @JvmStatic
    fun showAtLocation(popup: PopupWindow, parent: View, gravity: Int, x: Int, y: Int) {
        if (!canShowOn(parent, popup)) return
        try {
            popup.showAtLocation(parent, gravity, x, y)
        } catch (e: RuntimeException) {
            UiLog.errorWithThrowable(TAG, e, "showAtLocation")
        }
    }

    /** Shows the popup at x, y of the window that holds parent, as showAtLocation. */
    @JvmStatic
    fun showAtAnchor(popup: PopupWindow, parent: View, gravity: Int, x: Int, y: Int) {
        showAtLocation(popup, parent, gravity, x, y)
    }

    @JvmStatic
    fun showAsDropDown(popup: PopupWindow, anchor: View, xOffset: Int, yOffset: Int) {
        if (!canShowOn(anchor, popup)) return
        try {
            popup.showAsDropDown(anchor, xOffset, yOffset)
        } catch (e: RuntimeException) {
            UiLog.errorWithThrowable(TAG, e, "showAsDropDown")
        }
    }

    /** As showAsDropDown; also skips a popup that is already showing. */
    @JvmStatic
    fun showAsDropDownSafely(popup: PopupWindow, anchor: View, xOffset: Int, yOffset: Int) {
        if (popup.isShowing) return
        showAsDropDown(popup, anchor, xOffset, yOffset)
    }

    /** Dismisses the popup whose content is view, unless its screen has already gone. */
    @JvmStatic
    fun dismissSafely(popup: PopupWindow, view: View) {
        if (!popup.isShowing) return
        val activity = view.context.findActivity() ?: popup.contentView?.context?.findActivity()
        if (activity != null && activity.isDestroyed) return
        try {
            popup.dismiss()
        } catch (e: RuntimeException) {
            UiLog.errorWithThrowable(TAG, e, "dismissSafely")
        }
    }

    /**
     * The activity is looked up from the view, else from the popup's content (a window's decor
     * view has no activity context).
     */
    private fun canShowOn(view: View, popup: PopupWindow): Boolean {
        val activity = view.context.findActivity() ?: popup.contentView?.context?.findActivity()
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return false
        return view.windowToken != null
    }

    private fun Context.findActivity(): Activity? {
        var context: Context? = this
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
