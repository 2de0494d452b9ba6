/*
 * Wraps a play/pause button, a seek bar and a remaining-time label around a MediaController,
 * inflating its own layout on construction. The controls do nothing until setController is called.
 * That method wires the seek bar to seek the controller, the button to toggle playback, and a
 * status listener that updates the icon, bar and time as the controller reports progress. The
 * optional PlaybackCallback receives the seek range in seconds and the play state at each tap.
 * Detaching from the window calls release, which removes the status listener.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

/**
 * Audio player.
 */
public class AudioProgressPlayer extends FrameLayout {
    private LayoutInflater inflater;

    private MediaController mediaController;

    private ImageView controlIcon;

    private SeekBar progressBar;
    private TextView totalTimeText;

    /**
     * URL read from the controller in setController and handed back to it after playback
     * completes.
     */
    private String audioPath;

    public PlaybackCallback umsCallback;
    /**
     * Drag start and end positions in ms, shared between the touch-start and touch-stop callbacks.
     */
    private int seekStartMs;
    private int seekEndMs;

    public AudioProgressPlayer(Context context) {
        this(context, null);
    }

    public AudioProgressPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioProgressPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflates with attach set to true, so the returned root is this group and the lookups
        // search its new children.
        View root = inflater.inflate(CourseResources.LayoutRes2.cc_view_audio_progress_player, this, true);
        bindViews(root);
    }

    private void bindViews(View root) {
        controlIcon = root.findViewById(CourseResources.IdRes2.control_icon);
        progressBar = root.findViewById(CourseResources.IdRes2.audio_progress);
        totalTimeText = root.findViewById(CourseResources.IdRes2.audio_total_time);
    }

    public void setController(final MediaController controller) {
        this.mediaController = controller;
        audioPath = mediaController.getUrl();
        // Clears any progress left over from a previous controller.
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);

        progressBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    // Cached duration in ms; 0 means not yet known, so isDurationKnown asks the
                    // controller again on each call until it reports a positive value.
                    private int duration;

                    private boolean isDurationKnown() {
                        if (duration == 0) {
                            duration = controller.getDuration();
                        }
                        return duration > 0;
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && isDurationKnown()) {
                            // Bar progress is treated as a percentage: 40 on a 180000 ms track
                            // seeks to 72000 ms. The int product stays in range only for durations
                            // below Integer.MAX_VALUE / 100 ms, about 5.9 hours.
                            int newposition = progress * duration / 100;
                            controller.seekTo(newposition);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        if (!isDurationKnown()) {
                            return;
                        }

                        int progress = seekBar.getProgress();
                        seekStartMs = progress * duration / 100;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Reports the drag only when a callback is set. Both ends are sent as
                        // whole seconds truncated from ms, and the start is whatever the last
                        // touch start with a known duration stored, or 0 if none did.
                        if (umsCallback != null && isDurationKnown()) {
                            int progress = seekBar.getProgress();
                            seekEndMs = progress * duration / 100;
                            CoreCourseLogger.logInfo(
                                    AudioProgressPlayer.this,
                                    "startTime:%d, endTime:%d",
                                    seekStartMs / 1000,
                                    seekEndMs / 1000
                            );
                            umsCallback.onSeekRange(seekStartMs / 1000, seekEndMs / 1000);
                        }
                    }
                }
        );

        controlIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (umsCallback != null) {
                    // The callback gets the state read before the toggle, so true means playback
                    // was running and is about to be paused.
                    umsCallback.onPlayStateChanged(controller.isPlaying());
                }
                if (controller.isPlaying()) {
                    controller.pause();
                } else {
                    controller.start();
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        controller.setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {
                // Statuses not listed leave the icon as it is.
                switch (status) {
                    case Started:
                        controlIcon.setImageResource(CourseResources.DrawableRes2.ic_cc_pause_m);
                        break;
                    case Paused:
                    case Stopped:
                    case PlaybackCompleted:
                        controlIcon.setImageResource(CourseResources.DrawableRes2.ic_cc_play_m);
                        break;
                }
            }

            @Override
            public void onProgress(int progress, int duration) {
                CoreCourseLogger.logInfo(AudioProgressPlayer.this,
                        "onProgress position:%d duration:%d",
                        progress,
                        duration);

                // Converts the position in ms to a 0–100 percentage; 45000 of 180000 gives 25. A
                // duration of 0 would throw on the integer division.
                progressBar.setProgress((progress * 100) / duration);
                totalTimeText.setText(formatRemaining(duration - progress));
            }

            @Override
            public void onCompletion() {
                CoreCourseLogger.logInfo(AudioProgressPlayer.this, "onCompletion");

                progressBar.setProgress(0);
                // Gives the controller the cached URL again after completion, with the bar back at
                // zero.
                controller.setData(audioPath);
            }
        });
    }

    /**
     * Turns the ms left into a clock prefixed with a minus sign: 125000 gives -02:05 and 3725000
     * gives -1:02:05. Hours appear only when at least one full hour remains.
     */
    private String formatRemaining(int remaining) {
        int seconds = (remaining / 1000) % 60;
        int minutes = (remaining / 1000 / 60) % 60;
        int hours = (remaining / 1000 / 3600);
        String timeString;

        if (hours > 0) {
            timeString = String.format("-%d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeString = String.format("-%02d:%02d", minutes, seconds);
        }

        return timeString;
    }

    /**
     * Detaches the status listener and drops the controller; a second call finds it null and does
     * nothing.
     */
    public void release() {
        if (mediaController != null) {
            mediaController.setStatusListener(null);
            mediaController = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        release();
    }

    /**
     * 设置播放状态改变监听器
     *
     * @param callback PlaybackCallback
     */
    public void setUmsCallback(PlaybackCallback callback) {
        umsCallback = callback;
    }

    public interface PlaybackCallback {
        /**
         * 音频进度条拖动释放后回调，给出拖动至释放的时间范围
         *
         * @param startTime 起始时间 秒s
         * @param endTime   结束时间 秒s
         */
        void onSeekRange(int startTime, int endTime);

        /**
         * 切换播放状态
         *
         * @param playing true是播放状态 false是暂停或停止状态
         */
        void onPlayStateChanged(boolean playing);
    }
}
