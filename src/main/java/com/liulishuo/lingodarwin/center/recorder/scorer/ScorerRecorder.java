/*
 * Sets up a recorder with processors registered under fixed keys and builds the scoring result
 * from them. init registers "scorer" from the subclass's createProcessor and "collect" to write
 * all audio to the session's collect file. It adds "playback" only when the session supplies a
 * playback file, and that file has its leading 0.2 s trimmed. buildResult reads the processors
 * back under the same keys, so the two methods must use matching keys. meta is cast to T without a
 * check.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult;
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder;
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester;
import com.liulishuo.lingodarwin.center.recorder.processor.LeadingSilenceTrimmer;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor;
import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor;

import java.util.Map;

/**
 * Recorder for scorer. It encapsulates three types of processors:
 *
 * <ul>
 * <li>scorer: the ScorerProcessor instance</li>
 * <li>collect: a SoxFileProcessor that records the audio</li>
 * <li>playback: optional, another SoxFileProcessor which trims leading silence first</li>
 * </ul>
 */
public abstract class ScorerRecorder<T extends ScorerSession> extends BaseRecorder {

    public ScorerRecorder(Context context) {
        super(context);
    }

    public ScorerRecorder(Context context, PermissionRequester requester) {
        super(context, requester);
    }

    public ScorerRecorder(Context context, PermissionRequester requester, Lifecycle lifecycle, LifecycleObserver observer) {
        super(context, requester, lifecycle, observer);
    }

    @Override
    protected void init() {
        super.init();

        // meta must already be set to a session of type T when init runs.
        recorder.put("scorer", createProcessor((T) meta));
        // The collect path is resolved at each start, not here.
        recorder.put("collect", new SoxFileProcessor(new SoxFileProcessor.FilePathProvider() {
            @Override
            public String getFilePath2() {
                return ((T) meta).getCollectFile().getAbsolutePath();
            }
        }));

        // optional playback file.
        if (((T) meta).getPlaybackFile() != null) {
            // Unlike collect, the playback path is fixed now, at init time.
            recorder.put("playback", new SoxFileProcessor(new LeadingSilenceTrimmer(),
                    ((T) meta).getPlaybackFile().getAbsolutePath()));
        }
    }

    public abstract ScorerProcessor createProcessor(T meta);


    @Override
    protected BaseProcessResult createProcessResult(Map processors) {
        return buildResult(processors);
    }

    protected ScorerProcessResult buildResult(Map<String, AudioProcessor> processors) {
        // The scorer and collect entries are expected to be present and of these types; playback
        // may be absent.
        ScorerProcessor scorerProcessor = (ScorerProcessor) processors.get("scorer");
        SoxFileProcessor collectFile = (SoxFileProcessor) processors.get("collect");
        SoxFileProcessor playbackFile = (SoxFileProcessor) processors.get("playback");

        String playbackPath = (playbackFile != null ? playbackFile.getFilePath() : null);
        ScorerProcessResult result = new ScorerProcessResult(
                scorerProcessor.getReport(),
                playbackPath,
                collectFile.getFilePath(),
                collectFile.getDuration());
        // Whether recording ended on its own is taken from the scorer's finished flag.
        result.setAutoStop(scorerProcessor.isFinished());

        return result;
    }
}
