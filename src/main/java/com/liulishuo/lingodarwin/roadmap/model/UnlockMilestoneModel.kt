/*
 * Carries a milestone-unlock result: a status code string, the milestone list and an integer
 * state. It implements DWRetrofitable and Java Serializable.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class UnlockMilestoneModel(val unlockStatusCode: String,
                                val milestones: List<MilestoneModel>,
                                val state: Int) : DWRetrofitable, Serializable {

    /**
     * Named values 0 through 7 for state; nothing in this class limits state to these values.
     */
    companion object {
        const val STATE_UNKNOWN = 0
        const val STATE_PLACEMENT_TEST = 1
        const val STATE_TARGET = 2
        const val STATE_MILESTONE_UNLOCK = 3
        const val STATE_MILESTONE_ASSESSMENT = 4
        const val STATE_LEVEL_TEST = 5
        const val STATE_GENERAL = 6
        const val STATE_NO_NEW_MILESTONE = 7
    }
}
