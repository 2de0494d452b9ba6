/*
 * Dims the screen behind a popup at 0.3 strength by adding the dim flag to its window's
 * parameters.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.view.WindowManager
import android.widget.PopupWindow

fun PopupWindow.dimBehind() {
    val container = contentView.rootView
    val context = contentView.context
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // The cast needs the popup attached, since only then are these window parameters.
    val params = container.layoutParams as WindowManager.LayoutParams
    params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
    params.dimAmount = 0.3f
    wm.updateViewLayout(container, params)
}
