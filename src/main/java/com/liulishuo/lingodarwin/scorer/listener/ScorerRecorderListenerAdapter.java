/*
 * Default InterruptibleScorerRecorderListener whose every callback only logs its own name under
 * TAG through ScorerLog. Arguments such as the throwable, the record result and the volume are
 * dropped, so a subclass must override a method to act on them.
 */
package com.liulishuo.lingodarwin.scorer.listener;

import com.liulishuo.lingodarwin.scorer.ScorerLog;
import com.liulishuo.lingodarwin.scorer.model.RecordResult;

public class ScorerRecorderListenerAdapter implements InterruptibleScorerRecorderListener {

    /**
     * Log tag used by every callback below.
     */
    public static final String TAG = "ScorerRecorderListenerAdapter";

    @Override
    public void onProcessStop(Throwable throwable) {
        ScorerLog.logInfo(TAG, "onProcessStop");

    }

    @Override
    public void onRecordStart() {
        ScorerLog.logInfo(TAG, "onRecordStart");

    }

    @Override
    public void onRecordStop(Throwable throwable, RecordResult recordResult) {
        ScorerLog.logInfo(TAG, "onRecordStop");

    }

    @Override
    public void onCancel() {
        ScorerLog.logInfo(TAG, "onCancel");

    }

    @Override
    public void onInterrupted() {
        ScorerLog.logInfo(TAG, "onInterrupted");

    }

    @Override
    public void onPermissionDenied() {
        ScorerLog.logInfo(TAG, "onPermissionDenied");

    }

    @Override
    public void onRecording(float audioVolume) {
        ScorerLog.logInfo(TAG, "onRecording");

    }
}
