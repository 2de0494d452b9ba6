/*
 * Same behaviour as SearchClickListener, attached to the search text that fades in on scroll.
 */
package com.liulishuo.overlord.explore.fragment

import android.view.View
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class SearchTextClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
        BehaviorTracker.trackClick(v)
    }
}
