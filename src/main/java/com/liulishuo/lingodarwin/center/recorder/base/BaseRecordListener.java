/*
 * Base for record listeners that report finished recordings. Subclasses call deliverMeta to send a
 * UserAudioMetaModel through RecordReporter with the context and UmsActionHost given at
 * construction. They call recordEvent to add a duration to RecordReporter's running totals. Volume
 * updates are ignored unless a subclass overrides onVolume.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import android.content.Context;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;
import com.liulishuo.lingodarwin.center.recorder.RecordReporter;

public abstract class BaseRecordListener<T extends BaseRecordMeta, K extends BaseProcessResult> implements RecordListener<T, K> {

    protected Context context;
    protected UmsActionHost umsActionHost;

    public BaseRecordListener(Context context, UmsActionHost umsActionHost) {
        this.context = context;
        this.umsActionHost = umsActionHost;
    }

    protected final void deliverMeta(UserAudioMetaModel meta) {
        RecordReporter.reportRecordFinished(context, meta, umsActionHost);
    }

    protected final void recordEvent(int roundId, String conversationId, String limitId, long duration) {
        RecordReporter.accumulateRecordDuration(roundId, conversationId, limitId, duration);
    }

    @Override
    public void onVolume(double db) {
        //do nothing
    }
}
