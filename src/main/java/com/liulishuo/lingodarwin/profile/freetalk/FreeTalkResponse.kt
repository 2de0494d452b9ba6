/*
 * Wraps a total count with a possibly null list of free talk items.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FreeTalkResponse(val totalCount: Int, val data: List<FreeTalkItem>?) : DWRetrofitable
