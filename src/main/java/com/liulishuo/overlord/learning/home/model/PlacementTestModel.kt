/*
 * Both properties are mutable and default to false and null, so a default instance means the test
 * is not finished and there is no result.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 是否完成过分班测试 && 分班测试的结果
 */
data class PlacementTestModel(
    var ptFinished: Boolean = false,
    var latestResult: PlacementTestResult? = null
) : DWRetrofitable {

    data class PlacementTestResult(
        val level: Int
    ) : DWRetrofitable
}
