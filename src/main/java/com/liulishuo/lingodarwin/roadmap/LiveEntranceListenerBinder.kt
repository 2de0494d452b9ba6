/*
 * Once the road map fragment is active, this action binds the EMI session to the live entrance
 * view and wires up its two entry points. Tapping the entrance starts the Corona flow with the
 * fragment's lesson, classroom and EMI flags. The popup's action opens the session's classroom by
 * ID. Each path also logs a UMS action. The optional callback runs as soon as the wiring is done,
 * not after a click.
 */
package com.liulishuo.lingodarwin.roadmap

import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.corona2.CoronaApi
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.widget.LiveEntranceView
import com.liulishuo.lingodarwin.roadmap.widget.LiveEntryPopup
import com.liulishuo.plugin.ServiceLocator
import rx.functions.Action0

internal class LiveEntranceListenerBinder(
    private val fragment: RoadMapFragment,
    private val session: LatestEMISession,
    private val callback: Runnable?
) : Action0 {
    override fun call() {
        fragment.executeWhenActive {
            fragment.binding.liveEntranceView.bindSession(session).subscribe()
            fragment.binding.liveEntranceView.setLiveEntranceListener(object : LiveEntranceView.LiveEntranceListener {
                override fun onEntranceClick() {
                    // If the fragment has no context at click time, the click is ignored, and so
                    // is its tracking.
                    fragment.context?.let {
                        ServiceLocator.get(CoronaApi::class.java).start(
                            it,
                            fragment.lessonEntranceFlag,
                            fragment.classroomFlag,
                            fragment.emiFlag
                        )
                        fragment.doUmsAction("click_emi_entrance")
                    }
                }
            })

            // This lambda runs when the popup entry is chosen. The cast requires the host context
            // to be a FragmentActivity, and it throws ClassCastException otherwise.
            LiveEntryPopup.show(fragment.binding.liveEntranceView, session) {
                fragment.context?.let {
                    ServiceLocator.get(CoronaApi::class.java).open(it as FragmentActivity, session.sessionID)
                    fragment.doUmsAction(
                        "click_emi_enter_classroom",
                        "sessionID" to session.sessionID
                    )
                }
            }

            // This runs inside the active block right after the listeners are set. It does not
            // wait for any user interaction.
            callback?.run()
        }
    }
}
