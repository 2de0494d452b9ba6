package com.liulishuo.lingodarwin.review.model.reviewlist

/**
 * A pack's subscription status as the server sends it in TravelEngPack.subscriptionStatus (the
 * codes of the packs' status elsewhere in the app: 1 subscribed, 2 not, 3 free trial).
 */
enum class SubscriptionStatus(val value: Int) {
    UNKNOWN(0), ENABLED(1), DISABLED(2), FREE_TRIAL(3)
}
