package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

// 句子介绍的跳转
@RouteIdsAnnotation(ids = [10047])
data class QuizResultSentenceComment(
    val targetUrl: String,
    val title: String
) : DmpModel(), DWRetrofitable
