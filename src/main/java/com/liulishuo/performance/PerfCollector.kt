/*
 * Publishes the monitor's explicit spans, message-queue frames and root-view drawing times as hot
 * streams, connects each one at once, and hands all three to the stored block. Each connection is
 * added to the given CompositeDisposable, so disposing it stops all three streams.
 */
package com.liulishuo.performance

import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.flowables.ConnectableFlowable

class PerfCollector(private val block: (explicitSpans: ConnectableFlowable<ExplicitTimeSpan>,
                                        perfFrames: ConnectableFlowable<MessageQueueSnapshot>,
                                        drawingTimes: ConnectableFlowable<RootViewDrawingTime>) -> Unit) {

    operator fun invoke(
        receiver: CompositeDisposable
    ) {
        val spanMarks = PerformanceMonitor.getExplicitSpans()
            .toFlowable(BackpressureStrategy.DROP)
            .publish()
        // DROP discards spans emitted while no subscriber has outstanding demand.
        spanMarks.connect { receiver.add(it) }

        val perfFrames = PerformanceMonitor.getPerfFrames()
            .publish()
        perfFrames.connect { receiver.add(it) }

        val drawingTimes = PerformanceMonitor.getRootViewDrawingTimes()
            .toFlowable(BackpressureStrategy.DROP)
            .publish()
        drawingTimes.connect { receiver.add(it) }
        block(spanMarks, perfFrames, drawingTimes)
    }
}
