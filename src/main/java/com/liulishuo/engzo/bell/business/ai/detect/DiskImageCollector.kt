/*
 * Takes camera bitmaps during a practice session and passes them on a background stream to two
 * DiskImageCollector2 subscribers. start sizes a buffer from free memory, creates a
 * PublishProcessor and samples it every 50 ms. putBitmap numbers frames only while started. stop
 * sends a StopEvent with the session's scoring data, and cancel completes the stream; both then
 * clear the started flag and the counter. With a LifecycleOwner, the owner's destroy event cancels
 * the session and unregisters it.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.graphics.Bitmap
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.processors.PublishProcessor
import java.io.File
import java.util.concurrent.TimeUnit

class DiskImageCollector(private val lifecycleOwner: LifecycleOwner? = null):
        LifecycleEventObserver, ImageCollector {

    /**
     * Index of the next BitmapEvent; it starts at 0 and is reset by stop and cancel.
     */
    private var count = 0

    private var processor: PublishProcessor<DetectEvent>? = null
    /**
     * Gates putBitmap, and is set only after start finds a nonzero buffer.
     */
    private var started = false

    init {
        // Registering here lets the owner's ON_DESTROY reach onStateChanged without callers
        // cancelling by hand.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            cancel()
            lifecycleOwner?.lifecycle?.removeObserver(this)
        }
    }

    override fun start() {
        BellLogger.info("BellDiskImageCollector", "[start] started: $started")
        if (started) {
            BellLogger.warn("BellDiskImageCollector", "[start] have started")
            return
        }
        // A stream that stop left open is completed here before a new one replaces it.
        processor?.onComplete()
        processor = null
        // Collecting first lets freeMemory include reclaimable garbage. For example, 36,000,000
        // free bytes give a buffer of 100, so each subscriber below prefetches 50. Below 360,000
        // bytes the buffer is 0, and start returns without setting started.
        Runtime.getRuntime().gc()
        val freeMemo = Runtime.getRuntime().freeMemory()
        val buffer = (freeMemo / 360000).toInt()
        if (buffer == 0) {
            BellLogger.warn("BellDiskImageCollector", "no free memory")
            return
        }
        started = true

        BellLogger.info("BellDiskImageCollector", "freeMemo:$freeMemo,buffer:$buffer")
        processor = PublishProcessor.create()
        // sample passes only the newest event from each 50 ms window, and onBackpressureLatest
        // drops older samples while subscribers lag.
        val flowable = processor
                ?.sample(50, TimeUnit.MILLISECONDS, SchedulerProvider.io())
                ?.onBackpressureLatest()
        val file = photoFile()
        // Both subscribers get the same file and the same sampled events; maxOf keeps each
        // prefetch at least 1 when buffer is 1.
        flowable
                ?.observeOn(SchedulerProvider.computation(), false, maxOf(1, buffer/2))
                ?.subscribe(DiskImageCollector2(file))

        flowable
                ?.observeOn(SchedulerProvider.computation(), false, maxOf(1, buffer/2))
                ?.subscribe(DiskImageCollector2(file))
    }

    override fun isStarted(): Boolean {
        return started
    }

    @MainThread
    override fun putBitmap(bmp: Bitmap) {
        // Frames that arrive before start or after stop or cancel are dropped, and count does not
        // advance.
        if (!started) return
        BellLogger.debug("BellDiskImageCollector", "[put] $count,${bmp.width}x" +
                "${bmp.height},size:${bmp.byteCount}")
        processor?.onNext(BitmapEvent(count++, bmp))
    }


    @MainThread
    override fun cancel() {
        BellLogger.info("BellDiskImageCollector", "[cancel] started: $started")
        processor?.onComplete()
        reset()
    }

    @MainThread
    override fun stop(phoneme: String, activityId: String, user: Long, score: Int, requestId: String) {
        BellLogger.info("BellDiskImageCollector", "[stop] started: $started,phoneme: $phoneme," +
                "user: $user,score:$score")
        // The processor is not completed here; the next start or cancel completes it.
        processor?.onNext(StopEvent(phoneme, requestId, activityId, score, user))
        reset()
    }

    private fun reset() {
        started = false
        count = 0
    }

    private fun photoFile(): File {
        // A millisecond timestamp gives each start its own file name.
        val timestamp = System.currentTimeMillis()
        return File(photoPath(timestamp.toString()))
    }

    companion object {
        /**
         * Yields dataDir/bell/phoneme_practice_photos_<suffix>; pathFor uses the same pattern with
         * a request id as the suffix.
         */
        fun photoPath(suffix: String): String = File(
                File(AppConstants.dataDir, "bell"),
                "phoneme_practice_photos_$suffix").absolutePath

        /** Where a finished session's photos are kept: its folder named by the scoring request. */
        fun pathFor(requestId: String): String = photoPath(requestId)
    }
}
