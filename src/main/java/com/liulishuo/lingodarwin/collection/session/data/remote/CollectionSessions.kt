/*
 * Models a collection summary on three nested levels: overall activity counts, milestones, and
 * each milestone's sessions, with every level implementing DWRetrofitable.
 */
package com.liulishuo.lingodarwin.collection.session.data.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CollectionSessions(
    val activityCount: Int,
    val maxActivityCount: Int,
    val mileStoneOfActivityCollection: List<MilestoneSessions>?
) : DWRetrofitable {

    /**
     * Both the milestone list and each session list may be null, so readers must treat a missing
     * list apart from an empty one.
     */
    data class MilestoneSessions(
        val title: String,
        val label: String,
        val activityCount: Int,
        val sessionOfActivityCollection: List<Session>?
    ) : DWRetrofitable {

        data class Session(
            val sessionID: String,
            val name: String,
            val label: String,
            val icon: String,
            val activityCount: Int,
            val containVoiceRecording: Boolean
        ) : DWRetrofitable
    }
}
