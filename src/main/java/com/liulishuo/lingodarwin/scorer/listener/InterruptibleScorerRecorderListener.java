/*
 * Recorder event callbacks matching ScorerRecorderListener plus onInterrupted; the two interfaces
 * share no inheritance, so one cannot stand in for the other.
 */
package com.liulishuo.lingodarwin.scorer.listener;

import com.liulishuo.lingodarwin.scorer.model.RecordResult;

public interface InterruptibleScorerRecorderListener {
    void onRecordStop(Throwable throwable, RecordResult recordResult);

    void onProcessStop(Throwable throwable);

    void onPermissionDenied();

    void onRecordStart();

    void onInterrupted();

    void onCancel();

    void onRecording(float audioVolume);
}
