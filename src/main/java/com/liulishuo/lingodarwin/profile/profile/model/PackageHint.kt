/*
 * Turns an NCCPackage into the texts and flags describing a course package and its homework and
 * live-class add-ons. Most decisions rest on the package's own expired, bought, expiresAt and
 * remainDays values; only homeworkExpired reads the clock. create returns null for a missing
 * package and otherwise builds every field in one pass.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import android.content.Context
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.profile.api.NCCPackage

data class PackageHint(val darwinExpiredText: String?,
                        val hint: String?,
                        val isExpired: Boolean,
                        val remindDays: String?,
                        val homeworkBought: Boolean,
                        val homeworkExpired: Boolean,
                        val liveClassBought: Boolean,
                        val liveClassSubscription: Boolean,
                        val validityHint: String) {

    companion object {

        fun create(nccp: NCCPackage?, context: Context): PackageHint? {
            if (nccp == null) {
                ProfileLog.log("PackageHint", "NCCPackage is null")
                return null
            }

            // A positive expiresAt selects the expired label; zero or negative selects the
            // not-bought label.
            val darwinExpiredText = context.getString(when {
                nccp.expiresAt > 0 -> ProfileResources.string.profile_expired
                else -> ProfileResources.string.profile_not_bought
            })

            val hint = when {
                // Only a still-valid package gets the formatted end date, converted from seconds
                // to milliseconds for formatTime, with a trailing space appended.
                !nccp.expired -> context.getString(ProfileResources.string.profile_expired_remain, DateUtils.formatTime("yyyy.MM.dd", nccp.expiresAt * 1000)) + " "
                else -> null
            }

            val isExpired = nccp.expired
            val remindHint: String? = when {
                // The expired check comes first, so an expired package shows the expired label
                // whatever remainDays is. On a valid package, remainDays 2 gives the two-days text
                // and 5 gives null.
                nccp.expired -> context.getString(ProfileResources.string.profile_expired)
                nccp.remainDays <= 3 -> context.getString(ProfileResources.string.profile_expired_remain_days, nccp.remainDays)
                else -> null
            }

            // Branches are checked in order: valid selects prolong, expired but bought selects
            // reorder, and expired and never bought selects buy.
            val validityHint = context.getString(when {
                !nccp.expired -> ProfileResources.string.profile_prolong_course
                nccp.bought -> ProfileResources.string.profile_package_reorder
                else -> ProfileResources.string.profile_buy_course
            })
            val homeworkExpired = when {
                // Only subscriptionStatus 1 consults the clock, comparing now in milliseconds with
                // expiredAtSec times 1000. A missing expiredAtSec becomes 0 and so counts as
                // expired, and missing homework or any other status is also expired.
                nccp.homework?.subscriptionStatus == 1 -> System.currentTimeMillis() > (nccp.homework?.expiredAtSec ?: 0L) * 1000
                else -> true
            }

            // A null homework or liveClass yields false for these flags.
            val homeworkBought = nccp.homework?.bought == true
            val liveClassBought = nccp.liveClass?.bought == true
            val liveClassSubscription = nccp.liveClass?.subscriptionStatus == 1

            return PackageHint(darwinExpiredText, hint, isExpired, remindHint, homeworkBought, homeworkExpired,
                    liveClassBought, liveClassSubscription, validityHint)
        }
    }
}
