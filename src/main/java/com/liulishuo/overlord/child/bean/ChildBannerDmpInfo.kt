package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * banner广告位dmp信息
 */
data class ChildBannerDmpInfo(
    var resourceId: Int? = 0, // 命中资源id
    var strategyId: Int? = 0, // 命中策略id
    var banner: ChildBanner? = null
) : DWRetrofitable
