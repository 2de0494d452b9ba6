/*
 * A single shared, stateless touch listener that marks every event as handled, so no event goes
 * any further.
 */
package com.liulishuo.overlord.learning.home.widget

import android.view.MotionEvent
import android.view.View

internal object NoOpTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // 消费所有触摸事件
        return true
    }
}
