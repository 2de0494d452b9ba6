/*
 * Pairs a session with its level and gives the pair value equality, so entities with an equal
 * session and level compare equal.
 */
package com.liulishuo.lingodarwin.review.adapter

import com.liulishuo.lingodarwin.review.model.reviewlist.HifiSession

class HifiListEntity(val hifiSession: HifiSession,
                     val level: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HifiListEntity) return false

        if (hifiSession != other.hifiSession) return false
        if (level != other.level) return false

        return true
    }

    /**
     * Combines both fields as 31 times the session hash plus level, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = hifiSession.hashCode()
        result = 31 * result + level
        return result
    }

    override fun toString(): String {
        return "HifiListEntity(hifiSession=$hifiSession, level=$level)"
    }

}
