package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The answer to claiming a sub task's award: the coins it gave, if any.
 */
data class SubTaskAwardResponse(
    val coins: Int?
) : DWRetrofitable
