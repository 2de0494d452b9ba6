/*
 * Callbacks for recorder events: start, volume updates, stop with result or error, processing
 * stop, cancel and permission denial.
 */
package com.liulishuo.lingodarwin.scorer.listener;

import com.liulishuo.lingodarwin.scorer.model.RecordResult;

public interface ScorerRecorderListener {
    void onRecordStop(Throwable throwable, RecordResult recordResult);

    void onProcessStop(Throwable throwable);

    void onPermissionDenied();

    void onRecordStart();

    void onCancel();

    void onRecording(float audioVolume);
}
