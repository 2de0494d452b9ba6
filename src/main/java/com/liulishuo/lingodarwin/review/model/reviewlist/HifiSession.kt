/*
 * One review-list session entry: order, name, and finished, unlocked and subscribed flags; its id
 * may be null.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class HifiSession(val id: String?, val seq: Int, val name: String,
                       val hasFinished: Boolean, val unlock: Boolean,
                       val subscribed: Boolean): DWRetrofitable
