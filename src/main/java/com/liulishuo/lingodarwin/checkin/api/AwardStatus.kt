package com.liulishuo.lingodarwin.checkin.api

/**
 * The state of yesterday's ranking award, as the server's `awardStatus` (DailyRank) carries it:
 * not on the list (0, also what a missing rank reads as), waiting to be claimed, or issued.
 */
enum class AwardStatus(val value: Int) {
    AWARD_INVALID_STATUS(0),
    AWARD_PENDING_STATUS(1),
    AWARD_ISSUED_STATUS(2)
}
