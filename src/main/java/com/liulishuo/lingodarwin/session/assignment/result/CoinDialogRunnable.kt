/*
 * On run, plays the given animation steps as an AnimationSequence. The block handed to that
 * sequence restores touch on the activity window and shows the continue hint and click area.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.widget.AnimationSequence
import com.liulishuo.lingodarwin.session.widget.AnimationStep

internal class CoinDialogRunnable(
    private val activity: AssignmentResultActivity,
    private val animators: List<AnimationStep>
) : Runnable {

    override fun run() {
        AnimationSequence(animators) {
            // Clearing FLAG_NOT_TOUCHABLE lets the window receive touches again, so the continue
            // views that become visible below can be tapped.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            activity.run {
                findViewById<TextView>(R.id.session_result_click_hint)
                    .visibility = View.VISIBLE
                findViewById<View>(R.id.session_result_screen_click_continue)
                    .visibility = View.VISIBLE
            }
        }.start()
    }
}
