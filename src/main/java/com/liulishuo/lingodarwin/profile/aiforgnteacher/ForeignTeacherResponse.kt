/*
 * Holds one server reply: a total count and a possibly null list of items.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ForeignTeacherResponse(
    val totalCount: Int,
    val alixData: List<ForeignTeacherItem>?
) : DWRetrofitable
