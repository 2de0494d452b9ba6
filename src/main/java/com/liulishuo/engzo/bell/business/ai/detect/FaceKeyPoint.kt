package com.liulishuo.engzo.bell.business.ai.detect

/**
 * Fields are mutable, so a point can be adjusted after the native code returns it.
 */
data class FaceKeyPoint (
        var x: Double,
        var y: Double
)
