/*
 * Wraps the list of recommended child ads, which may be absent.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChildRecommendAd(
    val pictures: List<ChildAd>?
) : DWRetrofitable
