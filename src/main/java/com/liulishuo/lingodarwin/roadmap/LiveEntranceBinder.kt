/*
 * Once the road map fragment is active, this action shows the live entrance view for the EMI
 * session and then its guide. The optional callback runs only when the guide invokes its
 * completion lambda.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.widget.LiveEntranceGuide
import rx.functions.Action0

internal class LiveEntranceBinder(
    private val fragment: RoadMapFragment,
    private val session: LatestEMISession,
    private val callback: Runnable?
) : Action0 {
    override fun call() {
        fragment.executeWhenActive {
            // The returned subscription is not kept, so this animation is not added to the
            // fragment's disposables.
            fragment.binding.liveEntranceView.showForSession(session).subscribe()
            LiveEntranceGuide.show(fragment.binding.liveEntranceView, session) {
                callback?.run()
            }
        }
    }
}
