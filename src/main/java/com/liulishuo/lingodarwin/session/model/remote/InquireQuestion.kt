package com.liulishuo.lingodarwin.session.model.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 询问问题model
 */
data class InquireQuestion(
    val activityID: String,
    val content: String,
    val image: String
) : DWRetrofitable
