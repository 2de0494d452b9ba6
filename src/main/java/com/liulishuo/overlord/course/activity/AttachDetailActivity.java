/*
 * Shows a sentence's attached material: video, teaching audio, picture and teaching text. Each
 * section is hidden at first and shown only when the sentence has a non-empty name for it. Audio
 * runs through a MediaPlayerService that reports back to this activity. Its progress ticks and
 * state updates both call updateAudioView, which redraws the play button, seek bar and remaining
 * time from the latest MediaSession, using getDuration and formatTime. Pause and resume go to
 * whichever of the audio service and video player exist. Tapping a word in the text is caught by a
 * touch listener that opens a pronunciation dialog.
 */
package com.liulishuo.overlord.course.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayer;
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayerFactory;
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayerOptions;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.service.Media;
import com.liulishuo.lingodarwin.center.service.MediaPlayerService;
import com.liulishuo.lingodarwin.center.service.MediaSession;
import com.liulishuo.lingodarwin.center.service.SimpleMedia;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.SelectedWord;
import com.liulishuo.lingodarwin.center.util.TextClickBinder;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.corecourse.migrate.LMVideoViewWrapper;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.vocabulary.api.PronounceService;

import java.util.Formatter;
import java.util.Locale;

/**
 * 课程附属信息页面，包含音频，视频，图片，文本理解等内容
 */
public class AttachDetailActivity extends BaseActivity implements
        MediaPlayerService.MediaSessionListener,
        MediaPlayerService.MediaUpdateListener {

    /**
     * Always this activity; it is used as the context inside the lambdas and anonymous classes
     * below.
     */
    private BaseActivity activity;
    private SentenceModel sentence;
    private View audioView;

    /**
     * Latest session from onStateUpdated, and null until the first update. The audio view trusts
     * it only while its media id equals the sentence's teaching audio path.
     */
    private MediaSession mediaSession;

    /**
     * The formatter below writes into this builder; formatTime empties it before each call so
     * results don't pile up.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    /**
     * Both stay null unless the sentence has the matching audio or video name, so every lifecycle
     * callback null-checks them.
     */
    private MediaPlayerService mediaService;
    private VideoPlayer videoPlayer;

    /**
     * Stores the sentence under the "sentence" key, which onCreate reads back; onCreate uses the
     * sentence without a null check, so this extra is required.
     */
    public static void start(BaseActivity activity, SentenceModel sentence) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("sentence", sentence);
        activity.launchActivity(AttachDetailActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CourseResources.Layout2.activity_attach_detail);
        activity = this;

        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, CourseResources.Color2.lls_white));

        // 视频锚点滚动到状态栏下方时隐藏控制栏
        ScrollView scrollView = findViewById(CourseResources.Id.scroll_view);
        // On every scroll, repositions the controller popup and hides it while the anchor's top is
        // above the status bar's bottom, e.g. status bar 72 px and anchor top 40 px gives
        // INVISIBLE.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                () -> {
                    if (videoPlayer != null && videoPlayer.getController() != null) {
                        videoPlayer.getController().updatePopupLayout();
                        View viewToCheck = videoPlayer.getController().getAnchorView();
                        int[] location = new int[2];
                        viewToCheck.getLocationOnScreen(location);
                        Rect rect = new Rect(
                                location[0],
                                location[1],
                                location[0] + viewToCheck.getWidth(),
                                location[1] + viewToCheck.getHeight()
                        );
                        if (rect.top < DensityUtil.getStatusBarHeight(getResources())) {
                            videoPlayer.getController().setVisibility(View.INVISIBLE);
                        } else {
                            videoPlayer.getController().setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        // Must exist before updateAudioView runs further down, because formatTime writes through
        // them.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        sentence = getIntent().getParcelableExtra("sentence");

        ImageView imageView = findViewById(CourseResources.Id.attached_image);
        TextView textView = findViewById(CourseResources.Id.text_view);
        audioView = findViewById(CourseResources.Id.audio_view);
        LMVideoViewWrapper videoView = findViewById(CourseResources.Id.video_view);
        // All four sections start hidden; the checks below reveal only those whose name or text is
        // non-empty.
        videoView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        textView.setOnTouchListener(touchListener);
        findViewById(CourseResources.Id.dismiss_btn).setOnClickListener(v -> {
            finish();
            BehaviorTracker.INSTANCE.trackClick(v);
        });

        if (!TextUtils.isEmpty(sentence.getVideoName())) {
            videoView.setVisibility(View.VISIBLE);
            // The full-screen listener swaps the layout: entering clears the parent's padding and
            // hides the dismiss button, and exiting restores 40/30/40/0 dp padding and shows it
            // again.
            videoPlayer = VideoPlayerFactory.create(videoView,
                    new VideoPlayerOptions.VideoPlayerBuilder(activity)
                            .setAutoReplay(false)
                            .setSupportFullScreen2(true)
                            .setShowTime(true)
                            .setShowPlayButton(true)
                            .setOrientationListener(new VideoPlayerOptions.VideoPlayerFullScreenListener() {
                                @Override
                                public void onExitFullScreen() {
                                    videoPlayer.getController().show(0);
                                    videoPlayer.getController().setSupportFullScreen(false);
                                    ((View) videoView.getParent()).setPadding(
                                            DensityUtil.dip2px(activity, 40f),
                                            DensityUtil.dip2px(activity, 30f),
                                            DensityUtil.dip2px(activity, 40f),
                                            0
                                    );
                                    findViewById(CourseResources.Id.dismiss_btn)
                                            .setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onEnterFullScreen() {
                                    videoPlayer.getController().show(0);
                                    videoPlayer.getController().setSupportFullScreen(true);
                                    ((View) videoView.getParent()).setPadding(0, 0, 0, 0);
                                    findViewById(CourseResources.Id.dismiss_btn)
                                            .setVisibility(View.GONE);
                                }
                            })
                            .build());
            videoPlayer.setSource(sentence.getVideoPath(), false);
        }

        if (!TextUtils.isEmpty(sentence.getTeachingAudioName())) {
            audioView.setVisibility(View.VISIBLE);
            // The service is set up and both of its listeners point at this activity before the
            // first draw.
            mediaService = new MediaPlayerService(activity);

            mediaService.init();
            mediaService.setProgressListener(this);
            mediaService.setSelectionListener(this);
            // No session exists yet, so this first draw takes the idle branch and shows the
            // sentence's declared duration.
            updateAudioView();
        }

        if (!TextUtils.isEmpty(sentence.getPictureName())) {
            imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapUtil.decodeBitmap(activity, sentence.getPicturePath());

            imageView.setImageBitmap(bitmap);
        }

        if (!TextUtils.isEmpty(sentence.getTeachingText())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(sentence.getTeachingText());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaService != null) {
            mediaService.onPause();
        }

        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaService != null) {
            mediaService.onResume();
        }

        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mediaService != null) {
            mediaService.onDestroy();
        }
    }

    /**
     * Called from onCreate, onProgressTick and onStateUpdated, and redraws the whole audio row
     * each time. The early return covers calls made before onCreate has found the view.
     */
    @SuppressLint("SetTextI18n")
    public void updateAudioView() {
        if (audioView == null) {
            return;
        }
        View playBtn = audioView.findViewById(CourseResources.Id.forum_player_btn);
        SeekBar seekBar = audioView.findViewById(CourseResources.Id.forum_player_seek);
        TextView duration = audioView.findViewById(CourseResources.Id.forum_player_duration);
        View loading = audioView.findViewById(CourseResources.Id.forum_player_loading);
        // The live-session branch applies only when the session belongs to this sentence's audio;
        // any other media resets the row to idle.
        if (mediaSession != null && sentence.getTeachingAudioPath()
                .equals(mediaSession.getMediaId())) {
            CourseLog.INSTANCE.logInfo(
                    "AttachDetailActivity",
                    "duration = %d currentPosition = %d",
                    getDuration(),
                    mediaSession.getPosition()
            );
            if (mediaSession.getState() == PlaybackStateCompat.STATE_PLAYING) {
                playBtn.setBackgroundResource(CourseResources.Drawable2.ic_pause_white_24dp);
            } else {
                playBtn.setBackgroundResource(CourseResources.Drawable2.ic_play_arrow_white_24dp);
            }

            // While buffering, the spinner replaces the play button; in every other state the
            // button is shown.
            if (mediaSession.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                loading.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
            } else {
                loading.setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.VISIBLE);
            }

            // Only playing or paused shows the real position. E.g. duration 95000 ms and position
            // 30000 ms give progress 30000 and the text "-01:05"; other states show progress 0 and
            // the full time.
            if (mediaSession.getState() == PlaybackStateCompat.STATE_PLAYING
                    || mediaSession.getState() == PlaybackStateCompat.STATE_PAUSED) {
                seekBar.setMax(getDuration());
                seekBar.setProgress((int) mediaSession.getPosition());
                duration.setText(
                        "-" + formatTime((int) (getDuration() - mediaSession.getPosition())));
            } else {
                seekBar.setMax(getDuration());
                seekBar.setProgress(0);
                duration.setText("-" + formatTime(getDuration()));
            }

            // Set again on every redraw and forwards all seek events to the service's own seek
            // listener.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mediaService.getSeekBarListener().onProgressChanged(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mediaService.getSeekBarListener().onStartTrackingTouch(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mediaService.getSeekBarListener().onStopTrackingTouch(seekBar);
                }
            });
        } else {
            // With no matching session the listener is removed, so dragging the bar cannot seek
            // some other media.
            playBtn.setBackgroundResource(CourseResources.Drawable2.ic_play_arrow_white_24dp);
            seekBar.setMax(getDuration());
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(null);
            duration.setText("-" + formatTime(getDuration()));
        }

        // 点击播放按钮所在区域切换播放
        ((View) playBtn.getParent()).setOnClickListener(v -> {
            // Both the id and the url are the teaching audio path, so the session this starts
            // passes the media-id check in updateAudioView.
            SimpleMedia media = new SimpleMedia();
            media.setMediaId(sentence.getTeachingAudioPath());
            media.setMediaUrl(sentence.getTeachingAudioPath());
            mediaService.getClickListener().onClick(v, media);
            BehaviorTracker.INSTANCE.trackClick(v);
        });
    }

    /**
     * Splits milliseconds into parts, e.g. 3725000 gives 1:02:05 and 65000 gives 01:05; hours
     * appear only when above zero.
     */
    private String formatTime(int timeMs) {
        int seconds = timeMs / 1000 % 60;
        int minutes = timeMs / 1000 / 60 % 60;
        int hours = timeMs / 1000 / 60 / 60;

        // Clearing the shared builder keeps only this call's output, because the Formatter appends
        // to it.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Uses the session's duration when the session is for this audio, with the sentence's audio
     * duration in seconds times 1000 as the fallback, e.g. 12 gives 12000.
     */
    private int getDuration() {
        if (mediaSession != null && sentence.getTeachingAudioPath()
                .equals(mediaSession.getMediaId())) {
            return (int) mediaSession.getDurationOrDefault(sentence.getAudioDuration() * 1000);
        } else {
            return sentence.getAudioDuration() * 1000;
        }
    }

    @Override
    public void onProgressTick() {
        updateAudioView();
    }

    /**
     * Every session change is stored and then drawn at once.
     */
    @Override
    public void onStateUpdated(MediaSession session) {
        this.mediaSession = session;
        updateAudioView();
    }

    /**
     * Set on ACTION_DOWN and read on ACTION_UP of the same tap; the next ACTION_DOWN resets it.
     */
    private SelectedWord selectedWord;
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Finds the word range under the touch point and keeps it when the trimmed text there
            // is non-null. It returns true only when a word was hit, so other touches go to the
            // TextView itself.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TextView tv = (TextView) v;
                selectedWord = null;
                try {
                    int[] index = TextClickBinder.INSTANCE.findWordRange(
                            tv,
                            event.getX(),
                            event.getY()
                    );

                    String target = TextClickBinder.getTrimmedText(tv, index[0], index[1]);
                    // 判断用户是否点击在目标word上
                    if (target != null) {
                        selectedWord = new SelectedWord(target, tv, index[0], index[1]);
                    }
                } catch (IllegalArgumentException e) {
                    // A failed lookup is logged with the full text, and selectedWord stays null.
                    CourseLog.INSTANCE.logError(
                            "AttachDetailActivity", e,
                            "error when getting selected word, text = " + tv.getText()
                                    .toString()
                    );
                }
                return selectedWord != null;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Shows the word dialog only when a word was picked on the matching ACTION_DOWN,
                // and consumes the event either way.
                if (selectedWord != null) {
                    ServiceLocator.get(PronounceService.class).showWordOralDialog(
                            activity,
                            4,
                            selectedWord
                    );
                }
                return true;
            } else {
                return true;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first tries to leave landscape full screen; the normal back runs only when there is
        // no player or controller, or when nothing was exited.
        if (videoPlayer == null || videoPlayer.getController() == null || !videoPlayer.getController()
                .exitFullScreenIfLandscape()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onMediaSelected(Media media) {

    }
}
