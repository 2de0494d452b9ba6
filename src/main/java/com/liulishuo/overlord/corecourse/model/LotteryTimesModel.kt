/*
 * Serializable count of lottery chances the user has left.
 */
package com.liulishuo.overlord.corecourse.model

import java.io.Serializable

data class LotteryTimesModel(
        val leftChances: Int
) : Serializable
