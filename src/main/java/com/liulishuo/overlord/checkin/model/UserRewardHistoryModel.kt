/*
 * One page of a user's reward history: the page number, a total and the entries.
 */
package com.liulishuo.overlord.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UserRewardHistoryModel(
    val page: Int,
    val total: Int,
    val rewardHistories: List<RewardHistoryModel>
) : DWRetrofitable
