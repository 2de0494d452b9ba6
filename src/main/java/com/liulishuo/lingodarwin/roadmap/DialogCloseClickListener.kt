/*
 * A click listener that first runs the optional action, if one was given, and then records the
 * click with BehaviorTracker.
 */
package com.liulishuo.lingodarwin.roadmap

import android.view.View
import rx.functions.Action0
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class DialogCloseClickListener(private val action: Action0?) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.call()
        BehaviorTracker.trackClick(view)
    }
}
