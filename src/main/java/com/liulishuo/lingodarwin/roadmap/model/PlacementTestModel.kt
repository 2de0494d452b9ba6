/*
 * Mutable placement-test state: ptFinished defaults to false, and ptAgainInfo and latestResult
 * default to null.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class PlacementTestModel(
    var ptFinished: Boolean = false,
    var ptAgainInfo: NCCPTAgainInfo? = null,
    var latestResult: PlacementTestResult? = null
) : DWRetrofitable, Serializable
