/*
 * Carries a group's integer id, integer status, subtitle text and a URI string.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class GroupingInfo(
    val groupID: Int,
    val groupStatus: Int,
    val subTitle: String,
    val uri: String) : DWRetrofitable
