package com.liulishuo.lingodarwin.center.base

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * Looks up the view with the given id lazily, on first access.
 */
fun <T : View> Activity.bindView(@IdRes id: Int): Lazy<T> = lazy {
    // Resolved once on first access and cached, so reading it before setContentView caches null.
    findViewById<T>(id)
}
