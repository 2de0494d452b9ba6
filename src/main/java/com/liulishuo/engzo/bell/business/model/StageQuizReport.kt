package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * status of report status
 * 0 hide report
 * 1 report pending
 * 2 report done
 */
data class StageQuizReport(val status: Int,
                           val url: String,
                           val timestamp: Long): Serializable {
    /**
     * These constants mirror the status codes in the class comment; status is a plain Int, so any
     * other value passes unchecked.
     */
    companion object {
        const val STATUS_HIDE_REPORT = 0
        const val STATUS_REPORT_PENDING = 1
        const val STATUS_REPORT_DONE = 2
    }
}
