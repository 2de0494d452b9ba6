/*
 * Forwards video course metrics and errors to the Thanos SDK, tagging both with the "OLShortVideo"
 * category.
 */
package com.liulishuo.overlord.videocourse.util

import com.liulishuo.thanossdk.api.ThanosApi2

object VideoCourseTracker {
    fun track(action: String, value: Double, attributes: Map<String, String>) {
        ThanosApi2.getApiInstance().reportMetric("OLShortVideo", action, value, attributes)
    }

    fun reportError(code: Int, originErrorDescription: String) {
        ThanosApi2.getApiInstance().reportCrash("OLShortVideo", code, originErrorDescription)
    }
}
