package com.liulishuo.lingodarwin.profile.bellminiclassroom

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

// 课程的特性
data class LiveCourseMeta(
        val level: Int,
        val courseTypeStr: String
): DWRetrofitable
