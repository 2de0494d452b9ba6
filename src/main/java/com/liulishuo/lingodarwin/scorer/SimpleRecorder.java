/*
 * Wraps its own LingoRecorder in a three-state machine (IDLE, RECORDING, CANCELING) and forwards
 * recording events to a ScorerRecorderListener. prepare starts recording from IDLE, and stop and
 * cancel act only from RECORDING. cancel sets CANCELING before asking the recorder to cancel, so
 * the callbacks report onCancel instead of a result. Both LingoRecorder callbacks reset the state
 * to IDLE. There is no processing state, duration timer or audio focus handling.
 */
package com.liulishuo.lingodarwin.scorer;

import android.Manifest;

import androidx.annotation.RequiresPermission;
import androidx.annotation.VisibleForTesting;

import com.liulishuo.engzo.lingorecorder.LingoRecorder;
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder;
import com.liulishuo.lingodarwin.scorer.recorder.PermissionAwareScorer;
import com.liulishuo.lingodarwin.scorer.listener.ScorerRecorderListener;
import com.liulishuo.lingodarwin.scorer.model.RecordResult;

import java.util.Map;

/**
 * 简化的Recorder的实现
 */
public class SimpleRecorder extends PermissionAwareScorer {

    /**
     * Created here and bound in the constructor; because the field is public, outside code can
     * reach the recorder directly.
     */
    public LingoRecorder recorder = new LingoRecorder();
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public int mState = STATE_IDLE;
    /**
     * Resets to IDLE as soon as recording stops, without waiting for processingCallback, so
     * prepare can start again right away.
     */
    public LingoRecorder.OnRecordStopListener stateCallback = new LingoRecorder.OnRecordStopListener() {
        @Override
        public void onRecordStop(Throwable error, LingoRecorder.OnRecordStopListener.Result result) {
            if (mState == STATE_CANCELING) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                if (callback != null) {
                    callback.onRecordStop(error, RecordResult.from(result));
                }
            }
            mState = STATE_IDLE;
        }
    };
    public LingoRecorder.OnProcessStopListener processingCallback = new LingoRecorder.OnProcessStopListener() {
        @Override
        public void onProcessStop(Throwable error, Map<String, com.liulishuo.engzo.lingorecorder.processor.AudioProcessor> serialRemoteFinalResult) {
            // Same reporting rules as processing in AbsScorerRecorder: both an explicit cancel and
            // a CancelProcessingException are reported as onCancel.
            if (mState != STATE_CANCELING) {
                if (error instanceof LingoRecorder.CancelProcessingException) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    if (callback != null) {
                        callback.onProcessStop(error);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onCancel();
                }
            }
            mState = STATE_IDLE;
        }
    };
    private ScorerRecorderListener callback;
    /**
     * These values are separate from AbsScorerRecorder's; CANCELING is 2 here.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_CANCELING = 2;

    public SimpleRecorder(AudioRecorder audioRecorder) {
        super(audioRecorder);
        // Installs the stop, processing and volume listeners on the recorder created at field
        // initialisation.
        bindRecorder(recorder);
    }

    /**
     * 检查此时Recorder是不是处于可用状态
     * @return 如果是可用的，则为true
     */
    public boolean isAvailable() {
        return mState == STATE_IDLE;
    }

    @Override
    public void pause() {
        // Pausing is a cancel whose result is discarded. From IDLE it only logs, and from
        // CANCELING it does nothing.
        cancel();
    }

    @Override
    public void release() {
        // Reports onPermissionDenied to the listener without touching the recorder. setCallback
        // must have been called first.
        callback.onPermissionDenied();
    }

    /**
     * 直接开启录音，需要根据返回的结果在判定是否成功，false表示未成功
     *
     * @param filePath 录音文件的路径
     */
    @Override
    @RequiresPermission(value = Manifest.permission.RECORD_AUDIO)
    public boolean prepare(String filePath) {
        boolean result = false;
        switch (mState) {
            case STATE_IDLE:
                // Only the recorder's availability is checked here, not whether it is already
                // recording.
                if (recorder.isAvailable()) {
                    recorder.start(filePath);
                    result = true;
                } else {
                    ScorerLog.logInfo(SimpleRecorder.class.getSimpleName(), "FAILED to start score");
                }
                break;
            // A start while recording or cancelling is refused silently and returns false.
            case STATE_RECORDING:
                break;
            case STATE_CANCELING:
                break;
            default:
                throw new IllegalStateException("FAILED to start recorder from a invalid state");
        }

        if (result) {
            mState = STATE_RECORDING;
            if (callback != null) {
                callback.onRecordStart();
            }
        }
        return result;
    }

    /**
     * 停止录音，根据返回的结果来判定是否成功，false表示未成功
     */
    @Override
    public boolean stop() {
        // The result starts true, and each refusing branch clears it.
        boolean result = true;
        // Calling stop between cancel and the state callback returns false.
        switch (mState) {
            case STATE_IDLE:
                ScorerLog.logInfo(SimpleRecorder.class.getSimpleName(), "FAILED to stop recording, it's not recording");
                result = false;
                break;
            case STATE_CANCELING:
                result = false;
                break;
            case STATE_RECORDING:
                if (recorder.isRecording()) {
                    // mState stays RECORDING; stateCallback sets IDLE when the recorder reports
                    // the stop.
                    recorder.stop();
                } else {
                    ScorerLog.logInfo(SimpleRecorder.class.getSimpleName(), "FAILED to stop recording, it's not recording");
                    result = false;
                }
                break;
            default:
                throw new IllegalStateException("FAILED to stop recorder from a invalid state");
        }
        return result;
    }

    /**
     * 取消录音，根据返回的结果来判定是否成功，false表示未成功
     */
    @Override
    public boolean cancel() {
        boolean result = true;
        // A second cancel before the state callback resets the state to IDLE returns false.
        switch (mState) {
            case STATE_IDLE:
                ScorerLog.logInfo(SimpleRecorder.class.getSimpleName(), "FAILED to cancel recording, it's not recording");
                result = false;
                break;
            case STATE_CANCELING:
                result = false;
                break;
            case STATE_RECORDING:
                if (recorder.isRecording()) {
                    // CANCELING is set before recorder.cancel() so that stateCallback, when it
                    // fires, reports onCancel instead of the record result.
                    mState = STATE_CANCELING;
                    recorder.cancel();
                } else {
                    ScorerLog.logInfo(SimpleRecorder.class.getSimpleName(), "FAILED to stop recording, it's not recording");
                    result = false;
                }
                break;
            default:
                throw new IllegalStateException("FAILED to stop recorder from a invalid state");
        }
        return result;
    }

    /**
     * 设置Recorder的状态监听
     *
     * @param callback 回调监听器
     */
    public void setCallback(ScorerRecorderListener callback) {
        this.callback = callback;
    }

    /**
     * Intentionally empty; recording is started by prepare.
     */
    @Override
    public void start() {
    }

    /**
     * Replaces any listeners already set on the recorder, and the volume listener drops samples
     * while no callback is set.
     */
    private void bindRecorder(LingoRecorder recorder) {
        this.recorder = recorder;
        this.recorder.setOnRecordStopListener(stateCallback);
        this.recorder.setOnProcessStopListener(processingCallback);
        this.recorder.setOnVolumeListener(new com.liulishuo.engzo.lingorecorder.volume.OnVolumeListener() {
            @Override
            public void onVolume(double v) {
                if (callback != null) {
                    callback.onRecording((float) v);
                }
            }
        });
    }
}
