/*
 * Value holder for a live session's id, name, start and end times in seconds, display flag, state
 * and subscription status, with equality, hashing and a text form all built from these seven
 * fields.
 */
package com.liulishuo.lingodarwin.b2blive_api

class B2BLiveCourse {

    private var sessionId: String? = null

    private var name: String? = null

    private var startAtSec: Long = 0

    private var endAtSec: Long = 0

    var display: Boolean = false
        private set

    private var state: Int = 0

    var subscriptionStatus: Int = 0
        private set

    /**
     * Two instances are equal when all seven fields match; any other type, null included, fails
     * the safe cast and gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return (other as? B2BLiveCourse)?.let {
            sessionId == it.sessionId &&
                    name == it.name &&
                    startAtSec == it.startAtSec &&
                    endAtSec == it.endAtSec &&
                    display == it.display &&
                    state == it.state &&
                    subscriptionStatus == it.subscriptionStatus
        } ?: false
    }

    override fun hashCode(): Int {
        // Folds the same seven fields as equals with the 31-multiplier scheme, so equal objects
        // hash alike; a null id or name adds 0, and display adds 1 or 0.
        var result = sessionId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + startAtSec.hashCode()
        result = 31 * result + endAtSec.hashCode()
        result = 31 * result + (if (display) 1 else 0)
        result = 31 * result + state
        result = 31 * result + subscriptionStatus
        return result
    }

    override fun toString(): String {
        return "LatestSession(sessionId=$sessionId, name=$name, startAtSec=$startAtSec, endAtSec=$endAtSec, display=$display, state=$state, subscriptionStatus=$subscriptionStatus)"
    }
}
