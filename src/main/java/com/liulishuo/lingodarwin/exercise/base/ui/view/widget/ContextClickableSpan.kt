package com.liulishuo.lingodarwin.exercise.base.ui.view.widget

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

/**
 * ClickableSpan that keeps a Context for subclasses, for example to resolve colours.
 */
open class ContextClickableSpan(val context: Context) : ClickableSpan() {
    override fun onClick(view: View) {
        // No default action; subclasses handle the click.
    }
}
