/*
 * Data model holding an optional title and a required target URL, registered through
 * RouteIdsAnnotation with its own BOX_ID constant.
 */
package com.liulishuo.lingodarwin.pt.model

import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@RouteIdsAnnotation(PTDetainModel.BOX_ID)
data class PTDetainModel(
    val title: String?,
    val targetUrl: String
) : DmpModel(), DWRetrofitable {
    companion object {
        const val BOX_ID = 10090
    }
}
