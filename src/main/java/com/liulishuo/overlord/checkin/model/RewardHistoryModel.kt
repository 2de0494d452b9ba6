package com.liulishuo.overlord.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/** One reward the user received or used: its name, how many, and when (seconds). */
data class RewardHistoryModel(
    val name: String = "",
    val count: Int = 0,
    val createdAt: Long = 0
) : DWRetrofitable
