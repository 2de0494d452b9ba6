package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

//学习计划状态
data class StudyPlanMode(
    val isPlanModeEnable: Boolean,
    val isPayingUser: Boolean
) : DWRetrofitable
