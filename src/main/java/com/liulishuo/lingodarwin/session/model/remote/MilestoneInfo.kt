package com.liulishuo.lingodarwin.session.model.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 里程碑信息model
 */
data class MilestoneInfo(
    val description: String, // 里程碑的描述
    val detail: Detail?, // 里程碑的详细信息
    val imageURL: String, // 对应的图片URL
    val label: String, // 标签
    val title: String // 里程碑的标题
) : DWRetrofitable
