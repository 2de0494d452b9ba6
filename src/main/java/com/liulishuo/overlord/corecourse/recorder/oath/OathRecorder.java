/*
 * A recorder registers a SoxFileProcessor under the key "collect" in init, and createResult later
 * reads that same processor back by key to build an OathRecordResult from its file path and
 * duration. The two steps share only that key, so it must match in both places.
 */
package com.liulishuo.overlord.corecourse.recorder.oath;

import android.content.Context;

import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult;
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder;
import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor;

import java.io.File;
import java.util.Map;

/**
 * Recorder named "studyTargetOath". Each take is saved as an .mp3 under AppConstants.AUDIO.
 */
public class OathRecorder extends BaseRecorder {

    public OathRecorder(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        recorder.put("collect", new SoxFileProcessor(new SoxFileProcessor.FilePathProvider() {
            @Override
            public String getFilePath2() {
                // The file name is the current time in milliseconds, e.g. 1700000000000.mp3 inside
                // AppConstants.AUDIO.
                return AppConstants.AUDIO + File.separator + System.currentTimeMillis() + ".mp3";
            }
        }));
    }

    protected OathRecordResult createResult(Map<String, com.liulishuo.engzo.lingorecorder.processor.AudioProcessor> recorderEngine) {
        // The cast assumes the "collect" entry is the SoxFileProcessor put there by init; if it
        // were missing, the next line would throw a NullPointerException.
        SoxFileProcessor collectionDataProcessor = (SoxFileProcessor) recorderEngine.get("collect");
        return new OathRecordResult(collectionDataProcessor.getFilePath(), collectionDataProcessor.getDuration());
    }

    @Override
    public String getName() {
        return "studyTargetOath";
    }

    @Override
    protected BaseProcessResult createProcessResult(Map recorderEngine) {
        return createResult(recorderEngine);
    }
}
