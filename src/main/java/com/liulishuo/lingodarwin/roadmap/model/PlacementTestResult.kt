/*
 * Holds the level of a placement test result as an Int.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PlacementTestResult(
    val level: Int
) : DWRetrofitable
