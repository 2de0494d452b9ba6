/*
 * Pairs a recommended ad with resource and strategy ids, both defaulting to zero.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChildRecommendDmpInfo(
    var resourceId: Int? = 0,
    var strategyId: Int? = 0,
    var childRecommendAd: ChildRecommendAd? = null
) : DWRetrofitable
