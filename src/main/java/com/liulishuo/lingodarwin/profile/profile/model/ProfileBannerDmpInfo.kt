/*
 * Mutable banner info whose defaults are zero ids, an empty identifier map and a null banner.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ProfileBannerDmpInfo(
    var resourceId: Int = 0,
    var strategyId: Int = 0,
    var identifiers: Map<String, String> = emptyMap(),
    var banner: ProfileBanner? = null
) : DWRetrofitable
