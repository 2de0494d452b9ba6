/*
 * A recorder registers a SoxFileProcessor under the key "collect" in init, and createResult later
 * reads that same processor back by key to build a RecordResult2 from its file path and duration.
 * The two steps share only that key, so it must match in both places.
 */
package com.liulishuo.overlord.corecourse.recorder.openquestion;

import android.content.Context;

import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult;
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder;
import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor;

import java.io.File;
import java.util.Map;

/**
 * Recorder named "ccOpenQuestion". Each take is saved as a .flac under AppConstants.AUDIO.
 */
public class SpeechRecorder extends BaseRecorder {

    public SpeechRecorder(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        recorder.put("collect", new SoxFileProcessor(new SoxFileProcessor.FilePathProvider() {
            @Override
            public String getFilePath2() {
                // The file name is the current time in milliseconds, e.g. 1700000000000.flac
                // inside AppConstants.AUDIO.
                return AppConstants.AUDIO + File.separator + System.currentTimeMillis() + ".flac";
            }
        }));
    }

    protected RecordResult2 createResult(Map<String, com.liulishuo.engzo.lingorecorder.processor.AudioProcessor> recorderEngine) {
        // The cast assumes the "collect" entry is the SoxFileProcessor put there by init; if it
        // were missing, the next line would throw a NullPointerException.
        SoxFileProcessor collectionDataProcessor = (SoxFileProcessor) recorderEngine.get("collect");
        return new RecordResult2(collectionDataProcessor.getFilePath(), collectionDataProcessor.getDuration());
    }

    @Override
    public String getName() {
        return "ccOpenQuestion";
    }

    @Override
    protected BaseProcessResult createProcessResult(Map recorderEngine) {
        return createResult(recorderEngine);
    }
}
