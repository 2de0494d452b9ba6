/*
 * Serializable session record whose start and end times are in seconds. State and subscription
 * status are var, so they can change after creation.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class LatestEMISession(
    val sessionID: String,
    val name: String,
    val startAtSec: Int,
    val endAtSec: Int,
    var emiSubscriptionStatus: Int = 0,
    var state: Int,
    val display: Boolean
) : DWRetrofitable, Serializable {

    /**
     * Codes for state, running from 0 (unknown) through 4 (finished).
     */
    companion object {
        const val STATE_UNKNOWN = 0
        const val UNSTARTED = 1
        const val PREPARING = 2
        const val STARTED = 3
        const val FINISHED = 4
    }
}
