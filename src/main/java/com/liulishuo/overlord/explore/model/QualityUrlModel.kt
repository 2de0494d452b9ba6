/*
 * Pairs one video URL with the quality number it plays at.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class QualityUrlModel(
    //视频地址
    val url: String,
    //视频清晰度编号
    val quality: Int
) : DWRetrofitable
