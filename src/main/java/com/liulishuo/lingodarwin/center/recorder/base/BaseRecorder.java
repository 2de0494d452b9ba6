/*
 * Wraps a LingoRecorder for one kind of recording. start checks that meta is set, lets init
 * register processors, optionally waits for audio permission, then starts the recorder under a
 * fresh session id. LingoRecorder calls back into onRecordStop, onProcessStop and onVolume, which
 * pass each event to every registered RecordListener and then send tracking actions tagged with
 * the session id and getName. Subclasses supply createProcessResult to turn the processor map into
 * a result, and buildResult adds the timer-based auto-stop flag. A processing timeout marks the
 * scorer as out of service.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.liulishuo.common.UmsTracker;
import com.liulishuo.engzo.lingorecorder.LingoRecorder;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderException;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderGetBufferSizeException;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderInitException;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderReadException;
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderStartException;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.helper.ContextHelper;
import com.liulishuo.lingodarwin.center.recorder.AudioLevelMeter;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory;
import com.liulishuo.lingodarwin.center.storage.AppPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeoutException;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseRecorder<T extends BaseRecordMeta, K extends BaseProcessResult> implements LingoRecorder.OnProcessStopListener, LingoRecorder.OnRecordStopListener, com.liulishuo.engzo.lingorecorder.volume.OnVolumeListener {

    protected Context context;
    protected LingoRecorder recorder;
    /**
     * Current recording configuration; start throws IllegalStateException while it is null, and
     * the same object is passed to each listener callback.
     */
    protected T meta;
    /**
     * Regenerated on every startRecord, so the start, stop and process events of one recording
     * share an id in logs and tracking.
     */
    private String sessionId;
    /**
     * Copy-on-write set: callbacks iterate a snapshot, so a listener may add or remove listeners
     * during a callback, and an equal listener is held only once.
     */
    private final CopyOnWriteArraySet<RecordListener<T, K>> listeners;
    private PermissionRequester permissionRequester;

    public BaseRecorder(Context context) {
        this(context, null);
    }

    public BaseRecorder(Context context, @Nullable PermissionRequester permissionRequester) {
        this(context, permissionRequester, null, null);
    }

    //without a custom observer, the recorder is cancelled on pause
    public BaseRecorder(Context context, @Nullable PermissionRequester permissionRequester, @Nullable Lifecycle lifecycle, @Nullable LifecycleObserver observer) {
        // Only the application context is kept, so the recorder does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.permissionRequester = permissionRequester;
        // A supplied observer is added instead of the pause-cancel observer, not alongside it;
        // with no lifecycle, no observer is registered at all.
        if (lifecycle != null) {
            if (observer == null) {
                lifecycle.addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    public void onPause() {
                        recorder.cancel();
                    }
                });
            } else {
                lifecycle.addObserver(observer);
            }
        }
        this.recorder = new LingoRecorder();
        this.listeners = new CopyOnWriteArraySet<>();
        // The recorder reports stop, process and volume events back to this object, which relays
        // them to the listeners.
        recorder.setOnRecordStopListener(this);
        recorder.setOnProcessStopListener(this);
        recorder.setOnVolumeListener(this, new AudioLevelMeter());
    }

    /**
     * start the recorder
     */
    public void start() {
        if (meta == null) {
            throw new IllegalStateException("set meta before start recorder");
        }
        // init runs before the permission check, so processors such as the timer are registered
        // even when recording waits for the permission callback.
        init();
        // Without a requester, the recorder starts immediately and permission is not checked here.
        if (permissionRequester == null) {
            startRecord();
        } else {
            if (EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
                startRecord();
            } else {
                permissionRequester.requestPermission(new PermissionRequester.StartCallback() {
                    @Override
                    public void start() {
                        startRecord();
                    }
                }, null);
            }
        }
    }

    /**
     * stop the recorder, process result if record success
     */
    public void stop() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * cancel the recorder, do not process result
     */
    public void cancel() {
        if (recorder != null) {
            recorder.cancel();
        }
    }

    public boolean isProcessing() {
        return recorder != null && recorder.isProcessing();
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    public void addListener(RecordListener<T, K> listener) {
        listeners.add(listener);
    }

    public void removeListener(RecordListener<T, K> listener) {
        listeners.remove(listener);
    }

    public void setMeta(T meta) {
        this.meta = meta;
    }

    public T getMeta() {
        return meta;
    }

    public void setPermissionRequester(PermissionRequester permissionRequester) {
        this.permissionRequester = permissionRequester;
    }

    /**
     * override this method to init every meta before recording, by default adds a timer for the meta duration
     */
    protected void init() {
        // The key "timer" is what buildResult later looks up to read needExit; a duration of 0 or
        // less adds no timer.
        if (meta.getDuration() > 0) {
            recorder.put("timer", new com.liulishuo.engzo.lingorecorder.processor.TimerProcessor(
                    new com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty(), meta.getDuration()));
        }
    }

    /**
     * Hook for subclasses to wrap the actual start; returning false skips onRecordStart.
     */
    protected boolean startRecorder() {
        return recorder.start();
    }

    private void startRecord() {
        // The new session id is set before tracking, so even a failed start is tracked under its
        // own id.
        sessionId = UUID.randomUUID().toString();
        UmsTracker.trackAction("startRecord", createReportParams());
        if (startRecorder()) {
            onRecordStart();
        } else {
            // On failure no listener is notified; only a verbose log is written.
            AppLogger.verbose("BaseRecorder", "start fail recorder is not available");
        }
    }

    public void onRecordStart() {
        for (RecordListener<T, K> listener : listeners) {
            listener.onRecordStart(meta);
        }
        AppLogger.info("BaseRecorder", "onRecordStart session = %s", sessionId);
        UmsTracker.trackAction("onRecordStart", createReportParams());
    }

    @Override
    public void onRecordStop(Throwable throwable, LingoRecorder.OnRecordStopListener.Result stopInfo) {
        for (RecordListener<T, K> listener : listeners) {
            // Listeners are notified before logging and tracking, with the duration and output
            // path taken from the library's stop info.
            listener.onRecordStop(meta, throwable, stopInfo.getDurationInMills(), stopInfo.getOutputFilePath());
        }
        long duration = stopInfo.getDurationInMills();
        String outputPath = stopInfo.getOutputFilePath();
        AppLogger.info("BaseRecorder", "on record stop, duration: %s, output filepath: %s, session id: %s",
                duration, outputPath, sessionId);
        Map<String, String> params = createReportParams();
        // A null throwable means success. Otherwise the error is logged and sent to the crash
        // reporter, and its message, stack trace, device, system version and numeric type are
        // added to the tracking params.
        if (throwable == null) {
            AppLogger.info("BaseRecorder", "on record success, session id: %s", sessionId);
            params.put("result", "success");
        } else {
            AppLogger.exception("BaseRecorder", throwable, "on record error, session id: %s", sessionId);
            CrashReporter2.reportCaught(throwable);
            params.put("result", "error");
            params.put("errorMessage", String.format("%s\n%s", throwable, Log.getStackTraceString(throwable)));
            params.put("errorDevice", ContextHelper.getDeviceName());
            params.put("errorSystemVersion", ContextHelper.getSystemVersion());
            params.put("errorType", String.valueOf(errorTypeOf(throwable)));
        }
        // Duration is tracked for both success and error.
        params.put("duration", String.valueOf(duration));
        UmsTracker.trackAction("onRecordStop", params);
    }

    @Override
    public void onProcessStop(Throwable throwable, Map<String, com.liulishuo.engzo.lingorecorder.processor.AudioProcessor> map) {
        // result is null whenever throwable is non-null.
        K result = buildResult(throwable, map);
        for (RecordListener<T, K> listener : listeners) {
            listener.onProcessResult(meta, throwable, result);
        }
        Map<String, String> params = createReportParams();
        if (throwable == null) {
            AppLogger.info("BaseRecorder", "onProcessSuccess session = %s", sessionId);
            params.put("result", "success");
        } else if (throwable instanceof LingoRecorder.CancelProcessingException) {
            AppLogger.info("BaseRecorder", "onProcessCancel session = %s", sessionId);
            params.put("result", "cancel");
        } else {
            // A timeout clears the in-memory ScorerFactory.inService flag and also stores false
            // under key.scorer.in_service, so the guess is kept in preferences as well.
            if (throwable instanceof TimeoutException) {
                //对于推分超时的，我们认为其可能已进入维护状态，并且存储我们的推断。
                ScorerFactory.inService = false;
                AppPreferences.instance.putBoolean("key.scorer.in_service", false);
            }
            AppLogger.exception("BaseRecorder", throwable, "onProcessError session = %s", sessionId);
            params.put("result", "error");
            params.put("errorMessage", String.format("%s\n%s", throwable, Log.getStackTraceString(throwable)));
            params.put("errorDevice", ContextHelper.getDeviceName());
            params.put("errorSystemVersion", ContextHelper.getSystemVersion());
            params.put("errorType", String.valueOf(errorTypeOf(throwable)));
        }
        UmsTracker.trackAction("onProcessStop", params);
    }

    private int errorTypeOf(Throwable throwable) {
        // Tests run in order and the first match wins, so a throwable matching several types gets
        // the earliest code; anything unmatched gets 608.
        if (throwable instanceof RecorderGetBufferSizeException) {
            return 600;
        } else if (throwable instanceof RecorderInitException) {
            return 601;
        } else if (throwable instanceof RecorderStartException) {
            return 602;
        } else if (throwable instanceof RecorderReadException) {
            return 603;
        } else if (throwable instanceof RecorderException) {
            return 604;
        } else if (throwable instanceof InterruptedException) {
            return 605;
        } else if (throwable instanceof IOException) {
            return 606;
        } else if (throwable instanceof IllegalStateException) {
            return 607;
        } else {
            return 608;
        }
    }

    @Override
    public void onVolume(double db) {
        for (RecordListener<T, K> listener : listeners) {
            listener.onVolume(db);
        }
    }

    private K buildResult(Throwable throwable, Map<String, com.liulishuo.engzo.lingorecorder.processor.AudioProcessor> bufferMap) {
        // No result is built on error, so createProcessResult only ever sees a map from a run that
        // ended without a throwable.
        if (throwable != null) {
            return null;
        }
        K result = createProcessResult(bufferMap);
        // A subclass that already set autoStop keeps it. Otherwise the flag comes from the timer's
        // needExit, and it stays false when init added no timer, for example for a duration of 0.
        if (!result.isAutoStop() && bufferMap.get("timer") != null) {
            result.setAutoStop(((com.liulishuo.engzo.lingorecorder.processor.TimerProcessor) bufferMap.get("timer")).needExit());
        }
        return result;
    }

    protected abstract K createProcessResult(Map<String, com.liulishuo.engzo.lingorecorder.processor.AudioProcessor> bufferMap);

    public abstract String getName();

    /**
     * A new map is built per call, so params added for one event do not leak into another.
     */
    private Map<String, String> createReportParams() {
        Map<String, String> map = new HashMap<>();
        map.put("recordSessionId", sessionId);
        map.put("recorderType", getName());
        map.put("timestamp", Long.toString(System.currentTimeMillis()));
        return map;
    }
}
