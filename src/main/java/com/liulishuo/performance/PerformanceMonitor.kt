/*
 * Turns marks, explicit spans and drawing times pushed from app code into reactive streams. Marks
 * are cut into frames at each main-looper idle, and each non-empty frame is paired with the latest
 * idle time and the gap between the last two idles. Extension functions map these values to
 * PerformanceEntry.
 */
package com.liulishuo.performance

import android.os.Handler
import android.os.Looper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject
import java.util.Random
import kotlin.properties.Delegates

object PerformanceMonitor {

// Emits the current time whenever the main looper becomes idle.
private val idleSubject: PublishSubject<Long> by lazy {
    val subject = PublishSubject.create<Long>()
    // Idle handlers attach to the calling thread's queue, so off the main thread the registration
    // is posted to the main looper. Returning true keeps the handler installed for every later
    // idle.
    if (isOnMainThread) {
        Looper.myQueue().addIdleHandler {
            subject.onNext(System.currentTimeMillis())
            true
        }
    } else {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            Looper.myQueue().addIdleHandler {
                subject.onNext(System.currentTimeMillis())
                true
            }
        }
    }
    subject
}

/**
 * Replacing the held value disposes the previous one, even when the new value is null.
 */
private var disposableHolder: Disposable? by Delegates.observable(null) {
    _, old: Disposable?, _: Disposable? ->

    old?.dispose()
}

@Volatile
var percentage: Int = 100
    private set

private val explicitSpans: PublishSubject<ExplicitTimeSpan> = PublishSubject.create()
private val perfElements: PublishSubject<MessageQueueElement> = PublishSubject.create()

private val compositeDisposable = PerformanceConfig.ReporterHolder()

private val rootViewDrawingTimes: PublishSubject<RootViewDrawingTime> =
    PublishSubject.create<RootViewDrawingTime>().also {
        // Building this subject also installs an empty ReporterSource on the holder while the
        // object initializes.
        compositeDisposable.setReporter(object : PerformanceConfig.ReporterSource {})
    }

// Marks collected between two idles, paired with the latest idle time and the time since the previous idle.
private val perfFrames: Flowable<MessageQueueSnapshot> = run {
    // Idle ticks are never queued. The streams below subscribe to idles several times, and each
    // subscription sees only ticks after it subscribes.
    val idles = idleSubject
        .toFlowable(BackpressureStrategy.LATEST)
        .onBackpressureDrop()
    // Marks buffer until the next idle closes the window. Each window becomes one list, and lists
    // with no marks are dropped.
    perfElements
        .toFlowable(BackpressureStrategy.BUFFER)
        .window(idles)
        .flatMap {
            it.toList().toFlowable()
        }
        .filter {
            it.isNotEmpty()
        }.run {
            val idleIntervals = idles
            // These are the differences between consecutive idle times, led by 0: idles at 1000,
            // 1016 and 1050 give 0, 16 and 34.
            val sequenceWithStart = idleIntervals.zipWith(
                idleIntervals.skip(1),
                BiFunction<Long, Long, Long> { last, current ->
                    current - last
                }
            ).startWith(0L)

            // withLatestFrom needs a value from every other stream, so any list that arrives
            // before the first idle is dropped.
            this.withLatestFrom(
                idles,
                sequenceWithStart,
                Function3 { elements: List<MessageQueueElement>, endTime: Long, frameTimeCost: Long ->
                    MessageQueueSnapshot(elements, frameTimeCost, endTime)
                }
            )
        }
}

private val random = Random()

val isOnMainThread: Boolean
    get() {
        return isMainThread()
    }

private fun isMainThread(): Boolean {
    // myLooper is null on threads without a looper, which yields false.
    return Looper.getMainLooper() == Looper.myLooper()
}

fun addMark(name: String) {
    perfElements.onNext(MessageQueueElement(name))
}

fun MonitorFactory.asReporterRegistry(): ReporterRegistry {
    // Any MonitorFactory that is not itself a ReporterRegistry fails with IllegalStateException.
    return when (this) {
        is ReporterRegistry -> this
        else -> throw IllegalStateException("unknown monitor $this")
    }
}

fun ExplicitTimeSpan.toPerformanceEntry(): PerformanceEntry {
    // A null msg becomes an empty event name.
    return PerformanceEntry(suffix = "", eventName = msg.orEmpty(), duration = duration)
}

fun MessageQueueSnapshot.toPerformanceEntries(): List<PerformanceEntry> {
    return this.elements.map {
        // Duration runs from the element's time to the frame's idle time: 1005 and 1016 give 11.
        PerformanceEntry(
        suffix = "",
        eventName = it.name,
            duration = endTime - it.time
        )
    }
}

fun RootViewDrawingTime.toPerformanceEntry(): PerformanceEntry {
    return PerformanceEntry(suffix = "draw", eventName = msg, duration = duration)
}

fun getDisposable(): Disposable? {
    return disposableHolder
}

fun setDisposable(disposable: Disposable?) {
    // Goes through the delegate, so the previously held Disposable is disposed.
    disposableHolder = disposable
}

fun getExplicitSpans(): PublishSubject<ExplicitTimeSpan> {
    return explicitSpans
}

fun getPerfFrames(): Flowable<MessageQueueSnapshot> {
    return perfFrames
}

fun getRootViewDrawingTimes(): PublishSubject<RootViewDrawingTime> {
    return rootViewDrawingTimes
}

fun getRandom(): Random {
    return random
}
}
