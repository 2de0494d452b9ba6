/*
 * Decides whether the current time falls inside a banner's activity window, and how long remains
 * until it ends. It works from the package expiry in seconds and two thresholds counted in days
 * left before expiry. The device clock, truncated to whole seconds, is read on each call, so the
 * two methods can see slightly different times.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.cctab.CCBannerModel

class PackageCountdown(private val banner: CCBannerModel) {
    private val secondsPerDay = 3600 * 24L
    private val secondsPerHour = 3600L

    fun isInActivityWindow(): Boolean {
        val curSec = System.currentTimeMillis() / 1000
        // Days left is kept fractional and both bounds are inclusive. For example, with 10 days to
        // expiry, an end threshold of 3 and a begin threshold of 15, the check passes.
        val daysLeft = (banner.packageExpiresAtSec - curSec).toDouble() / secondsPerDay
        return daysLeft >= banner.packageRemainDaysWhenActivityEnd &&
                daysLeft <= banner.packageRemainDaysWhenActivityBegin
    }

    // Time left until the activity ends, as tens digit, units digit and the unit's string resource.
    fun getRemainingCountdown(): Triple<String, String, Int> {
        val curSec = System.currentTimeMillis() / 1000
        // Seconds until only the end threshold's days remain, which is when the window closes.
        val restSeconds =
            banner.packageExpiresAtSec - curSec - banner.packageRemainDaysWhenActivityEnd * secondsPerDay
        // Above one day, days are rounded up: 1.2 days becomes 2, giving "0" and "2". Otherwise
        // hours are rounded up, so 5400 seconds becomes 2 hours.
        return if (restSeconds > secondsPerDay) {
            val restDay = Math.ceil(restSeconds / secondsPerDay.toDouble()).toInt()

            Triple(
                (restDay / 10).toString(),
                (restDay % 10).toString(),
                CourseResources.StringRes.cc_day
            )
        } else {
            val restHour = Math.ceil(restSeconds / secondsPerHour.toDouble()).toInt()

            Triple(
                (restHour / 10).toString(),
                (restHour % 10).toString(),
                CourseResources.StringRes.cc_hour
            )
        }
    }
}
