/*
 * Milestone session with display fields and unlock state; its finished and expired flags are
 * mutable and nullable.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.review.adapter.ReviewListAdapter

data class Session(val id: String, val module: Int, val label: String, val icon: String,
                   val name: String, val unlock: Boolean, var hasFinished: Boolean?,
                   var isExpired: Boolean?) : DWRetrofitable {
    /**
     * Pairs this session with the given parent id for the list adapter.
     */
    fun toSessionEntity(parentId: String) = ReviewListAdapter.SessionItem2(this, parentId)
}
