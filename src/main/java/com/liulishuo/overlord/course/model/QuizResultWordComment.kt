package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

// 词汇注释的跳转
@RouteIdsAnnotation(ids = [10046])
data class QuizResultWordComment(
    val targetUrl: String,
    val title: String
) : DmpModel(), DWRetrofitable
