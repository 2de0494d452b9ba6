/*
 * Mutable record of resource and strategy ids, string identifiers and an optional banner, each
 * defaulted.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CourseBannerDmpInfo(
    var resourceId: Int = 0,
    var strategyId: Int = 0,
    var identifiers: Map<String, String> = emptyMap(),
    var banner: CourseBannerModel? = null
) : DWRetrofitable
