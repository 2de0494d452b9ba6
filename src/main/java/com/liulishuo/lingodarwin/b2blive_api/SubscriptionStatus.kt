package com.liulishuo.lingodarwin.b2blive_api

/**
 * A live session's subscription, as [B2BLiveCourse.subscriptionStatus] holds it: the status's
 * ordinal (0 unknown, 1 enabled, 2 disabled).
 */
enum class SubscriptionStatus {
    UNKNOWN, ENABLED, DISABLED
}
