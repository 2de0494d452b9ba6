package com.liulishuo.common

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Whether [view] is where a user sees it: inside its window, above 0 in size. */
fun isInsideWindow(view: View): Boolean {
    val window = view.rootView
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    return view.isShown && view.width > 0 && view.height > 0 && at[0] >= 0 && at[1] >= 0
        && at[0] + view.width <= window.width && at[1] + view.height <= window.height
}

/**
 * Touches [view] as a finger does: a down and an up at its centre, handed to its window. The view
 * must be where a user sees it ([isInsideWindow]).
 */
fun touchWhereShown(view: View) {
    val window = view.rootView
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    assertTrue("$view is at ${at.toList()}, ${view.width}x${view.height}, in a window of ${window.width}x${window.height}",
        isInsideWindow(view))
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val time = SystemClock.uptimeMillis()
    window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
