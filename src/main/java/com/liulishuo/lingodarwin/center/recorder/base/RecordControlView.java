/*
 * A FrameLayout that toggles recording from optional start and stop views and keeps their
 * visibility in step with the BaseRecorder it is given. One inner object is both click handler and
 * RecordListener on the recorder: clicks start or stop recording, and recorder callbacks are
 * relayed to the optional RecordListener before the views are refreshed. Stop clicks, start
 * clicks, process errors and auto-stops are also reported to an optional UmsListener, and every
 * click is passed to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class RecordControlView<T extends BaseRecordMeta, K extends BaseProcessResult> extends FrameLayout {

    private BaseRecorder<T, K> recorder;
    private RecordListener<T, K> recordListener;
    /**
     * Registered with the current recorder by setRecorder and used as the views' click handler, so
     * view state follows recorder callbacks.
     */
    private ControlClickListener clickListener = new ControlClickListener();
    private View stopView;
    private View startView;
    private UpdateUiListener updateUiListener;
    private UmsListener umsListener;

    public RecordControlView(@NonNull Context context) {
        this(context, null);
    }

    public RecordControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordControlView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default layout is used unless the XML sets the controller layout attribute.
        int controllerLayoutId = ResourceIds.LayoutIds.view_record_control;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, ResourceIds.Styleable.PlaybackControlView, 0, 0);
            try {
                controllerLayoutId = typedArray.getResourceId(
                        ResourceIds.Styleable.RecordControlView_controller_layout_id,
                        controllerLayoutId);
            } finally {
                // Recycled in finally, so the TypedArray is released even if reading fails.
                typedArray.recycle();
            }
        }
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        startView = findViewById(ResourceIds.Ids.lingo_start);
        // Either view may be missing from a custom layout; a missing one is simply not wired or
        // toggled.
        if (startView != null) {
            startView.setOnClickListener(clickListener);
        }
        stopView = findViewById(ResourceIds.Ids.lingo_stop);
        if (stopView != null) {
            stopView.setOnClickListener(clickListener);
        }
    }

    /**
     * Goes through the stop view's click, so the UMS stop click and click tracking happen as for a
     * user tap; nothing happens when not recording or without a stop view.
     */
    public void stopRecording() {
        if (stopView != null && recorder != null && recorder.isRecording()) {
            stopView.callOnClick();
        }
    }

    public void setUpdateUiListener(UpdateUiListener updateUiListener) {
        this.updateUiListener = updateUiListener;
    }

    //update when stop or start
    private void updateControls() {
        // With no recorder, or one that is not recording (including while it is still processing),
        // the start view shows and the stop view hides.
        if (recorder == null || !recorder.isRecording()) {
            if (startView != null) {
                startView.setVisibility(View.VISIBLE);
            }
            if (stopView != null) {
                stopView.setVisibility(View.GONE);
            }
            if (updateUiListener != null) {
                updateUiListener.onRecordingStopped();
            }
        } else {
            if (startView != null) {
                startView.setVisibility(View.GONE);
            }
            if (stopView != null) {
                stopView.setVisibility(View.VISIBLE);
            }
            if (updateUiListener != null) {
                updateUiListener.onRecordingStarted();
            }
        }
    }

    public void setRecordListener(RecordListener<T, K> recordListener) {
        this.recordListener = recordListener;
    }

    public void setRecorder(BaseRecorder<T, K> recorder) {
        // Setting the same recorder again does nothing. Otherwise the listener moves from the old
        // recorder to the new one, so the old recorder no longer drives this view, and the
        // controls are refreshed to the new state.
        if (this.recorder != recorder) {

            if (this.recorder != null) {
                this.recorder.removeListener(clickListener);
            }

            this.recorder = recorder;

            if (this.recorder != null) {
                recorder.addListener(clickListener);
            }
            updateControls();
        }
    }

    public void setUmsListener(UmsListener listener) {
        this.umsListener = listener;
    }

    public interface UpdateUiListener {
        /**
         * call when it start record
         */
        void onRecordingStarted();

        /**
         * call when it stop record
         */
        void onRecordingStopped();
    }

    public interface UmsListener {
        /**
         * start record clicked, used for click_practice_record
         */
        void onRecordStartClicked();

        /**
         * stop record clicked, used for click_finish_record
         */
        void onStopClicked();

        /**
         * stop record automatically, used for auto_finish_record
         */
        void onAutoStop();

        /**
         * record has error, used for record error
         *
         * @param throwable error
         */
        void onRecordError(@NonNull Throwable throwable);
    }

    private final class ControlClickListener implements OnClickListener,
            RecordListener<T, K> {

        @Override
        public void onClick(View v) {
            // Without a recorder, the click is only tracked.
            if (recorder != null) {
                if (recorder.isRecording()) {
                    recorder.stop();
                    if (umsListener != null) {
                        umsListener.onStopClicked();
                    }
                } else {
                    //同步推分耗时，点击停止后可能处于已停止等待处理状态，此时需要检测是否已经点击过
                    if (!recorder.isProcessing()) {
                        recorder.start();
                        if (umsListener != null) {
                            umsListener.onRecordStartClicked();
                        }
                    }
                }
            }
            BehaviorTracker.INSTANCE.reportClick(v);
        }

        @Override
        public void onVolume(double v) {
            if (recordListener != null) {
                recordListener.onVolume(v);
            }
        }

        @Override
        public void onRecordStart(@NonNull T meta) {
            if (recordListener != null) {
                recordListener.onRecordStart(meta);
            }
            // Controls refresh after the relay, so the stop view appears once the recorder reports
            // recording.
            updateControls();
        }

        @Override
        public void onRecordStop(
                @NonNull T meta,
                @Nullable Throwable exception,
                long duration,
                @Nullable String outputPath) {
            if (recordListener != null) {
                recordListener.onRecordStop(meta, exception, duration, outputPath);
            }
            // Refreshing here brings back the start view even when the stop came from the timer or
            // an error rather than a click.
            updateControls();
        }

        @Override
        public void onProcessResult(
                @NonNull T meta,
                @Nullable Throwable exception,
                @Nullable K result) {
            if (recordListener != null) {
                recordListener.onProcessResult(meta, exception, result);
            }

            // Any non-null exception, including a processing cancel, is reported as a record
            // error.
            if (exception != null) {
                if (umsListener != null) {
                    umsListener.onRecordError(exception);
                }
            }

            // Auto-stop is reported only for a non-null result whose flag was set, for example by
            // the timer in BaseRecorder.buildResult.
            if (result != null && result.isAutoStop()) {
                if (umsListener != null) {
                    umsListener.onAutoStop();
                }
            }
        }
    }
}
