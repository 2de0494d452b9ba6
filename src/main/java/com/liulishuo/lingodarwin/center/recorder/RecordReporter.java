package com.liulishuo.lingodarwin.center.recorder;

import android.content.Context;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.data_event.helper.UserAudioMetaHelper;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;

import java.util.HashMap;
import java.util.Map;

/**
 * What the recorders report of a finished take: its audio meta (filled with the user and device
 * and uploaded), and the recording time spent per round, conversation and limit.
 */
public final class RecordReporter {

    private static final Map<String, Long> recordDurations = new HashMap<>();

    private RecordReporter() {
    }

    public static void reportRecordFinished(Context context, UserAudioMetaModel meta, UmsActionHost umsActionHost) {
        UserAudioMetaHelper.fillAndUploadAudioMeta(context, meta);
    }

    /**
     * Adds the duration to the total kept for this round, conversation and limit.
     */
    public static void accumulateRecordDuration(int roundId, String conversationId, String limitId, long duration) {
        String key = roundId + "/" + conversationId + "/" + limitId;
        synchronized (recordDurations) {
            Long total = recordDurations.get(key);
            recordDurations.put(key, (total == null ? 0L : total) + duration);
        }
    }
}
