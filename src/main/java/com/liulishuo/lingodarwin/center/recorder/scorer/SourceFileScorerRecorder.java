/*
 * Records into a temporary "source_" file next to the playback file, then deletes it when the
 * recording ends normally or is cancelled. For a playback file /x/a.wav, the source is
 * /x/source_a.wav. After any other error the source file is left in place.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

import android.content.Context;

import com.liulishuo.engzo.lingorecorder.LingoRecorder;
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester;

import java.io.File;
import java.util.Map;

public abstract class SourceFileScorerRecorder<T extends ScorerSession> extends ScorerRecorder<T> {
    public SourceFileScorerRecorder(Context context, PermissionRequester requester) {
        super(context, requester);
    }

    @Override
    public void onProcessStop(Throwable t, Map processors) {
        // The superclass handles the stop before the source file is deleted; the result of the
        // delete is ignored.
        super.onProcessStop(t, processors);

        // clean up the source file if recording is finished or cancelled.
        if (t == null || t instanceof LingoRecorder.CancelProcessingException) {
            getSourceFile().delete();
        }
    }

    @Override
    protected boolean startRecorder() {
        return recorder.start(getSourceFile()
                .getAbsolutePath());
    }

    private File getSourceFile() {
        // Needs a non-null playback file, or this line throws NullPointerException.
        File playbackFile = ((T) meta).getPlaybackFile();
        return new File(playbackFile.getParent(), "source_" + playbackFile.getName());
    }
}
