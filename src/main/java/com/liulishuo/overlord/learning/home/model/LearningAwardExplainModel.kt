package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/** The rewards' explanation (`GET user_incentives/intro`) that the award dialog shows. */
data class LearningAwardExplainModel(
    val title: String? = null,
    val subtitle1: String? = null,
    val subtitle2: String? = null,
    val content1: String? = null,
    val content2: String? = null
) : DWRetrofitable
