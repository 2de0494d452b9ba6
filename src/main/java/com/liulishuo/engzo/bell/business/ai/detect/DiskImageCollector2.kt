/*
 * Consumes a stream of detection events. Each frame bitmap is written as a JPEG into a working
 * directory. On a stop event, that directory is moved to a request-specific path and a database
 * record is inserted. Events pass from onNext into handleEvent, which uses each event's handled
 * flag so that only the first consumer processes an event. The receivedStopEvent flag is shared
 * between handleEvent and the terminal callbacks: if the stream completes or fails before any stop
 * event, the working directory is deleted.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.room.BellDatabase
import com.liulishuo.engzo.bell.business.room.dao.PhonemePracticeImageDao
import com.liulishuo.engzo.bell.business.room.entity.PhonemePracticeCollectItem
import io.reactivex.FlowableSubscriber
import java.io.File
import okio.BufferedSink
import okio.buffer
import okio.sink
import org.reactivestreams.Subscription

private const val TAG = "BellDiskImageCollector"

class DiskImageCollector2(private val dir: File) : FlowableSubscriber<DetectEvent> {

    private var receivedStopEvent = false

    override fun onNext(t: DetectEvent) = handleEvent(t)

    override fun onSubscribe(s: Subscription) {
        BellLogger.logDebug(TAG, "[onSubscribe]")
        // Requests unbounded demand, so upstream never waits for further request calls.
        s.request(Long.MAX_VALUE)
    }

    override fun onComplete() {
        BellLogger.logDebug(TAG, "[onComplete] receivedStopEvent: $receivedStopEvent")
        if (!receivedStopEvent && dir.exists()) {
            BellLogger.logDebug(TAG, "[onComplete] delete images: ${dir.deleteRecursively()}")
        }
    }

    override fun onError(t: Throwable?) {
        BellLogger.logDebug(TAG, "[onError] consumer: $t")
        if (!receivedStopEvent && dir.exists()) {
            BellLogger.logDebug(TAG, "[onError] delete images: ${dir.deleteRecursively()}")
        }
    }

    fun handleEvent(event: DetectEvent) {
        // compareAndSet claims the event exactly once, so a second delivery of the same instance
        // is skipped. A StopEvent still sets receivedStopEvent below either way.
        if (event.handled.compareAndSet(false, true)) {
            when (event) {
                is BitmapEvent -> saveBitmap(event.index, event.bitmap)
                is StopEvent -> saveStopEvent(event)
            }
        }
        if (event is StopEvent) {
            receivedStopEvent = true
        }
    }

    /**
     * 保存 bitmap
     */
    @WorkerThread
    private fun saveBitmap(index: Int, bitmap: Bitmap) {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Index 7 yields 7.jpeg, so a repeated index overwrites the earlier file.
        val filename = "${index}.jpeg"
        val jpegFile = File(dir, filename)
        var jpegSink: BufferedSink? = null

        try {
            jpegSink = jpegFile.sink().buffer()
            val beginTime = System.currentTimeMillis()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegSink.outputStream())
            val cost = System.currentTimeMillis() - beginTime
            BellLogger.logDebug(TAG, "[saveToDisk] ${Thread.currentThread()} ${dir.name} $filename, cost: $cost ms")
        } catch (e: Exception) {
            BellLogger.logDebug(TAG, "[saveToDisk] err: $e")
        } finally {
            // The bitmap is recycled whether or not compression succeeded, so callers must not
            // reuse it after handing it over.
            bitmap.recycle()
            jpegSink?.close()
        }
    }

    /**
     *  移动图片目录并保存记录到数据库
     */
    @WorkerThread
    private fun saveStopEvent(event: StopEvent) {
        // Any exception from the path lookup, the rename or the insert is logged and swallowed, so
        // the stream keeps running.
        try {
            val targetPath = DiskImageCollector.pathFor(event.requestId)
            val targetDir = File(targetPath)
            dir.renameTo(targetDir)
            val dao: PhonemePracticeImageDao = BellDatabase.db.getPhonemePracticeDao()
            val collectItem = PhonemePracticeCollectItem(
                requestId = event.requestId,
                imageDirPath = targetDir.absolutePath,
                phoneme = event.phoneme,
                activityId = event.activityId,
                userId = event.userId,
                score = event.score
            )
            BellLogger.logDebug(TAG, "[saveCollectItem] ${Thread.currentThread()} $collectItem")
            dao.insert(collectItem)
        } catch (e: Exception) {
            BellLogger.logError(TAG, "[saveCollectIem] $e")
        }
    }
}
