package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Same four fields as ChildBannerAd, but without ResourceContent or a route id.
 */
data class ChildAd(
    val style: Int,
    val imageUrl: String?,//图片链接
    val targetType: Int,//路由类型
    val targetUrl: String?//跳转地址
) : DWRetrofitable
