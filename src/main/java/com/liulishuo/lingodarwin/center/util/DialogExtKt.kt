package com.liulishuo.lingodarwin.center.util

import android.app.Activity
import android.app.Dialog
import com.liulishuo.lingodarwin.center.AppLogger

fun Dialog.safeShow(activity: Activity) {
    // Skips show() only when the activity is destroyed. Any other state shows
    // the dialog.
    if (!activity.isDestroyed) {
        this.show()
    } else {
        AppLogger.info("DialogExt", "dialog can not show at location")
    }
}
