package com.liulishuo.lingodarwin.roadmap

import android.view.View
import com.liulishuo.lingodarwin.center.base.Action02
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Same order as the dialog close listener: action, then click tracking.
 */
internal class ViewCloseClickListener(private val action: Action02?) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.call()
        BehaviorTracker.trackClick(view)
    }
}
