/*
 * Assignment list entry read from the network and shown as one row type in a multi-type list
 * adapter.
 */
package com.liulishuo.lingodarwin.session.assignment.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class Assignment(
        val id: Int,
        val title: String,
        val sessionID: String,
        val sessionKey: String?,
        val status: Int,
        val img: String,
        val expiredAtSec: Long,
        var disabled: Boolean
) : MultiItemEntity, DWRetrofitable {

    companion object {
        /**
         * Status codes are consecutive, from 0 to 4.
         */
        const val STATE_UNDELIVERY = 0// 未下发
        const val STATE_DELIVERED = 1// 已下发
        const val STATE_ANSWERED = 2// 已回答
        const val STATE_CHECKED = 3// 已批改
        const val STATE_EXPIRED = 4// 已过期

        /**
         * Item type 9 differs from the 1, 2 and 5 used by the other row classes in this package.
         */
        const val ITEM_TYPE_ASSIGNMENT = 9
    }

    override fun getItemType() = ITEM_TYPE_ASSIGNMENT
}
