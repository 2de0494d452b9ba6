/*
 * Forwards a click on one tag view to the fragment, along with the tag that view was built for,
 * then records the click with BehaviorTracker.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import android.view.View
import com.liulishuo.lingodarwin.corona.reservation.data.SelectableReservationType
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class TagClickListener(
    private val tag: SelectableReservationType,
    private val fragment: ReservationTimeSlotFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.onTagSelected(tag)
        BehaviorTracker.trackClick(v)
    }
}
