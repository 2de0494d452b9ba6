/*
 * Shared listener that only reports the click to BehaviorTracker; onViewCreated sets it on the
 * card's root view.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.view.View
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal object TrackClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        BehaviorTracker.reportClick(v)
    }
}
