/*
 * Plays a lesson video once in full and then steps through its clips, letting the learner record
 * each clip's sentence, scoring it and playing the recording back over the muted clip before the
 * clip's original audio. One ExoPlayer is shared by every phase: the full video and each clip are
 * re-prepared on it, and mState records which phase is playing so the player listener knows what
 * to do when playback ends. The phases are chained by delayed handler messages (0 record page, 1
 * finish, 2 next clip, 3 user audio, 4 original audio, 5 coin animation) handled in onMessage.
 * currentIndex always points one past the clip being shown, so most methods read the current clip
 * at currentIndex - 1. Scores gathered for a clip are uploaded as one answer the next time
 * showContent runs, and pause/resume events from the event bus suspend and restore playback.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.animation.ObjectAnimator;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
import com.liulishuo.lingodarwin.center.model.course.ActType;
import com.liulishuo.lingodarwin.center.model.course.AudioModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent;
import com.liulishuo.overlord.corecourse.migrate.AudioSettings;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.player.AppRenderersFactory;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.PlayedVideoTracker;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.PresentationAnswer;
import com.liulishuo.overlord.corecourse.speechscore.SentenceMeta;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class PresentVideoFragment extends BasePresentFragment implements PriorityCallbackTask.TaskCallback {

    /**
     * Drains recordProgressBar's percent from 1 to 0 over the recording duration; created in
     * startRecord's callback and cancelled in onRecordFinish.
     */
    private ObjectAnimator progressAnimator;
    private MagicProgressBar recordProgressBar;
    /**
     * Non-null only while a ripple is on screen; startRippleView and stopRippleView use null as
     * their guard so neither acts twice.
     */
    private RippleView rippleView;

    // 1:播放整段视频 2:播放clip 3:录音 4:回放用户录音 5:回放原声
    private int mState = 1;
    /**
     * Created in initPlayer and re-prepared for the full video and for every clip; released when
     * the last clip is passed and again in onDestroyView.
     */
    private SimpleExoPlayer exoPlayer;
    private String localVideoPath;
    private String videoId;
    //RawScores用来暂存句子得分
    private ArrayList<Float> rawScores;
    /**
     * Resource id of the clip last presented; together with rawScores and clipStartTime it keys
     * the answer showContent uploads, and it is nulled after each upload.
     */
    private String sentenceId = null;
    // Start of the clip being answered (ms); 0 when no clip answer is pending.
    private long clipStartTime;
    /**
     * Score from the latest onScore, kept here because the delayed message 5 carries only the
     * audio path and the coin animation still needs the score.
     */
    private int lastScore;

    private List<PbLesson.PBVideoClip> videoClips;

    private String userAudioPath;

    // 静音播放clip时，播放结束后不自动进入下一个clip
    private boolean skipNextClipOnEnd = false;
    private SimpleExoPlayerView playerView;
    /**
     * Set only when a pause event stopped a player that was actually playing, so the resume event
     * restarts playback only in that case.
     */
    private boolean resumePlayerOnResume;
    /**
     * Kept so onDestroyView can remove the same listener instance that registerPauseListener
     * added.
     */
    private PriorityCallbackTask eventCustomListener;
    /**
     * Kept as a field because callback() detaches it on pause and reattaches it on resume.
     */
    private Player.EventListener playerListener;
    /**
     * Texture the player renders into, held across onSurfaceTextureAvailable calls so a re-shown
     * TextureView gets the same texture back; released when the view detaches from its window.
     */
    private SurfaceTexture savedSurfaceTexture;


    /**
     * The activity is stored straight in the field, so initData, which reads preActivity, works
     * only on instances made here.
     */
    public static PresentVideoFragment newInstance(PbLesson.PBPreActivity presentActivity) {
        PresentVideoFragment instance = new PresentVideoFragment();
        instance.preActivity = presentActivity;
        return instance;
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_present_video;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);

        initUmsContext("cc", "cc_activity_presentation_video", createLevelIdPair(), createUnitIdPair(), createLessonIdPair());

        videoId = preActivity.getVideoElement().getVideoId();

        localVideoPath = lessonActivity.helper.getVideoPathById(videoId);
        videoClips = preActivity.getVideoElement().getClipsList();

        rawScores = new ArrayList<>();

        initPlayer();
        registerPauseListener();
    }

    private void registerPauseListener() {
        // The task forwards events to this fragment's callback(), which handles the pause and
        // resume operations.
        eventCustomListener = new PriorityCallbackTask(1, this);
        EventBus.getEventPool().addListener("event.cc.pause", eventCustomListener);
    }

    /**
     * Builds a progressive source reading the local file; prepareVideo plays it whole and
     * playClipVideo wraps it in a ClippingMediaSource for one clip.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(
                activity,
                "PresentVideo"),
                new DefaultExtractorsFactory(), null, null);
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // Renderers come from the app's own factory; the listener below drives the clip sequence
        // from playback state changes.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(activity, new AppRenderersFactory(activity), trackSelector);
        playerListener = new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                CoreCourseLogger.debug(PresentVideoFragment.class,
                        "cc[onPlayerStateChanged playWhenReady:%B, player state:%s] mState:%d",
                        playWhenReady, playbackState, mState);
                // A clip in state 2 that is ready but not set to play has been paused, so the
                // origin-audio button returns to its stopped look and a play-end event is logged.
                if (playbackState == Player.STATE_READY) {
                    if (!playWhenReady && mState == 2) {
                        recoverUiAndSaveEvents();
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // State 2 (clip with sound) chains to the next clip; states 1 and 5 (full
                    // video, original-audio replay) return to the record page after 1.5 s; states
                    // 3 and 4 play muted clips during recording and playback and take no action at
                    // their end.
                    switch (mState) {
                        case 2:
                            recoverUiAndSaveEvents();
                            CoreCourseLogger.debug(PresentVideoFragment.class,
                                    "[onPlayerStateChanged] noNeedGoNextClipDuringEnd:%B", skipNextClipOnEnd
                            );
                            // playClipVideo sets the flag only for volume 0, so a clip played with
                            // sound, e.g. volume 1.0, leaves it false and the next clip is
                            // scheduled.
                            if (!skipNextClipOnEnd) {
                                goNextClip();
                            }
                            break;
                        case 1:
                        case 5:
                            // Message 0 opens the record page; the play button's handler removes
                            // it if the learner replays before it fires.
                            sendEmptyMessageDelayed(0, 1500L);
                            saveVideoProgress();
                            break;
                    }
                }
            }

            private void recoverUiAndSaveEvents() {
                originAudioView.showStoppedState();
                CCEventMgr.addPlayEnd(preActivity.getResourceId());
                CoreCourseLogger.debug(PresentVideoFragment.class,
                        "cc[recoverUiAndSaveEvents] add play end event:%d",
                        CCEventMgr.currentEvents.events.size()
                );
            }

            private void goNextClip() {
                CoreCourseLogger.debug(PresentVideoFragment.class, "[goNextClip]");
                // Removing any pending message 2 first keeps at most one auto-advance queued.
                removeMessages(2);
                sendEmptyMessageDelayed(2, 1500L);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onLoadingChanged(boolean enabled) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                CoreCourseLogger.exception(PresentVideoFragment.class, error, "onPlayerError");

                // After a playback error the player view's built-in controls are turned back on.
                playerView.setUseController(true);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                CoreCourseLogger.debug(PresentVideoFragment.class, "[onPositionDiscontinuity]");
            }
        };
        exoPlayer.addListener(playerListener);
    }

    /**
     * 开始录音
     */
    @Override
    protected void onRecordStart() {
        // 开始录音
        CCEventMgr.addActionBegin(preActivity.getResourceId(), false);
        // The ripple stays until onRecordFinish calls stopRippleView.
        startRippleView();
    }

    private void saveVideoProgress() {
        PlayedVideoTracker.INSTANCE.markVideoPlayed(videoId);
        PlayedVideoTracker.INSTANCE.saveMediaInfo();
    }

    private void startRippleView() {
        if (rippleView != null) {
            CoreCourseLogger.debug(this, "ripple view has started");
            return;
        }

        // The ripple is added to the play button's parent rather than the button itself, and a
        // second call is refused above, so only one ripple exists at a time.
        rippleView = new RippleView(lessonActivity);
        ((ViewGroup) playButton.getParent())
                .addView(rippleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rippleView.setAlphaRange(200, 80)
                .setRippleMode(1)
                .setRippleWidth(DensityUtil.dp2px(lessonActivity, 60f))
                .setBaseRadius(playButton.getWidth() / 2)
                .setRippleColor(CourseResources.ColorRes2.white_alpha_33)
                .setFillEnabled(false)
                .setDuration(800)
                .startAt(playButton);

        CoreCourseLogger.debug(this, "start ripple view");
    }

    /**
     * 结束录音
     */
    @Override
    protected void onRecordFinish() {
        // Hides the countdown bar and stops its animation before the ripple goes, ending every
        // recording indicator together.
        recordProgressBar.setVisibility(View.INVISIBLE);
        progressAnimator.cancel();
        stopRippleView();
    }

    /**
     * 录音完成后的逻辑
     *
     * @param result 录音评测结果
     */
    @Override
    protected void onScore(@NonNull ScorerProcessResult result) {
        CCEventMgr.addActionEnd(preActivity.getResourceId());

        lessonActivity.playAudioEffect(6);

        // 处理评分
        userAudioPath = result.getPlaybackFilePath();
        // The playback path is kept so message 5 can carry it to the coin animation and on to
        // playUserAudio.
        int score = result.getReport().getScore();

        CoreCourseLogger.debug(this, "cc[LMRecoderCallback]: score:%d", score);

        updateScore(score);
        markResourceComplete(score);
        // Stored before the delayed message is sent, since message 5's handler reads lastScore
        // rather than the message.
        lastScore = score;

        // 播放金币动画和用户录音
        Message msg = Message.obtain();
        // Message 5 starts the coin animation after 400 ms; its end sends message 3 to play this
        // recording.
        msg.what = 5;
        msg.obj = userAudioPath;
        sendMessageDelayed(msg, 400L);
    }

    /**
     * Keeps the sentence's score for the clip's answer and reports the record's end.
     */
    private void updateScore(int score) {
        // Repeated recordings of one clip pile up here until showContent uploads them as one
        // answer and clears the list.
        rawScores.add((float) score);
        logRecordEnd(score);
    }

    /**
     * 结束录音后的逻辑
     */
    @Override
    protected void onProcessFinish() {
        presentActivity.showView();
    }

    private void stopRippleView() {
        // The null guard makes a second stop harmless, e.g. when recording ends after the ripple
        // was already removed.
        if (rippleView == null) {
            CoreCourseLogger.debug(this, "ripple view has stopped");
            return;
        }
        rippleView.stop();
        // The parent is checked because the view hierarchy may already be torn down when recording
        // finishes.
        if (playButton.getParent() != null) {
            ((ViewGroup) playButton.getParent()).removeView(rippleView);
        }
        rippleView = null;
        CoreCourseLogger.debug(this, "stop ripple view");
    }

    @Override
    public void bindViews(View view) {
        // Views are wired to the player built in initData; the last step, prepareVideo, starts
        // playback.
        super.bindViews(view);

        // Setup playerView
        playerView = (SimpleExoPlayerView) findViewById(CourseResources.IdRes2.player_view);
        recordProgressBar = (MagicProgressBar) findViewById(CourseResources.IdRes2.record_progress_view);
        recordProgressBar.setVisibility(View.INVISIBLE);

        // Play and pause pass straight to the player, seeks are passed on and logged with their
        // start and end positions, and returning false for repeat and shuffle leaves those modes
        // unchanged.
        playerView.setControlDispatcher(new DefaultControlDispatcher() {
            @Override
            public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                player.setPlayWhenReady(playWhenReady);
                return true;
            }

            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                // The position is read before seeking so the drag event can report both where it
                // started and where it ended.
                long startPosition = player.getCurrentPosition();

                player.seekTo(windowIndex, positionMs);

                CoreCourseLogger.debug(PresentVideoFragment.class,
                        "cc[dispatchSeekTo] startPistion:%s, endPosition:%s",
                        startPosition, positionMs);

                doUmsAction(
                        "drag_progress_bar", // 拖动播放进度
                        new Pair<>("start_time", Long.toString(startPosition)),
                        new Pair<>("end_time", Long.toString(positionMs))
                );
                return true;
            }

            @Override
            public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
                return false;
            }

            @Override
            public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
                return false;
            }
        });

        // The play button also cancels a pending record-page message, so a learner replaying the
        // full video isn't moved to the record page mid-play.
        playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击播放
                trackVideoControl("playing");

                // Stop pending begin-present message.
                removeMessages(0);

                //Force play
                exoPlayer.setPlayWhenReady(true);
                BehaviorTracker.getInstance().trackClick(v);
            }
        });

        playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击暂停
                trackVideoControl("paused");

                //Force pause
                exoPlayer.setPlayWhenReady(false);
                BehaviorTracker.getInstance().trackClick(v);
            }
        });

        playerView.setPlayer(exoPlayer);

        // The cast requires the player view's layout to use a TextureView surface; any other
        // surface type would throw here.
        final TextureView textureView = (TextureView) playerView.getVideoSurfaceView();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            private Surface surface;
            private int updateCount = 0;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                CoreCourseLogger.debug(PresentVideoFragment.class,
                        "[onSurfaceTextureAvailable] texture:%s", surface);
                // With no live Surface or no saved texture, the new texture is adopted and wrapped
                // for the player; otherwise the saved texture is put back on the view so the
                // player keeps drawing into the texture it already has.
                if (this.surface == null || savedSurfaceTexture == null) {
                    CoreCourseLogger.debug(PresentVideoFragment.class,
                            "[onSurfaceTextureAvailable] init savedSurfaceTexture");
                    savedSurfaceTexture = surface;
                    this.surface = new Surface(savedSurfaceTexture);
                    exoPlayer.setVideoSurface(this.surface);
                } else {
                    CoreCourseLogger.debug(PresentVideoFragment.class,
                            "[onSurfaceTextureAvailable] use savedSurfaceTexture");
                    if (savedSurfaceTexture != surface) {
                        textureView.setSurfaceTexture(savedSurfaceTexture);
                    }
                }

                // Resetting the counter logs the first few frame updates again after each new
                // surface.
                updateCount = 0;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                CoreCourseLogger.debug(PresentVideoFragment.class,
                        "[onSurfaceTextureDestroyed]");
                // The player is detached from the Surface before it is released so it doesn't draw
                // into a released Surface.
                if (this.surface != null) {
                    exoPlayer.clearVideoSurface(this.surface);
                    this.surface.release();
                    this.surface = null;
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself,
                // which lets savedSurfaceTexture survive until the detach listener releases it.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                updateCount++;
                // 只打印前几次，避免打印太多log
                if (updateCount < 4) {
                    CoreCourseLogger.debug(
                            PresentVideoFragment.class,
                            "[onSurfaceTextureUpdated] texture:%s, thread:%s",
                            surface,
                            Thread.currentThread().getName()
                    );
                }
            }
        });

        textureView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                CoreCourseLogger.debug(PresentVideoFragment.class,
                        "[onViewDetachedFromWindow] texture view detach from window, release surface texture.");
                // The texture is released only once the view leaves the window, since the fragment
                // held it across surface destruction.
                if (savedSurfaceTexture != null) {
                    savedSurfaceTexture.release();
                    savedSurfaceTexture = null;
                }
            }
        });

        // Set ctl bar
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                // The record button toggles: a tap while recording stops the recorder, which leads
                // to scoring; otherwise a new recording starts.
                boolean isRecording = recorderEngine.isRecording();
                logRecordClick(isRecording);
                if (isRecording) {
                    recorderEngine.stop();
                } else {
                    startRecord();
                }
                BehaviorTracker.getInstance().trackClick(btn);
            }
        });
        presentActivity.showView();
        // Init player
        prepareVideo();
    }

    /**
     * Prepares the whole video paused; a video already marked played skips straight to the record
     * page via message 0, otherwise it plays in full in the initial state 1 and the listener moves
     * on when it ends.
     */
    private void prepareVideo() {
        Uri uri = Uri.fromFile(new File(localVideoPath));
        CoreCourseLogger.debug(PresentVideoFragment.class, "cc[prepareVideo] prepare video for %s", uri.getPath());

        // First prepare
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.prepare(buildMediaSource(uri));

        // If already played, just start clip videos
        if (PlayedVideoTracker.INSTANCE.isVideoPlayed(videoId)) {
            CoreCourseLogger.debug(this, "video had played, so just start clip videos");
            sendEmptyMessage(0);
        } else {
            // First play
            exoPlayer.setPlayWhenReady(true);
            // With the flag on, the video counts as played as soon as it starts; otherwise
            // saveVideoProgress runs only when the listener sees the full video end.
            if (FeatureFlags.saveProgressOnFirstPlay()) {
                saveVideoProgress();
            }
        }
    }

    private void trackVideoControl(String currentStatus) {
        CoreCourseLogger.debug(this, "cc[trackClickVideoControl] status:%s", currentStatus);

        doUmsAction(
                "click_video_control",
                new Pair<>("current_status", currentStatus)
        );
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Each code is one step of the sequence; super.onMessage runs first, and message 1 is
        // forwarded as a 42803 message.
        switch (msg.what) {
            case 3:
                CoreCourseLogger.debug(this, "cc[handleUIMessage] PLAY_USER_AUDIO");
                playUserAudio((String) msg.obj);
                break;
            case 1:
                CoreCourseLogger.debug(this, "cc[handleUIMessage] FINISH_PRESENT");
                sendEmptyMessage(42803);
                break;
            case 0:
                CoreCourseLogger.debug(this, "cc[handleUIMessage] BEGIN_PRESENT");
                showRecordPage();
                break;
            case 2:
                CoreCourseLogger.debug(this, "cc[handleUIMessage] AUTO_PLAY");
                showContent();
                break;
            case 4:
                CoreCourseLogger.debug(this, "cc[handleUIMessage] PLAY_ORIGINAL_AUDIO");
                playOriginalAudio();
                break;
            case 5:
                CoreCourseLogger.debug(this, "cc[handleUIMessage] PLAY_RECORD_COIN_ANIM");
                String userAudio = (String) msg.obj;
                playRecordCoinAnim(lastScore, userAudio);
                break;
        }
    }

    @Override
    protected void showRecordPage() {
        // Hides the player's built-in controls while the record page is shown.
        playerView.setUseController(false);
        super.showRecordPage();
    }

    @Override
    public void showContent() {
        // Set initial status
        if (recorderEngine.isRecording()) {
            CoreCourseLogger.debug(this, "cc:[autoPlay but isRecording]");
            return;
        }
        mState = 2;

        // Generate answer
        if (!TextUtils.isEmpty(sentenceId) && rawScores.size() != 0 && clipStartTime > 0) {
            PresentationAnswer answer = new PresentationAnswer();
            answer.sentence_id = sentenceId;
            answer.sentence_id_type = 2;
            answer.raw_scores = new ArrayList<>(rawScores.size());
            answer.raw_scores.addAll(rawScores);
            AnswerModel answerModel = new AnswerModel();
            answerModel.activity_id = mActivityId;
            answerModel.activity_category = getLessonMode();
            answerModel.activity_type = 0;
            answerModel.presentation = answer;
            answerModel.lesson_id = lessonActivity.lessonId;
            // The clip's start time is in milliseconds and the field takes microseconds, e.g.
            // 1,000 ms becomes 1,000,000 µs.
            answerModel.timestamp_usec = clipStartTime * 1000L;
            AnswerUploader.uploadAnswer(answerModel);
            // Clearing all three keys stops the same answer being uploaded again on the next call.
            clipStartTime = 0;
            sentenceId = null;
            rawScores.clear();
        }

        // Check if video is over
        if (currentIndex >= videoClips.size()) {
            exoPlayer.release();
            sendEmptyMessage(1);
            return;
        } else {
            presentActivity.updateBackArrow(presentActivity.mPresentIndex - 1, currentIndex);
            presentActivity.checkForwardArrow(presentActivity.mPresentIndex - 1, currentIndex);
        }

        CoreCourseLogger.debug(PresentVideoFragment.class, "cc[autoPlay index:%d]", currentIndex);

        // currentIndex is incremented after presenting, so it ends one past the shown clip: from
        // 0, clip 0 plays and currentIndex becomes 1, and later steps read clip 0 via currentIndex
        // - 1.
        presentClip(currentIndex);
        currentIndex++;
        CCEventMgr.addPlayBegin(preActivity.getResourceId(), true);
        CoreCourseLogger.debug(PresentVideoFragment.class,
                "cc[autoPlay] add play begin event:%d, auto:%B",
                CCEventMgr.currentEvents.events.size(), true
        );
    }

    /*------------------------------*/
    /*--------CC_PLAY_USER_AUDIO-------*/
    /*------------------------------*/
    private void playUserAudio(String userAudio) {
        // The recording is loaded into the shared audio controller while the same clip replays
        // silently under it.
        lessonActivity.getAudioController().setData(userAudio);
        // State 4: the clip plays muted while the user's recording plays, and the original audio
        // follows in onCompletion.
        mState = 4;
        playClipVideo(getVideoClip(currentIndex - 1), 0);
        lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {
                CoreCourseLogger.debug(PresentVideoFragment.class, "cc[onStatusChanged] status:%s", status);
            }

            @Override
            public void onProgress(int current, int duration) {

            }

            @Override
            public void onCompletion() {
                // The listener is cleared first so later playback on the shared controller doesn't
                // re-trigger this completion.
                lessonActivity.getAudioController().setStatusListener(null);
                // 如果fragment正在移除、正在录音或者正在播放，都不自动播放
                if (isRemoving() || recorderEngine.isRecording() || originAudioView.isPlaying()) {
                    return;
                }

                //用户录音播完之后，播放原声
                sendEmptyMessage(4);
            }

        });
        lessonActivity.getAudioController().start();
    }

    private void playClipVideo(PbLesson.PBVideoClip movie, float volume) {
        // A playing player is paused before the new clip is prepared so the old content stops at
        // once.
        if (exoPlayer.getPlaybackState() == Player.STATE_READY
                && exoPlayer.getPlayWhenReady()) {
            // 如果播放clip的时候视频处于播放状态就立即暂停播放器
            exoPlayer.setPlayWhenReady(false);
            CoreCourseLogger.debug(PresentVideoFragment.class, "[playClipVideo] stop playing video before play a new clip");
        }

        // Only muted clips (recording and playback of the learner's audio) suppress the
        // auto-advance when they end.
        skipNextClipOnEnd = (volume == 0);

        CoreCourseLogger.debug(PresentVideoFragment.class,
                "[playClipVideo] play clip video from %s to %s",
                movie.getStartAt(), movie.getEndAt());

        // Setup player
        Uri uri = Uri.fromFile(new File(localVideoPath));
        // Clip bounds are multiplied by 1000 because ClippingMediaSource takes microseconds, so
        // startAt and endAt are in milliseconds: 1500 and 4000 become 1,500,000 and 4,000,000.
        ClippingMediaSource clipSource = new ClippingMediaSource(
                buildMediaSource(uri),
                movie.getStartAt() * 1000,
                movie.getEndAt() * 1000);
        // Resetting the position starts each clip at its own beginning; the reset-state argument
        // is false.
        exoPlayer.prepare(clipSource, true, false);
        exoPlayer.setVolume(volume);
        exoPlayer.setPlayWhenReady(true);
    }

    /*------------------------------*/
    /*--------CC_PLAY_ORIGINAL_AUDIO-------*/
    /*------------------------------*/
    private void playOriginalAudio() {
        // State 5 with full volume means that when the clip ends the listener returns to the
        // record page after 1.5 s.
        mState = 5;
        playClipVideo(getVideoClip(currentIndex - 1), 1.0f);
    }

    @Override
    public void onPlayOriginClick2() {
        // 如果正在录音就取消
        if (recorderEngine != null && recorderEngine.isRecording()) {
            recorderEngine.cancel();
        }

        // 如果用户回听录音就停止
        lessonActivity.getAudioController().stop();

        // 尽快停止autoPlay
        removeMessages(2);
        removeMessages(0);
        removeMessages(5);
        removeMessages(3);


        // The replay runs in state 2 without advancing currentIndex, so when it ends the listener
        // moves on to the next clip.
        mState = 2;
        CoreCourseLogger.debug(this, "cc[repeat index:%d]", currentIndex - 1);
        presentClip(currentIndex - 1);
        CCEventMgr.addPlayBegin(preActivity.getResourceId(), false);
        CoreCourseLogger.debug(PresentVideoFragment.class,
                "cc[repeat] add play begin event:%d, auto:%B",
                CCEventMgr.currentEvents.events.size(), false
        );
    }

    private void presentClip(int index) {
        PbLesson.PBVideoClip clip = getVideoClip(index);
        // The start time and sentence id set here become the answer's key, uploaded by the next
        // showContent.
        clipStartTime = System.currentTimeMillis();
        sentenceId = clip.getResourceId();
        playClipVideo(clip, 1.0f);
        originAudioView.showPlayingState();
    }

    private PbLesson.PBVideoClip getVideoClip(int index) {
        // A negative index, e.g. currentIndex 0 giving -1, is clamped to clip 0 and currentIndex
        // is set to 1 so it stays one past the clip returned.
        if (index < 0) {
            currentIndex = 0 + 1;
            index = 0;
        }
        return videoClips.get(index);
    }

    /*------------------------------*/
    /*--------CC_MOVE_BACKWARD-------*/
    /*------------------------------*/
    @Override
    public void onPreviousClick() {
        CoreCourseLogger.debug(this, "moveForward");
        // clipIndex is the clip now shown; at -1 nothing has been presented and there is nothing
        // to go back to.
        int clipIndex = currentIndex - 1;
        if (clipIndex < 0) {
            return;
        }
        // Two steps back on the progress bar match the two-position rewind of currentIndex below.
        presentActivity.decrementProgress();
        presentActivity.decrementProgress();
        removeMessages(0);
        removeMessages(2);
        removeMessages(3);
        removeMessages(4);
        lessonActivity.getAudioController().stop();
        lessonActivity.getAudioController().stop();
        // On the first clip, currentIndex 0 makes message 2 replay clip 0; otherwise currentIndex
        // 3 (clip 2 shown) becomes 1, and showContent plays clip 1 and leaves currentIndex at 2.
        if (clipIndex == 0) {
            // 已经是第一句，回到步骤开始
            currentIndex = 0;
            sendEmptyMessage(2);
        } else {
            currentIndex = (clipIndex - 1);
            sendEmptyMessage(2);
        }
    }

    /*------------------------------*/
    /*--------CC_MOVE_FORWARD-------*/
    /*------------------------------*/
    @Override
    public void onNextClick() {
        CoreCourseLogger.debug(this, "moveForward");
        // Stopping playback and dropping queued steps, then sending message 2, makes showContent
        // present the clip at currentIndex, which is the next one: currentIndex 2 plays clip 2.
        originAudioView.stop();
        removeMessages(0);
        removeMessages(2);
        removeMessages(3);
        removeMessages(4);
        lessonActivity.getAudioController().stop();
        lessonActivity.getAudioController().stop();
        sendEmptyMessage(2);
    }

    /*------------------------------*/
    /*----------BEGIN RECORD--------*/
    /*------------------------------*/

    /**
     * 开始录音
     */
    private void startRecord() {
        if (lessonActivity == null) {
            CoreCourseLogger.error(this, "dz:[mCCLessonActivity is null]");
            return;
        }
        CoreCourseLogger.debug(this, "dz:[startRecord]");
        // Controls stay disabled for the recording; queued auto-advance and record-page messages
        // are cancelled so neither fires mid-recording.
        presentActivity.disableControls();
        //取消定时
        removeMessages(2);
        removeMessages(0);

        //改变播放状态
        mState = 3;
        //暂停播放器
        exoPlayer.setPlayWhenReady(false);
        originAudioView.showStoppedState();
        //停止所有播放流
        lessonActivity.getAudioController().stop();
        lessonActivity.getAudioController().stop();

        //开始录音
        lessonActivity.playAudioEffect(5, new Runnable() {
            @Override
            public void run() {
                if (lessonActivity == null) {
                    CoreCourseLogger.error(this, "dz:[mCCLessonActivity is null]");
                    return;
                }

                //调用recorder进行录音
                SentenceMeta task = buildScoreTask();
                PbLesson.PBVideoClip movie = getVideoClip(currentIndex - 1);
                long start = movie.getStartAt();
                long end = movie.getEndAt();
                // The recording window is 1.5 times the clip length with a 2000 ms floor: a 1000
                // ms clip gives 1500, raised to 2000, and a 4000 ms clip gives 6000.
                long dur = (long) ((end - start) * 1.5f);
                if (dur < 2000) {
                    dur = 2000;
                }

                task.setDuration(dur);
                recorderEngine.setMeta(task);
                recorderEngine.start();
                recordProgressBar.setVisibility(View.VISIBLE);
                // The bar drains from full to empty over exactly the recording window.
                progressAnimator = ObjectAnimator.ofFloat(recordProgressBar, "percent", 1f, 0f);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.setDuration(dur).start();

                if (originAudioView != null) {
                    originAudioView.setEnabled(true);
                }
                // The clip plays muted during recording, and that volume of 0 stops the listener
                // from auto-advancing when it ends.
                playClipVideo(movie, 0);
            }
        });
    }

    /**
     * Builds the scoring request for the current clip: the scorer model is read from
     * PicturePathResolver.BASE_DIR plus the clip's scorer file name, and the reference carries the
     * clip's text and ids.
     */
    private SentenceMeta buildScoreTask() {
        PbLesson.PBVideoClip movie = getVideoClip(currentIndex - 1);
        String filename = movie.getScorerFilename();
        SentenceModel reference = new SentenceModel();
        reference.setActType(ActType.Practice);
        String scoreStrategyPicName = movie.getScorerFilename();
        // The reference id is the scorer file name without its last two characters, e.g. "s1ab"
        // gives "s1"; a name shorter than two characters makes substring throw.
        String desPath = filename.substring(0, filename.length() - 2);
        String modelPath = PicturePathResolver.BASE_DIR + scoreStrategyPicName;
        reference.setId(desPath);
        reference.setResourceId(movie.getResourceId());
        reference.setSpokenText(movie.getSpokenText());
        reference.setText(movie.getSpokenText());
        reference.setScoreModelPath(modelPath);
        reference.setLessonId(lessonActivity.lessonId);
        reference.setActId(preActivity.getResourceId());


        SentenceScorerInput input = new SentenceScorerInput(movie.getSpokenText(), modelPath);
        SentenceMeta output = new SentenceMeta(input, reference,
                Business.Kind.CORE_COURSE,
                AudioModel.CC_PRESENTATION_PRESENTATION.toInt(),
                ActivityType.Enum.PRESENT_VIDEO);
        return output;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CoreCourseLogger.debug(this, "cc[onDestroyView] release player and CCLessonProgressEvent");
        // Releases the player and removes the pause listener added in initData, so bus events no
        // longer reach this fragment.
        exoPlayer.release();
        EventBus.getEventPool().removeListener("event.cc.pause", eventCustomListener);
    }

    private void playRecordCoinAnim(int score, final String userAudio) {
        CoreCourseLogger.debug(PresentVideoFragment.class, "cc[playRecordCoinAnim score:%d, userAudio:%s]", score, userAudio);

        // The record button is disabled for the animation, and the Runnable that ends it sends
        // message 3 to play the learner's audio.
        presentActivity.recordButton.setEnabled(false);
        presentActivity.gotCoinsPresentView.setScore(score);

        // 播放金币动画，结束后播放用户的录音
        presentActivity.gotCoinsPresentView.playAnimation(springSystem, new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.obj = userAudio;
                message.what = 3;
                sendMessage(message);
                presentActivity.showView();
            }
        }, presentActivity);
    }

    @Override
    public boolean callback(Task task) {
        // Pause stops only a player that was playing and notes it; the listener is detached either
        // way, so state changes during the pause trigger no sequence steps. Resume reattaches it
        // and restarts playback only if the pause stopped it.
        if (task instanceof CCLessonProgressEvent) {
            CCLessonProgressEvent event = (CCLessonProgressEvent) task;
            switch (event.getOp()) {
                case pause:
                    CoreCourseLogger.debug(PresentVideoFragment.class, "[callback] receive pause event");
                    if (exoPlayer.getPlaybackState() == Player.STATE_READY
                            && exoPlayer.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(false);
                        resumePlayerOnResume = true;
                        CoreCourseLogger.debug(PresentVideoFragment.class, "[callback] pause player");
                    }
                    exoPlayer.removeListener(playerListener);
                    break;
                case resume:
                    CoreCourseLogger.debug(PresentVideoFragment.class, "[callback] receive resume event");
                    exoPlayer.addListener(playerListener);
                    if (resumePlayerOnResume) {
                        resumePlayerOnResume = false;
                        exoPlayer.setPlayWhenReady(true);
                        originAudioView.showPlayingState();
                        CoreCourseLogger.debug(PresentVideoFragment.class, "[callback] resume player");
                    }
                    break;
            }
        }
        return false;
    }
}
