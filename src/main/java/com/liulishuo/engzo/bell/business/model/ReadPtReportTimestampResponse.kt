/*
 * Holds one nullable Long timestamp, so readers must handle null.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class ReadPtReportTimestampResponse(
        val timestamp: Long?
) : Serializable
