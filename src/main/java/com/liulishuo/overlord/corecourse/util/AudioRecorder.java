/*
 * Wraps a single MediaRecorder that records the microphone to AMR-WB audio in a 3GPP file under
 * AppConstants.AUDIO. A non-null recorder field is the only recording state. start sets it, and
 * stopRecording or release clear it.
 */
package com.liulishuo.overlord.corecourse.util;

import android.media.MediaRecorder;
import android.util.Log;

import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.util.FileNameEncoder;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private MediaRecorder recorder;
    private String filePath;

    /**
     * Releases any earlier recorder and starts recording into a new timestamp-named file. If
     * prepare or start throws, it returns false and isRecording becomes false.
     */
    public boolean start() {
        // A repeated start releases the previous recorder first, so the earlier recorder instance
        // is not left unreleased.
        if (recorder != null) {
            recorder.release();
        }

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        // The file name is the current time in milliseconds plus ".gpp", for example "1234.gpp",
        // passed through FileNameEncoder before being joined to the audio directory.
        filePath =  AppConstants.AUDIO + File.separator + FileNameEncoder.encode(String.format("%d.gpp", System.currentTimeMillis()));
        recorder.setOutputFile(filePath);

        try {
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            // The release is wrapped in its own try so that a failure there still lets the method
            // return false with the recorder cleared.
            try {
                recorder.release();
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
            recorder = null;
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the path of the file being recorded, or null when nothing is recording. A failing
     * stop is only logged, so the path is still returned in that case.
     */
    public String stopRecording() {
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (IllegalStateException e) {
                CoreCourseLogger.logWarn(this, Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                CoreCourseLogger.logWarn(this, Log.getStackTraceString(e));
            } catch(Exception e) {
                CoreCourseLogger.logWarn(this, Log.getStackTraceString(e));
            }
            // The recorder is released and cleared whether or not stop threw.
            recorder.release();
            recorder = null;
            return filePath;
        }
        return null;
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * True from a successful start until stopRecording or release, regardless of whether the
     * device is actually capturing.
     */
    public boolean isRecording() {
        return recorder != null;
    }
}
