/*
 * Requests a window-insets pass now if the view is attached, otherwise on its next attach.
 */
package com.liulishuo.lingodarwin.ui.util

import android.annotation.TargetApi
import android.view.View

@TargetApi(20)
fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        // The listener removes itself on the first attach, so insets are requested once and later
        // attaches do nothing.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}
