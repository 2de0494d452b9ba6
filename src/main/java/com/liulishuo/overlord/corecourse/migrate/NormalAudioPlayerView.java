/*
 * An image button that plays a list of audio URLs one after another through a MediaController
 * given to setController, and swaps between a stop icon and an animated playing icon taken from
 * XML attributes. A click with a non-empty current URL stops playback when both the controller and
 * this view report playing, and otherwise plays from currentIndex. UMS actions are reported when a
 * reporter is set, and every click is passed to BehaviorTracker. startPlayback installs a status
 * listener whose callbacks drive the icon and, on each completion, advance currentIndex through
 * playNextAudio. At the end of the list the index wraps to 0 and onFinish fires.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class NormalAudioPlayerView extends AppCompatImageButton {
    /**
     * Both icon ids stay 0 when the view is built without attributes or the attributes are absent.
     */
    private int stopIconRes = 0;
    private int playingIconRes = 0;
    /**
     * Set only by showPlayingState and showStoppedState, so it follows the last status callback
     * rather than querying the controller.
     */
    private boolean mIsPlaying = false;

    @Nullable
    private MediaController mediaController;
    /**
     * Position in audioUrls of the item to play on the next click. Every setter, reset and the end
     * of the list put it back to 0.
     */
    private int currentIndex = 0;
    private List<String> audioUrls = new ArrayList<>();

    @Nullable
    private Map<String, String> umsParams;
    @Nullable
    private UmsActionHost umsReporter;
    /**
     * The steps run in this order: notify the listener, bail out without a controller, stop on an
     * empty URL, toggle, and track the click on every exit path.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fires before any checks, so callers hear about the click even when no controller is
            // set.
            if (listener != null) {
                listener.onClick();
            }

            if (mediaController == null) {
                BehaviorTracker.getInstance().trackClick(v);
                return;
            }
            // An index past the end counts as empty. For example, with an empty list, size 0 and
            // index 0 give "", so the controller is stopped.
            String audioUrl = currentIndex < audioUrls.size() ? audioUrls.get(currentIndex) : "";
            if (TextUtils.isEmpty(audioUrl)) {
                mediaController.stop();
                BehaviorTracker.getInstance().trackClick(v);
                return;
            }
            // Stops only when the controller is playing and this view's own status callback last
            // marked it playing. Otherwise the click starts the current item again.
            if (mediaController.isPlaying() && mIsPlaying) {
                mediaController.stop();
                if (umsReporter != null) {
                    umsReporter.doUmsAction(stopUmsAction, umsParams);
                }
                BehaviorTracker.getInstance().trackClick(v);
                return;
            }
            // Restarts the current item from its beginning. For example, after stopping during the
            // second of three URLs, currentIndex is 1 and the second URL plays again.
            play(currentIndex);

            if (umsReporter != null) {
                umsReporter.doUmsAction(playUmsAction, umsParams);
            }
            BehaviorTracker.getInstance().trackClick(v);
        }
    };

    private String playUmsAction = "click_audio_play";
    private String stopUmsAction = "click_audio_stop";

    /**
     * Callbacks have empty bodies so subclasses override only the ones they need.
     */
    public static class PlaybackListener {
        public void onSingleAudioEnd() {}
        public void onFinish() {}
        public void onClick() {}
    }

    @Nullable
    private PlaybackListener listener;

    public NormalAudioPlayerView(Context context) {
        this(context, null);
    }

    public NormalAudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The icons are read from the AudioPlayer styleable, and the view starts showing the stop
     * icon.
     */
    public NormalAudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, CourseResources.Styleable.AudioPlayer);
            stopIconRes = array.getResourceId(CourseResources.Styleable.AudioPlayer_stop, 0);
            playingIconRes = array.getResourceId(CourseResources.Styleable.AudioPlayer_playing, 0);
            // The TypedArray must be recycled once both ids are read.
            array.recycle();
        }
        setImageResource(stopIconRes);
        setOnClickListener(clickListener);
    }

    /**
     * Does nothing for an empty URL or a missing controller. Otherwise it stops any current
     * playback and replaces the status listener before setting the data and starting.
     */
    private void startPlayback(String audioUrl) {
        if (!TextUtils.isEmpty(audioUrl) && mediaController != null) {
            mediaController.stop();
            mediaController.setStatusListener(new MediaController.MediaStatusListener() {

                @Override
                public void onStatusChanged(MediaController.PlayStatus playStatus) {
                    // Started and Idle show the playing icon. End, Error, Paused,
                    // PlaybackCompleted and Stopped show the stop icon. Any other status leaves
                    // the icon alone.
                    switch (playStatus) {
                        case End:
                        case Error:
                        case Paused:
                        case PlaybackCompleted:
                        case Stopped:
                            showStoppedState();
                            break;
                        case Started:
                        case Idle:
                            showPlayingState();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }

                @Override
                public void onCompletion() {
                    if (listener != null) {
                        listener.onSingleAudioEnd();
                    }
                    // Chains playback: each completion plays the next URL through play(), which
                    // installs a fresh listener for it.
                    playNextAudio();
                }
            });
            mediaController.setData(audioUrl);
            mediaController.start();
        }
    }

    public void showPlayingState() {
        mIsPlaying = true;
        setImageResource(playingIconRes);
        // Restarts the frame animation of the playing icon after the image is swapped in.
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        if (drawable != null) {
            drawable.start();
        }
    }

    public void showStoppedState() {
        mIsPlaying = false;
        setImageResource(stopIconRes);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Trace with three URLs: index 0 becomes 1 and play(1) runs. Index 2 becomes 3, which is not
     * less than 3, so the index resets to 0 and onFinish fires.
     */
    private void playNextAudio() {
        ++currentIndex;
        if (currentIndex < audioUrls.size()) {
            play(currentIndex);
        } else {
            currentIndex = 0;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * The map is created on first use. Pairs are merged into it, and a repeated key keeps the last
     * value. A null array changes nothing.
     */
    public void setUms(Pair<String, String>... params) {
        if (params != null) {
            if (umsParams == null) {
                umsParams = new HashMap<>();
            }
            for (Pair<String, String> pair : params) {
                umsParams.put(pair.getFirst(), pair.getSecond());
            }
        }
    }

    /**
     * Must be called before clicks or play() have any effect, because both return early while
     * mediaController is null.
     */
    public void setController(@NonNull MediaController mediaController, @Nullable PlaybackListener listener) {
        this.mediaController = mediaController;
        this.listener = listener;
    }

    /**
     * Replaces the whole list with one URL.
     */
    public void setAudioUrl(@NonNull String audioUrl) {
        audioUrls.clear();
        audioUrls.add(audioUrl);
        this.currentIndex = 0;
    }

    /**
     * Copies the elements into this view's own list, so later changes to urls are not seen here.
     */
    public void setAudioUrls(@NonNull List<String> urls) {
        audioUrls.clear();
        audioUrls.addAll(urls);
        this.currentIndex = 0;
    }

    public void play() {
        play(0);
    }

    /**
     * An index at or past the end is ignored. Otherwise the index is remembered before playback so
     * the completion callback advances from it.
     */
    public void play(int index) {
        if (audioUrls.size() > index) {
            String audioUrl = audioUrls.get(index);
            this.currentIndex = index;
            startPlayback(audioUrl);
        }
    }

    /**
     * Leaves currentIndex and the icon untouched. The icon changes only through the status
     * listener.
     */
    public void stop() {
        if (mediaController != null) {
            mediaController.stop();
        }
    }

    /**
     * Back to the first audio, shown as stopped.
     */
    public void reset() {
        // Touches only view state and does not call the controller.
        currentIndex = 0;
        showStoppedState();
    }
}
