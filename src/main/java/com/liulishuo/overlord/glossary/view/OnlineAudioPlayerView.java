/*
 * Image button that plays a sentence's audio from a URL, downloading it to a local file first when
 * needed. A click calls playAudio, which plays the cached file through the shared MediaPlayer2 or
 * starts a download and shows a spinning loading image. The rotation animation's end callback
 * polls for the downloaded path and plays the file once the download listener has stored it; when
 * playback ends or fails, the twinkle animation is cleared. setPlayer must come before setUrl.
 * Detaching from the window stops everything and drops the player, so the player must be set again
 * afterwards.
 */
package com.liulishuo.overlord.glossary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.media.MediaPlayer2;
import com.liulishuo.lingodarwin.center.media.UriPlayableSource;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.io.File;

import kotlin.Pair;

public class OnlineAudioPlayerView extends AppCompatImageView {

    /**
     * Local file path of the downloaded audio. Null means the audio is not downloaded yet, and the
     * path is also what the player tag is compared against.
     */
    private String audioPath;
    private MediaPlayer2 player;
    private String audioId;
    private Animation rotateAnimation;
    private Animation twinkleAnimation;
    private String mUrl;
    private String mAction;
    private UmsActionHost umsActionListener;

    /**
     * Added to the shared player each time playback starts and removed again when that playback
     * completes or fails, so it is not left on the player.
     */
    private MediaPlayer2.PlayerListener playerListener = new MediaPlayer2.PlayerListenerAdapter() {
        @Override
        public void onComplete(boolean complete) {
            onPlaybackFinished();
        }

        @Override
        public void onError(Throwable error) {
            onPlaybackFinished();
        }

        private void onPlaybackFinished() {
            if (player != null) {
                player.removeListener(this);
            }
            stopAnimation();
        }
    };
    /**
     * The completed callback only stores the path and leaves playback to the rotation animation's
     * next end callback.
     */
    private FileDownloadSampleListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            audioPath = task.getTargetFilePath();
            CoreCourseLogger.logInfo(OnlineAudioPlayerView.this, "complete download, audio path:%s", audioPath);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable error) {
            super.error(task, error);
            CoreCourseLogger.logException(OnlineAudioPlayerView.this, error, "download audio");
            // Dropping the animation listener ends the polling loop, which would otherwise restart
            // the spinner forever because audioPath stays null.
            if (rotateAnimation != null) {
                rotateAnimation.setAnimationListener(null);
                clearAnimation();
            }
            setImageDrawable(idleDrawable);
        }
    };
    // Keeps the loading spinner turning until the download has finished, then plays the audio.
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A null animation means the view was detached, so nothing is restarted.
            if (rotateAnimation == null) {
                return;
            }
            // With the 1000 ms duration, this checks about once per second whether completed has
            // stored the path.
            if (audioPath == null) {
                startAnimation(rotateAnimation);
                CoreCourseLogger.logInfo(OnlineAudioPlayerView.this, "download is continue");
            } else {
                setImageDrawable(idleDrawable);
                playAudio();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    private Drawable idleDrawable;

    public OnlineAudioPlayerView(Context context) {
        this(context, null);
    }

    public OnlineAudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineAudioPlayerView(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captures the image set through the layout attributes, so it can be restored after the
        // loading spinner has replaced it.
        idleDrawable = getDrawable();
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), CourseResources.AnimRes.rotate_anim);
        rotateAnimation.setDuration(1000l);
        rotateAnimation.setAnimationListener(animationListener);
        twinkleAnimation = AnimationUtils.loadAnimation(getContext(), CourseResources.AnimRes.alpha_twinkle_anim);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    public void setPlayer(MediaPlayer2 player) {
        this.player = player;
    }

    public void setUmsAction(UmsActionHost umsActionListener, String action) {
        this.umsActionListener = umsActionListener;
        this.mAction = action;
    }

    public void setUrl(String url) {
        // Without a player, or for a null or empty URL, the call is ignored and the previous URL
        // and cached path stay.
        if (player == null || TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        // Clearing the cached path makes the next click download the new URL instead of playing
        // the old file.
        audioPath = null;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    private void startDownload() {
        // Cleared before the spinner starts, so the animation end callback keeps polling until
        // this download completes.
        audioPath = null;
        startRotateLoading();
        FileDownloader.getImpl()
                .create(mUrl)
                .setListener(downloadListener)
                .start();
        CoreCourseLogger.logInfo(this, "downlad audio:%s", mUrl);
    }

    private void playAudio() {
        if (player == null) {
            return;
        }
        // A click on audio that is already playing from this path does nothing and reports
        // nothing; playback of any other source is stopped first.
        if (player.isPlaying()) {
            String tag = (String) player.getTag();
            if (tag != null && tag.equals(audioPath)) {
                CoreCourseLogger.logInfo(this, "this audio is playing");
                return;
            }
            player.stop();
        }
        // A stored path whose file no longer exists triggers a fresh download, the same as having
        // no path at all.
        if (!TextUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                String s = String.format("online audio with audio id:%s", audioId);
                player.addListener(playerListener);
                player.setSource(new UriPlayableSource(uri, s));
                // The tag records which file is playing, for the already-playing check on later
                // clicks.
                player.setTag(audioPath);
                player.start();
                startTwinkleAnimation();
                CoreCourseLogger.logInfo(this, "play audio:%s", audioPath);
            } else {
                CoreCourseLogger.logInfo(this, "audio file doesn't exit, download again");
                startDownload();
            }
        } else {
            CoreCourseLogger.logInfo(this, "download audio file");
            startDownload();
        }
        // Reported whether this call started playback or a download.
        if (umsActionListener != null) {
            umsActionListener.doUmsAction(mAction, new Pair("audio_id", audioId));
        }
    }

    private void startTwinkleAnimation() {
        // Clearing first stops the spinner or an earlier twinkle before the new animation starts.
        clearAnimation();
        if (twinkleAnimation != null) {
            startAnimation(twinkleAnimation);
        }
    }

    private void stopAnimation() {
        clearAnimation();
    }

    private void startRotateLoading() {
        setImageResource(CourseResources.DrawableRes2.rotate_loading);
        if (rotateAnimation != null) {
            // Set again here because the download error path and stopDownload remove it to end the
            // polling loop.
            rotateAnimation.setAnimationListener(animationListener);
            startAnimation(rotateAnimation);
        } else {
            CoreCourseLogger.logError(this, "want to start rotate animation," +
                    " but animation object is null");
        }
    }

    /**
     * Pauses the download tied to this listener and resets the image. Removing the animation
     * listener keeps onAnimationEnd from restarting the spinner or starting playback.
     */
    public void stopDownload() {
        FileDownloader.getImpl()
                .pause(downloadListener);
        if (rotateAnimation != null) {
            rotateAnimation.setAnimationListener(null);
        }
        clearAnimation();
        setImageDrawable(idleDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the animations that onDetachedFromWindow sets to null, so a reattached view can
        // show loading and playback again.
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), CourseResources.AnimRes.rotate_anim);
            rotateAnimation.setDuration(1000l);
            rotateAnimation.setAnimationListener(animationListener);
        }
        if (twinkleAnimation == null) {
            twinkleAnimation = AnimationUtils.loadAnimation(getContext(), CourseResources.AnimRes.alpha_twinkle_anim);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopDownload();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (twinkleAnimation != null) {
            twinkleAnimation.cancel();
        }
        // The player is stopped and dropped on detach, so a reused view plays nothing until
        // setPlayer is called again.
        if (player != null) {
            player.stop();
            player.removeListener(playerListener);
            player = null;
        }
        umsActionListener = null;
        rotateAnimation = null;
        twinkleAnimation = null;
    }
}
