package com.liulishuo.lingodarwin.ui.dialog

import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes

/**
 * Looks up the dialog's view with the given id lazily, on first access (after setContentView).
 */
fun <T : View> Dialog.bindView(@IdRes id: Int): Lazy<T> = lazy {
    findViewById<T>(id)
}
