package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Whether a context can still show UI: not an activity (or wrapper of one) that is finishing or destroyed. */
object ActivityUtil {

    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var current = context ?: return false
        while (current !is Activity && current is ContextWrapper && current.baseContext != null) {
            current = current.baseContext
        }
        return if (current is Activity) !current.isFinishing && !current.isDestroyed else true
    }
}
