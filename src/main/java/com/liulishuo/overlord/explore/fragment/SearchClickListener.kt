/*
 * Runs the supplied action, then reports the clicked view to BehaviorTracker; wired to the search
 * icon.
 */
package com.liulishuo.overlord.explore.fragment

import android.view.View
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class SearchClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
        BehaviorTracker.trackClick(v)
    }
}
