package com.liulishuo.lingodarwin.center.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * HTML text (the app's strings and the server's texts with simple markup: links, bold, line
 * breaks) made into styled text, the same on every Android version.
 */
object HtmlCompatUtils {

    /** [source] as styled text in the legacy mode (block elements apart by blank lines). */
    @JvmStatic
    fun fromHtml(source: String): Spanned =
        HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/** This HTML text as styled text ([HtmlCompatUtils.fromHtml]), in the extension form its callers use. */
fun String.fromHtml(): Spanned = HtmlCompatUtils.fromHtml(this)
