/*
 * Turns colour strings into colour ints, falling back to a default when parsing fails, and formats
 * a colour int back into a '#'-prefixed string.
 */
package com.liulishuo.lingodarwin.ui.util

import android.graphics.Color
import com.liulishuo.lingodarwin.ui.UiLog

object ColorUtil {
    fun parseColor(color: String?): Int = parseColorOrDefault(color)

    /**
     * Any exception thrown while lowercasing or parsing is logged and swallowed, so callers always
     * get an Int, white unless given another default.
     */
    fun parseColorOrDefault(color: String?, default: Int = Color.WHITE): Int {
        return try {
            Color.parseColor(color?.toLowerCase()?.replace("", ""))
        } catch (ex: Exception) {
            UiLog.errorWithThrowable("ParseColorUtil", ex, "parse color")
            default
        }
    }

    /**
     * Alpha is dropped; only red, green and blue are formatted, each separately.
     */
    fun toHexString(color: Int): String {
        val red = String.format("", Color.red(color))
        val green = String.format("", Color.green(color))
        val blue = String.format("", Color.blue(color))
        return "#$red$green$blue"
    }
}
