/*
 * Carries a list of ChildAd pictures as a DmpModel, and the annotation attaches one route id to
 * it.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@RouteIdsAnnotation(
    ids = [10099]
)
data class ChildVideoNextAd(
    val pictures: List<ChildAd>
) : DmpModel(), DWRetrofitable
