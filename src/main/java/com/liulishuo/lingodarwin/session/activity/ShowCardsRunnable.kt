/*
 * Starts an AnimationSequence over the given badge items, passing a callback that runs the
 * activity's end action through SessionResultActivity.showEndAction and then makes the
 * session_result_click_hint view visible.
 */
package com.liulishuo.lingodarwin.session.activity

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.widget.AnimationSequence
import com.liulishuo.profile.api.BadgeItem

class ShowCardsRunnable(val activity: SessionResultActivity, val items: List<BadgeItem>) : Runnable {
    override fun run() {
        AnimationSequence(items, {
            SessionResultActivity.showEndAction(activity)
            // The hint is looked up inside the callback, so it must be in the activity's layout by
            // the time the callback runs.
            val hint = activity.findViewById<TextView>(
                R.id.session_result_click_hint)
            hint.visibility = View.VISIBLE
        }).start()
    }
}
