package com.liulishuo.overlord.corecourse.migrate.cctab

/**
 * The upcoming live session shown on the core course tab: its subscription status (the ordinal of
 * b2blive_api's SubscriptionStatus) and when its banner ends, in seconds.
 */
data class SessionUpcomingModel(
    var subscriptionStatus: Int = 0,
    var endTime: Long = 0
)
