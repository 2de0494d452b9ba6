package com.liulishuo.engzo.bell.business.ai.detect

import android.graphics.Bitmap

/**
 * Collects the camera frames of one phoneme practice take: started before the take, fed frame by
 * frame, then stopped with the take's result (kept) or cancelled (dropped).
 */
interface ImageCollector {
    fun start()

    fun isStarted(): Boolean

    fun putBitmap(bmp: Bitmap)

    fun cancel()

    fun stop(phoneme: String, activityId: String, user: Long, score: Int, requestId: String)
}
