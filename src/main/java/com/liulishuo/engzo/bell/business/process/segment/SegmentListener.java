/*
 * Hooks for segment lifecycle moments such as ready, shown, started, paused, resumed, retried,
 * skipped, completed, failed, cancelled and closed. Every hook also receives a ProcessCallback, so
 * an implementation can report back through it. None of the twenty methods declares a default
 * body, so each implementer must supply all of them.
 */
package com.liulishuo.engzo.bell.business.process.segment;

import com.liulishuo.engzo.bell.business.process.ProcessCallback;

public interface SegmentListener {
    /**
     * This is the only hook that carries a free-form event name alongside the callback, which
     * serves events without a dedicated method.
     */
    void onSegmentEvent(String event, ProcessCallback processCallback);

    void onSegmentCompleted(ProcessCallback processCallback);

    void onSegmentHidden(ProcessCallback processCallback);

    void onSegmentPaused(ProcessCallback processCallback);

    void onSegmentReady(ProcessCallback processCallback);

    void onSegmentRetried(ProcessCallback processCallback);

    void onSegmentSelected(ProcessCallback processCallback);

    void onSegmentSkipped(ProcessCallback processCallback);

    void onSegmentStarted(ProcessCallback processCallback);

    void onSegmentUpdated(ProcessCallback processCallback);

    void onSegmentUpdating(ProcessCallback processCallback);

    void onSegmentResumed(ProcessCallback processCallback);

    void onSegmentRestarted(ProcessCallback processCallback);

    void onSegmentQuit(ProcessCallback processCallback);

    void onSegmentShown(ProcessCallback processCallback);

    void onSegmentLoaded(ProcessCallback processCallback);

    void onSegmentStopped(ProcessCallback processCallback);

    void onSegmentCancelled(ProcessCallback processCallback);

    void onSegmentFailed(ProcessCallback processCallback);

    void onSegmentClosed(ProcessCallback processCallback);
}
