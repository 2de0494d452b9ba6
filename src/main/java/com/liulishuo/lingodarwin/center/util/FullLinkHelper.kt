/*
 * Reads a string that the packer library stored in the installed APK file, at most once: the
 * preference flag is cleared before the read, so every later call returns null, and a failed read
 * is logged and returns an empty string instead of null.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import com.mcxiaoke.packer.common.PackerCommon
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.storage.AppPreferences
import java.io.File

object FullLinkHelper {

    fun getFullLink(context: Context): String? {
        var fullLink: String? = null
        if (AppPreferences.getBoolean("read_full_link", true)) {
            AppPreferences.putBoolean("read_full_link", false)
            try {
                val info = context.applicationInfo
                fullLink = PackerCommon.readString(File(info.sourceDir), 2054712096)
            } catch (e: Exception) {
                AppLogger.exception(TAG, e, "get full link error")
                fullLink = ""
            }

        }
        return fullLink
    }

    private const val TAG = "FullLink"
}
