/*
 * Wraps a caller-supplied LingoRecorder in a state machine so that one recording at a time can be
 * started, stopped or cancelled, with each outcome forwarded to an
 * InterruptibleScorerRecorderListener. prepare moves IDLE to RECORDING, notifies the listener and
 * requests audio focus. When LingoRecorder reports that recording has stopped, stateCallback
 * forwards the result and moves to PROCESSING. processingCallback then reports completion or
 * cancellation, returns to IDLE and abandons audio focus. mState is shared by the public methods
 * and both callbacks, and cancel sets CANCELING before calling the recorder so both callbacks can
 * tell a cancel from a normal stop.
 */
package com.liulishuo.lingodarwin.scorer;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.RequiresPermission;
import androidx.annotation.VisibleForTesting;

import com.liulishuo.engzo.lingorecorder.LingoRecorder;
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder;
import com.liulishuo.lingodarwin.scorer.recorder.PermissionAwareScorer;
import com.liulishuo.lingodarwin.scorer.listener.InterruptibleScorerRecorderListener;
import com.liulishuo.lingodarwin.scorer.model.RecordResult;
import com.liulishuo.lingodarwin.scorer.processor.AudioDurationProcessor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 封装了{@link com.liulishuo.engzo.lingorecorder.LingoRecorder}的核心功能,是SDK录音类的抽象实现
 * 仅仅包含了公用的代码部分
 */
public class AbsScorerRecorder extends PermissionAwareScorer {

    /**
     * Assigned by bindRecorder. The caller that passed it in still owns it and must release it
     * after use.
     */
    protected LingoRecorder recorder;
    /**
     * Holds one of the STATE_ constants below. It is public only so tests can read or force the
     * state.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public int mState = STATE_IDLE;
    /**
     * May be null until setCallback is called. Every notification site checks for null except
     * pause and release.
     */
    protected InterruptibleScorerRecorderListener callback;
    protected Context mContext;
    /**
     * Duration processor registered on the recorder under the key "timer". Its threshold starts at
     * 30000 ms and setTimeout changes it.
     */
    private AudioDurationProcessor timer;
    /**
     * The numeric values do not follow the lifecycle order; the code only compares states for
     * equality.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_CANCELING = 4;
    private static final int STATE_PROCESSING = 3;
    private static final int STATE_COMPLETED = 2;

    /**
     * This same instance is passed to both requestAudioFocus and abandonAudioFocus so that
     * abandoning matches the earlier request. Its body is empty, so focus changes do not affect
     * the recording.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    @VisibleForTesting
    public LingoRecorder.OnRecordStopListener stateCallback = new LingoRecorder.OnRecordStopListener() {
        @Override
        public void onRecordStop(Throwable error, LingoRecorder.OnRecordStopListener.Result result) {
            // While cancelling, the record-stop result is not forwarded and the state stays
            // CANCELING, so processingCallback can report onCancel instead.
            if (mState != STATE_CANCELING) {
                if (callback != null) {
                    callback.onRecordStop(error, RecordResult.from(result));
                }
                // PROCESSING makes prepare refuse a new recording until processingCallback resets
                // the state to IDLE.
                mState = STATE_PROCESSING;
            }
        }
    };

    @VisibleForTesting
    public LingoRecorder.OnProcessStopListener processingCallback = new LingoRecorder.OnProcessStopListener() {
        @Override
        public void onProcessStop(Throwable error, Map<String, com.liulishuo.engzo.lingorecorder.processor.AudioProcessor> map) {
            if (mState != STATE_CANCELING) {
                // A CancelProcessingException that arrives outside an explicit cancel is still
                // reported as onCancel, not as a processing error.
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
            // Every branch ends in IDLE and gives up audio focus, which is what lets the next
            // prepare succeed.
            mState = STATE_IDLE;
            abandonAudioFocus2();
        }
    };

    /**
     * @param recorder : 由上层UI传入的一个{@link LingoRecorder}
     *                 注意，用完之后，需要自行完成{@link LingoRecorder}的回收
     * @param context  : UI的
     */
    public AbsScorerRecorder(LingoRecorder recorder, AudioRecorder audioRecorder, Context context) {
        super(audioRecorder);
        mContext = context;
        // Binding in the constructor replaces any stop and volume listeners the recorder already
        // had and adds the timer processor.
        bindRecorder(recorder);
    }

    @Override
    public void pause() {
        // Only notifies the listener; the recorder keeps running and mState is unchanged.
        // setCallback must have been called first.
        callback.onInterrupted();
    }

    @Override
    public void release() {
        // Reports onPermissionDenied to the listener and touches neither the recorder nor the
        // state. setCallback must have been called first.
        callback.onPermissionDenied();
    }

    /**
     * 绑定一个LingoRecorder，并注册计时处理器和各项回调
     *
     * @param recorder LingoRecorder
     */
    protected void bindRecorder(LingoRecorder recorder) {
        this.recorder = recorder;
        // TimeUnit.SECONDS.toMillis(30) gives 30000, so the default limit is 30 seconds expressed
        // in milliseconds.
        timer = new AudioDurationProcessor(this.recorder.getRecorderProperty(),
                TimeUnit.SECONDS.toMillis(30));
        this.recorder.put("timer", timer);
        this.recorder.setOnRecordStopListener(stateCallback);
        this.recorder.setOnProcessStopListener(processingCallback);
        // Volume samples are narrowed from double to float before reaching the listener and are
        // dropped while no callback is set.
        this.recorder.setOnVolumeListener(new com.liulishuo.engzo.lingorecorder.volume.OnVolumeListener() {
            @Override
            public void onVolume(double v) {
                if (callback != null) {
                    callback.onRecording((float) v);
                }
            }
        });
    }

    /**
     * @param timeout : 设置录音持续的时间，超过时间后，终止录音
     */
    public void setTimeout(long timeout) {
        // The value goes straight to the timer set up in bindRecorder, whose default is in
        // milliseconds. Calling this before bindRecorder has run would find timer unset.
        timer.setDurationThreshold(timeout);
    }

    /**
     * @param callback : 录音机開始后的监听
     */
    public void setCallback(InterruptibleScorerRecorderListener callback) {
        this.callback = callback;
    }

    /**
     * 启动录音，成功启动时会请求音频焦点
     *
     * @param filePath 录音文件的路径
     */
    @Override
    @RequiresPermission(value = Manifest.permission.RECORD_AUDIO)
    public boolean prepare(String filePath) {
        // Only IDLE can start a recording; every other known state logs and returns false.
        boolean result = false;
        switch (mState) {
            case STATE_PROCESSING:
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to start recording, it's processing");
                break;
            case STATE_IDLE:
                // Requires the recorder to be both available and not already recording, even
                // though mState says IDLE.
                if (recorder.isAvailable() && !recorder.isRecording()) {
                    recorder.start(filePath);
                    result = true;
                    if (mContext != null) {
                        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                        if (mAudioManager != null) {
                            // Focus is requested after start, and the request's result is ignored,
                            // so recording continues even if focus is not granted.
                            mAudioManager.requestAudioFocus(audioFocusListener,
                                    AudioManager.STREAM_MUSIC,
                                    getFocusGainType());
                        }
                    }
                } else {
                    ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                            "FAILED to start score");
                }
                break;
            case STATE_COMPLETED:
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to start recording, it's recording");
                break;
            case STATE_RECORDING:
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to start recording, it's recording");
                break;
            case STATE_CANCELING:
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to start recording, it's canceling");
                break;
            default:
                // Reachable only if mState holds a value outside the five constants, for example
                // when set directly through the public field.
                throw new IllegalStateException("FAILED to start recorder from a invalid state");
        }

        // onRecordStart fires only after a successful start, and the state becomes RECORDING
        // before the listener is told.
        if (result) {
            mState = STATE_RECORDING;
            if (callback != null) {
                callback.onRecordStart();
            }
        }
        return result;
    }

    /**
     * 停止录音
     *
     * @return : 是否成功停止，false表示未成功，例如未开始录音
     */
    @Override
    public boolean stop() {
        // Stopping does not change mState here; stateCallback moves it on when the recorder
        // reports the stop. The result is true only when LingoRecorder still reports recording.
        boolean result = false;
        switch (mState) {
            case STATE_PROCESSING:
                if (recorder.isRecording()) {
                    recorder.stop();
                    result = true;
                } else {
                    ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                            "FAILED to stop recording, it's not recording");
                }
                break;
            case STATE_IDLE:
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to stop recording, it's not recording");
                break;
            case STATE_COMPLETED:
                if (recorder.isRecording()) {
                    recorder.stop();
                    result = true;
                } else {
                    ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                            "FAILED to stop recording, it's not recording");
                }
                break;
            case STATE_RECORDING:
                if (recorder.isRecording()) {
                    recorder.stop();
                    result = true;
                } else {
                    ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                            "FAILED to stop recording, it's not recording");
                }
                break;
            case STATE_CANCELING:
                // A stop during a cancel is refused and returns false.
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to stop recording, it's not canceling");
                break;
            default:
                throw new IllegalStateException("FAILED to stop recorder from a invalid state");
        }
        return result;
    }

    /**
     * 取消录音机
     *
     * @return : 是否成功取消，false表示未成功，例如未开始录音
     */
    @Override
    public boolean cancel() {
        // In each accepted state the method needs LingoRecorder to be recording, and sets
        // CANCELING before recorder.cancel() so that callbacks triggered by the cancel already see
        // it.
        boolean result = false;
        switch (mState) {
            case STATE_PROCESSING:
                if (recorder.isRecording()) {
                    mState = STATE_CANCELING;
                    recorder.cancel();
                    result = true;
                } else {
                    ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                            "FAILED to stop recording, it's not recording");
                }
                break;
            case STATE_IDLE:
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to cancel recording, it's not recording");
                break;
            case STATE_COMPLETED:
                if (recorder.isRecording()) {
                    mState = STATE_CANCELING;
                    recorder.cancel();
                    result = true;
                } else {
                    ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                            "FAILED to stop recording, it's not recording");
                }
                break;
            case STATE_RECORDING:
                if (recorder.isRecording()) {
                    mState = STATE_CANCELING;
                    recorder.cancel();
                    result = true;
                } else {
                    ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                            "FAILED to stop recording, it's not recording");
                }
                break;
            case STATE_CANCELING:
                ScorerLog.logInfo(AbsScorerRecorder.class.getSimpleName(),
                        "FAILED to stop recording, it's not canceling");
                break;
            default:
                throw new IllegalStateException("FAILED to stop recorder from a invalid state");
        }
        return result;
    }

    /**
     * Intentionally empty; recording is started by prepare.
     */
    @Override
    public void start() {
    }

    /**
     * 是否处于空闲状态
     *
     * @return 如果是IDLE的话为true,否则为false
     */
    public boolean isAvailable() {
        // True only after processingCallback has returned the state to IDLE, or before the first
        // prepare.
        return mState == STATE_IDLE;
    }

    /**
     * 子类提供使用不同的音频焦点类型
     *
     * @return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
     */
    protected int getFocusGainType() {
        // Subclasses override this to change the gain type passed to requestAudioFocus in prepare.
        return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
    }

    /**
     * Called at the end of processingCallback. The instanceof check skips the call when the system
     * service is null or of another type.
     */
    protected void abandonAudioFocus2() {
        if (this.audioFocusListener != null && this.mContext != null) {
            Object service = mContext.getSystemService(Context.AUDIO_SERVICE);
            if (service instanceof AudioManager) {
                ((AudioManager) service).abandonAudioFocus(this.audioFocusListener);
            }
        }
    }
}
