/*
 * Wraps a Kotlin lambda as View.OnFocusChangeListener, passing each view and focus flag through
 * unchanged.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.view.View

internal class FocusChangeAdapter(private val callback: (View, Boolean) -> Unit) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        callback.invoke(view, hasFocus)
    }
}
