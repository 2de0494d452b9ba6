/*
 * A DWRetrofitable data holder for a banner entry: resource and strategy ids, string identifiers
 * and optional banner details.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingBannerModel(
        var resourceId: Int = 0,
        var strategyId: Int = 0,
        var identifiers: Map<String, String> = mapOf(),
        var banner: DubbingBannerSubModel? = null
) : DWRetrofitable
