/*
 * Builds the validity texts for a bell package from its expiry time in seconds. Each string is
 * resolved through the Context, and the expiry is compared with the current second from
 * DateTimeHelper. The companion's create returns null for a missing package; otherwise it fills
 * all five fields of one immutable value in a single pass.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import android.content.Context
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.profile.api.BellPackage

data class BellPackageHint(val expiredText: String?,
                           val hint: String?,
                           val isExpired: Boolean,
                           val remindDays: String?,
                           val validityHint: String) {

    companion object {

        /**
         * Logs and returns null when bp is null. Otherwise every field is derived from
         * bp.expiredAtSec alone, so no other package data is read.
         */
        fun create(bp: BellPackage?, context: Context): BellPackageHint? {
            if (bp == null) {
                ProfileLog.log("PackageHint", "NCCPackage is null")
                return null
            }

            // The expired label is always set; whether it actually applies is carried separately
            // by isExpired.
            val expiredText = context.getString(ProfileResources.string.profile_expired)
            // expiredAtSec is multiplied by 1000 because formatTime takes milliseconds.
            val hint = context.getString(ProfileResources.string.profile_expired_remain, DateUtils.formatTime("yyyy.MM.dd", bp.expiredAtSec * 1000))
            val isExpired = bp.expiredAtSec < DateTimeHelper.currentTimeSeconds()

            // Within one day show remaining hours, within four days remaining days
            val remindHint: String? = when {
                // Integer division truncates the hours: 7200 seconds left gives 2, and 5399
                // seconds gives 1.
                bp.expiredAtSec - DateTimeHelper.currentTimeSeconds() <= 86400 -> context.getString(ProfileResources.string.profile_expired_remain_hours, (bp.expiredAtSec - DateTimeHelper.currentTimeSeconds()) / 3600)
                // Reached only with more than 86400 seconds left. For example, 277200 seconds (3
                // days 5 hours) yields 3 days after truncation.
                bp.expiredAtSec - DateTimeHelper.currentTimeSeconds() <= 4 * 86400 -> context.getString(ProfileResources.string.profile_expired_remain_days, (bp.expiredAtSec - DateTimeHelper.currentTimeSeconds()) / 86400)
                else -> null
            }

            // Falls back to an empty string rather than null, since validityHint is non-nullable.
            val validityHint = when {
                bp.expiredAtSec < DateTimeHelper.currentTimeSeconds() -> context.getString(ProfileResources.string.profile_bell_package_reorder)
                else -> ""
            }

            return BellPackageHint(expiredText, hint, isExpired, remindHint, validityHint)
        }
    }
}
