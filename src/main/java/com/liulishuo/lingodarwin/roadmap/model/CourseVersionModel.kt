package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * 版本信息数据结构
 */
data class CourseVersionModel(val verHex: String, val ver: Long, val maxLevel: Int, val milestones: Int, val sessions: Int, val activities: Int) : DWRetrofitable, Serializable
