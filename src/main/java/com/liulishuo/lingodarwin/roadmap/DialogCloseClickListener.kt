package com.liulishuo.lingodarwin.roadmap

import android.view.View
import com.liulishuo.lingodarwin.center.base.Action02
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Runs the optional action first, then records the click even when no action is set.
 */
internal class DialogCloseClickListener(private val action: Action02?) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.call()
        BehaviorTracker.trackClick(view)
    }
}
