package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Score of 'choose' category of the score detail
 */
data class ChooseScore(
    val choose: Int = 0,
    val refChoose: Int = 0,
    val type: Int = 0
) : DWRetrofitable
