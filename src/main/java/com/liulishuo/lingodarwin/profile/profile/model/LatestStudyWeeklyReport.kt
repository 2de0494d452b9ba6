/*
 * Reference to a weekly report whose helpers compare reports by weekDate and targetUrl; a weekDate
 * of 0 means empty.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LatestStudyWeeklyReport(
    var weekDate: Int,
    val targetUrl: String,
    var hasRead: Boolean?
) : DWRetrofitable {
    /**
     * Ignores hasRead, so read and unread copies of the same report count as equal.
     */
    fun isEqual(report: LatestStudyWeeklyReport?): Boolean {
        return report != null && report.weekDate == this.weekDate && report.targetUrl == this.targetUrl
    }

    fun isEmpty() = weekDate == 0

    fun hasTarget() = targetUrl.isNotEmpty()

    /**
     * A null report counts as week 0, so any positive weekDate counts as new.
     */
    fun hasNewReport(report: LatestStudyWeeklyReport?): Boolean {
        return this.weekDate > (report?.weekDate ?: 0)
    }

    fun hasRead() = hasRead == true
}
