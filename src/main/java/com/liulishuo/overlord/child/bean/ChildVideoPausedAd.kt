/*
 * Has the same shape as ChildVideoNextAd, but its annotation attaches a different single route id.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@RouteIdsAnnotation(
    ids = [10067]
)
data class ChildVideoPausedAd(
    val pictures: List<ChildAd>
) : DmpModel(), DWRetrofitable
