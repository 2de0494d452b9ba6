/*
 * No-op ScorerRecorderListener: every callback returns without acting, so a subclass can override
 * only the events it cares about and inherit empty bodies for the rest.
 */
package com.liulishuo.lingodarwin.scorer.listener;

import com.liulishuo.lingodarwin.scorer.model.RecordResult;

public class EmptyScorerRecorderListener implements ScorerRecorderListener {

    @Override
    public void onProcessStop(Throwable throwable) {

    }

    @Override
    public void onRecordStart() {

    }


    @Override
    public void onRecordStop(Throwable throwable, RecordResult recordResult) {

    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRecording(float audioVolume) {

    }
}
