/*
 * Builds three text lines in code, stacked vertically as motto, translation, author. bindMotto
 * fills all three and can be called again to replace them.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The footer of a list that shows a motto, its translation and its author, one line each. */
class MottoFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mottoView = TextView(context)
    private val translatedView = TextView(context)
    private val authorView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Each line spans the full width with centred text, so wrapped lines stay centred too.
        listOf(mottoView, translatedView, authorView).forEach {
            it.gravity = Gravity.CENTER
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun bindMotto(motto: String?, mottoTranslated: String?, author: String?) {
        mottoView.text = motto
        translatedView.text = mottoTranslated
        // A null author leaves the line empty instead of showing a lone dash; "X" is shown as "—
        // X".
        authorView.text = author?.let { "— $it" }
    }
}
