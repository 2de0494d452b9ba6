package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.dmp.ResourceContent
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Unlike ChildAd, it extends ResourceContent and is tagged with route id 10100.
 */
@RouteIdsAnnotation(ids = [10100])
data class ChildBannerAd(
    val style: Int,
    val imageUrl: String?,  //图片链接
    val targetType: Int,  //路由类型
    val targetUrl: String?  //跳转地址
): ResourceContent(), DWRetrofitable
