/*
 * A click listener that runs the optional action when one is present and then reports the click to
 * BehaviorTracker.
 */
package com.liulishuo.lingodarwin.roadmap

import android.view.View
import rx.functions.Action0
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class ViewCloseClickListener(private val action: Action0?) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.call()
        BehaviorTracker.trackClick(view)
    }
}
