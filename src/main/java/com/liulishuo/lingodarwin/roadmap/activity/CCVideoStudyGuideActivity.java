/*
 * Runs a guided setup that downloads and unzips a bundle of videos and background music, then
 * alternates between playing a video and showing a selection fragment. The learner picks a goal
 * level, a study plan and a reminder, and these are sent to the server. The video player's ended
 * event drives the flow: videoStep records which fragment or action follows the current video.
 * Public callbacks such as onGoalLevelSelected store a choice, set the next step and start the
 * next video. Lifecycle hooks pause and resume both players, and they defer starting the guide
 * when the unzip finishes while the activity is paused. After the three requests succeed, the
 * activity returns RESULT_OK and finishes.
 */
package com.liulishuo.lingodarwin.roadmap.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.brick.tracking.EventParams;
import com.liulishuo.brick.util.ZipUtil;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.center.constant.PathConstants;
import com.liulishuo.lingodarwin.center.network.ApiFactory;
import com.liulishuo.lingodarwin.center.player.WordPreviewPlayerListener;
import com.liulishuo.lingodarwin.center.scheduler.SchedulerUtil;
import com.liulishuo.lingodarwin.center.subscriber.BaseSubscriber;
import com.liulishuo.lingodarwin.roadmap.ResourceIds;
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger;
import com.liulishuo.lingodarwin.roadmap.api.RoadmapApi;
import com.liulishuo.lingodarwin.roadmap.fragment.GoalFragment;
import com.liulishuo.lingodarwin.roadmap.fragment.LevelFragment;
import com.liulishuo.lingodarwin.roadmap.fragment.ReminderFragment;
import com.liulishuo.lingodarwin.roadmap.model.LearningGoalReminderRequest;
import com.liulishuo.lingodarwin.roadmap.model.LearningGoalStudyPlanRequest;
import com.liulishuo.lingodarwin.roadmap.model.LearningGoalTargetLevelRequest;
import com.liulishuo.lingodarwin.roadmap.model.Product;
import com.liulishuo.lingoplayer.LingoAudioPlayer;
import com.liulishuo.lingoplayer.LingoVideoPlayer;
import com.liulishuo.lingoplayer.PlayerListener;
import com.liulishuo.lingoplayer.view.LingoVideoView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.liulishuo.ui.widget.CCDownloadProgressBar;

import java.io.File;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func3;

public class CCVideoStudyGuideActivity extends BaseActivity {

    private static final String TAG = "CCVideoStudyGuideActivity";
    /**
     * Archive that holds every video and the music file named below; it is unzipped into
     * PathConstants.CC_GUIDE_DIR, which is where those path constants point.
     */
    private static final String GUIDE_RESOURCE_URL = "https://cdn.example/static/assets/cc_guide_resources_v2018033002_android.zip";

    public static final String EXTRA_CURRENT_LEVEL_SEQ = "current_level_seq";

    /**
     * Values for videoStep; each one names what the ended handler does once the current video
     * finishes, not the video itself.
     */
    private static final int STEP_LEVEL = 1;
    private static final int STEP_GOAL = 2;
    private static final int STEP_REMINDER = 4;
    private static final int STEP_FINISH = 5;

    private static final String GOAL_SET_VIDEO_PATH = PathConstants.CC_GUIDE_DIR + File.separator + "02_goalset.mp4";
    private static final String GOAL_UNSET_VIDEO_PATH = PathConstants.CC_GUIDE_DIR + File.separator + "02_goalunset.mp4";
    private static final String PLAN_VIDEO_PATH = PathConstants.CC_GUIDE_DIR + File.separator + "03_plan.mp4";
    private static final String REMINDER_VIDEO_PATH = PathConstants.CC_GUIDE_DIR + File.separator + "04_reminder.mp4";
    private static final String REMINDER_SET_VIDEO_PATH = PathConstants.CC_GUIDE_DIR + File.separator + "05_reminderset.mp4";
    private static final String REMINDER_UNSET_VIDEO_PATH = PathConstants.CC_GUIDE_DIR + File.separator + "05_reminderunset.mp4";

    private static final String BGM_PATH = PathConstants.CC_GUIDE_DIR + File.separator + "bgm_s_R.mp3";

    private DownloadTask downloadTask;

    /**
     * The learner's choices (studyPlan, reminderEnabled, goalLevel, reminderMinutes) are stored by
     * the selection callbacks and read only when submitGoal builds its three requests.
     */
    private int studyPlan;
    private boolean reminderEnabled;

    private int currentLevelSeq;
    private LingoVideoPlayer videoPlayer;
    private LingoAudioPlayer bgmPlayer;
    private View maskView;
    public View refreshLayout;
    private ImageView speakerView;
    private View downloadingLayout;
    private CCDownloadProgressBar progressBar;
    private TextView progressText;
    private LingoVideoView videoView;
    private boolean goalSetVideo;

    private int goalLevel;

    private BaseFragment currentFragment;

    private RoadmapApi api = ApiFactory.create(RoadmapApi.class);

    public RoadmapApi getApi() {
        return api;
    }

    /**
     * Shared between the video lifecycle observer, which saves the player's flag on pause, and the
     * unzip completion, which forces it to true before deferring playback to onResume.
     */
    private boolean playWhenReady = true;

    /**
     * Starts at -1, which matches no case in the ended handler, so an ended event before the first
     * guide video is chosen does nothing.
     */
    private int videoStep = -1;

    /**
     * Passed to LevelFragment when the first video ends; resetGuide sets it back to -1 on every
     * restart.
     */
    private int levelSeq = -1;
    private boolean reminderOn = true;
    private int reminderMinutes = 0;
    /**
     * Set when the unzip completes while mPaused is true; onResume then starts the first video and
     * the music instead of the completion callback doing so.
     */
    private boolean pendingResume = false;
    /**
     * Tracks the speaker toggle so onPause and onResume only pause and restart the music when the
     * user has not muted it.
     */
    private boolean soundOn = true;
    private boolean mPaused = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the videos play, because the guide has no touch input during
        // playback.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The order matters: views must exist before initVideoPlayer attaches the player to
        // videoView, and resetGuide comes last because its download callbacks touch the views.
        setContentView(ResourceIds.LayoutIds.activity_video_study_guide);
        readIntentExtras();
        initViews();
        initVideoPlayer();
        resetGuide();
    }

    private void readIntentExtras() {
        // Falls back to level 1 when the caller supplies no extra.
        currentLevelSeq = getIntent().getIntExtra(EXTRA_CURRENT_LEVEL_SEQ, 1);
    }

    private void initVideoPlayer() {
        videoPlayer = new LingoVideoPlayer(this);
        videoPlayer.addListener(new WordPreviewPlayerListener("CCVideoStudyGuide"));
        videoPlayer.observeLifecycle(getLifecycle(), new LifecycleObserver() {
            // The playback position saved at ON_PAUSE, so an idle player can be prepared again at
            // the same point on resume.
            long positionMs = 0;

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void release() {
                videoPlayer.release();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                positionMs = videoPlayer.getCurrentPosition();
                playWhenReady = videoPlayer.getPlayWhenReady();
                // An ended player (state 4) is left alone so that its ended state survives the
                // pause.
                if (videoPlayer.getPlaybackState() != 4) {
                    videoPlayer.pause();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                // Nothing happens before any video has been set. For a player that has ended, no
                // call is made, so the guide waits on the fragment already shown.
                if (videoPlayer.getCurrentSource() != null) {
                    if (videoPlayer.getPlaybackState() != 1) {
                        if (videoPlayer.getPlaybackState() != 4) {
                            if (playWhenReady) {
                                videoPlayer.start();
                            } else {
                                videoPlayer.pause();
                            }
                        }
                    } else {
                        // Player went idle while paused: prepare the same source again at the saved position.
                        videoPlayer.prepare(videoPlayer.getCurrentSource(), playWhenReady, positionMs);
                    }
                }
            }
        });
        videoView.setPlayer(videoPlayer);
        videoPlayer.setAutoPlay(true);
        // 2: scale to fit with cropping
        videoPlayer.getExoPlayer().setVideoScalingMode(2);
        // This listener advances the guide. Each ended event opens the fragment, or the submit
        // step, that matches videoStep.
        videoPlayer.addListener(new PlayerListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                RoadmapLogger.d(TAG, "video player state changed: playWhenReady %s, playBackState %s, videoStatus: %s", playWhenReady, playbackState, videoStep);
                // 3: ready
                if (playbackState == 3) {
                    downloadingLayout.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                }

                // 4: ended
                if (playbackState == 4 && playWhenReady) {
                    switch (videoStep) {
                        case STEP_LEVEL:
                            currentFragment = LevelFragment.newInstance(CCVideoStudyGuideActivity.this,
                                    currentLevelSeq,
                                    levelSeq
                            );
                            showFragment();
                            break;
                        case STEP_GOAL:
                            currentFragment = GoalFragment.newInstance(CCVideoStudyGuideActivity.this,
                                    currentLevelSeq,
                                    goalLevel);
                            showFragment();
                            break;
                        case STEP_FINISH:
                            submitGoal();
                            break;
                        case STEP_REMINDER:
                            currentFragment = ReminderFragment.newInstance(CCVideoStudyGuideActivity.this,
                                    reminderOn, reminderMinutes);
                            showFragment();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Created only after the unzip succeeds, because the music file lives inside the archive.
     * Until then bgmPlayer is null, and playBgm, pauseBgm and the speaker click do nothing.
     */
    private void initBgmPlayer() {
        bgmPlayer = new LingoAudioPlayer(this);
        bgmPlayer.bindLifecycle(getLifecycle());
        bgmPlayer.addListener(new WordPreviewPlayerListener("CCVideoStudyGuide"));
        // Plays the music at 5% volume so it stays under the video's audio.
        bgmPlayer.setVolume(0.05f);
        Uri uri = Uri.parse(BGM_PATH);
        bgmPlayer.setSource(com.liulishuo.lingoplayer.util.MediaUtil.fromUri(uri));
        playBgm();
    }

    private void playBgm() {
        if (bgmPlayer != null) {
            // The speaker icon is changed together with playback, so the icon shows the music's
            // real state after a toggle or a lifecycle pause.
            speakerView.setImageResource(ResourceIds.DrawableIds.ic_speaker_white_up_m);
            bgmPlayer.start();
        }
    }

    private void pauseBgm() {
        if (bgmPlayer != null) {
            speakerView.setImageResource(ResourceIds.DrawableIds.ic_speaker_white_off_m);
            bgmPlayer.pause();
        }
    }

    private void initViews() {
        refreshLayout = findViewById(ResourceIds.ViewIds.refresh_layout);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the retry area restarts the whole guide from the download. submitGoal's
                // onError may later replace this listener with one that only resends the requests.
                refreshLayout.setVisibility(View.INVISIBLE);
                resetGuide();
            }
        });

        speakerView = (ImageView)findViewById(ResourceIds.ViewIds.speaker_view);
        speakerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean muted;
                if (bgmPlayer == null) {
                    return;
                }
                // The mute toggle works from the music player's state. Muting silences both
                // players and clears soundOn, so onResume will not restart the music.
                if (bgmPlayer.isPlaying()) {
                    pauseBgm();
                    muted = true;
                    soundOn = false;
                    videoPlayer.setVolume(0);
                } else {
                    playBgm();
                    muted = false;
                    soundOn = true;
                    videoPlayer.setVolume(1);
                }
                // Sends the new mute state as the string "true" or "false".
                trackAction("click_mute", new EventParams("category", "cc"),
                        new EventParams("page_name", "cc_set_goal"),
                        new EventParams("is_mute", Boolean.toString(muted))
                );
            }
        });

        downloadingLayout = findViewById(ResourceIds.ViewIds.downloading_layout);
        progressBar = (CCDownloadProgressBar) findViewById(ResourceIds.ViewIds.progress_bar);
        progressText = (TextView) findViewById(ResourceIds.ViewIds.progress_tv);
        progressText.setText(ResourceIds.StringIds.cc_video_guide_downloading);

        videoView = (LingoVideoView) findViewById(ResourceIds.ViewIds.video_view);
        // Playback is controlled only by the guide flow, so the player's built-in controls are
        // hidden.
        videoView.setUseController(false);

        // The mask is shown with each selection fragment and hidden again when a choice is made.
        maskView = findViewById(ResourceIds.ViewIds.mask_view);
    }

    // Back navigation is disabled while the guide runs.
    @Override
    public void onBackPressed() {
    }

    /**
     * Clears the choices that shape the first video and the level fragment. With goalSetVideo
     * false, playGoalVideo picks the unset goal video.
     */
    private void resetGuide() {
        levelSeq = -1;
        reminderOn = false;
        goalSetVideo = false;
        downloadGuideResources();
    }

    public void downloadGuideResources() {
        RoadmapLogger.d(TAG, "start download video %s",
                GUIDE_RESOURCE_URL);
        // Every call builds and enqueues a new task. Only the latest one is kept, and it is
        // cancelled in onDestroy.
        downloadTask = new DownloadTask.Builder(GUIDE_RESOURCE_URL, PathConstants.DOWNLOAD_DIR, null).build();
        downloadTask.enqueue(new DownloadListener1() {
            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                // Any end cause other than COMPLETED, such as an error or a cancel, shows the
                // retry area instead.
                if (cause == EndCause.COMPLETED) {
                    // Unzip the downloaded archive off the main thread, then start the guide.
                    Observable.unsafeCreate(new Observable.OnSubscribe<DownloadTask>() {
                        @Override
                        public void call(Subscriber<? super DownloadTask> subscriber) {
                            boolean failed = false;
                            try {
                                RoadmapLogger.d(TAG, "unzip video guide");
                                subscriber.onNext(task);
                                // The item is emitted before unzipping, and onNext ignores it.
                                // Only onCompleted, sent when unzip does not throw, starts the
                                // guide.
                                ZipUtil.unZip(task.getFile().getAbsolutePath(), PathConstants.CC_GUIDE_DIR);
                            } catch (Exception e) {
                                failed = true;
                                subscriber.onError(e);
                            } finally {
                                if (!failed) {
                                    subscriber.onCompleted();
                                }
                            }
                        }
                    })
                            .subscribeOn(SchedulerUtil.io())
                            .observeOn(SchedulerUtil.main())
                            .subscribe(new Observer<DownloadTask>() {
                                @Override
                                public void onCompleted() {
                                    // Starting playback while paused is deferred through
                                    // pendingResume and handled by onResume.
                                    if (mPaused) {
                                        pendingResume = true;
                                        playWhenReady = true;
                                    } else {
                                        playGoalVideo();
                                        initBgmPlayer();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    RoadmapLogger.e(TAG, e, "unzip error");
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onNext(DownloadTask task) {
                                }
                            });
                } else {
                    RoadmapLogger.w(TAG, "download not completed " + cause + " " + realCause);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void taskStart(DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                downloadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void retry(DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // Passes the fraction done, for example 512 of 2048 bytes gives 0.25. Because of
                // the float cast, a totalLength of 0 gives NaN or Infinity and does not throw.
                progressBar.setSmoothPercent((float) currentOffset / totalLength);
            }
        });
    }

    /**
     * The first video; setting STEP_LEVEL makes its end open LevelFragment.
     */
    public void playGoalVideo() {
        videoStep = STEP_LEVEL;
        if (goalSetVideo) {
            playVideo(GOAL_SET_VIDEO_PATH);
        } else {
            playVideo(GOAL_UNSET_VIDEO_PATH);
        }
    }

    /**
     * Stores the chosen goal level and plays the plan video, which ends in GoalFragment. goalLevel
     * is also passed back to that fragment as its starting value.
     */
    public void onGoalLevelSelected(int level) {
        goalLevel = level;
        hideFragment();
        videoStep = STEP_GOAL;
        playVideo(PLAN_VIDEO_PATH);
    }

    /**
     * Stores the plan choice. Hiding the fragment and starting the reminder video are left to
     * playReminderVideo.
     */
    public void onStudyPlanSelected(int level) {
        studyPlan = level;
        playReminderVideo();
    }

    /**
     * The reminder choice selects which closing video plays. STEP_FINISH makes its end call
     * submitGoal.
     */
    public void onReminderSelected(boolean switchOn, int minutes) {
        reminderEnabled = switchOn;
        reminderMinutes = minutes;
        hideFragment();
        videoStep = STEP_FINISH;
        if (switchOn) {
            playVideo(REMINDER_SET_VIDEO_PATH);
        } else {
            playVideo(REMINDER_UNSET_VIDEO_PATH);
        }
    }

    public void playReminderVideo() {
        hideFragment();
        videoStep = STEP_REMINDER;
        playVideo(REMINDER_VIDEO_PATH);
    }

    /**
     * Only existing files are played. For a missing file a warning is logged and nothing plays,
     * and videoStep keeps the value the caller set.
     */
    private void playVideo(String videoPath) {
        RoadmapLogger.d(TAG, "Jo playVideo:%s", videoPath);
        File file = new File(videoPath);
        if (file.exists()) {
            videoPlayer.play(Uri.fromFile(file));
        } else {
            RoadmapLogger.w(TAG, "Max Video is gone");
        }
    }

    /**
     * The new fragment replaces whatever is in content_layout. commitAllowingStateLoss lets this
     * run from a player callback even after the state has been saved.
     */
    private void showFragment() {
        maskView.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // No enter animation; only the exit animation is set.
        transaction.setCustomAnimations(0, ResourceIds.AnimIds.cc_fragment_exit);
        if (currentFragment != null) {
            transaction.replace(ResourceIds.ViewIds.content_layout, currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideFragment() {
        maskView.setVisibility(View.INVISIBLE);
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The music is paused only if the user has not muted it. pauseBgm also switches the icon
        // to muted until onResume plays it again.
        if (soundOn) {
            pauseBgm();
        }
        // This flag is read by the unzip completion to decide whether playback must wait for
        // onResume.
        mPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // Runs the start that the unzip completion deferred. The pending flag is cleared first, so
        // it runs once.
        if (pendingResume) {
            pendingResume = false;
            playGoalVideo();
            initBgmPlayer();
        }
        if (soundOn) {
            playBgm();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a download still in progress, so its callbacks do not touch views after the
        // activity is destroyed.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    private void submitGoal() {
        // zip waits for one result from each of the three requests. The combining function
        // discards them and returns null, so onCompleted alone marks success, and an error from
        // any request goes to onError.
        addSubscription(Observable.zip(
                getApi().setTargetLevel(new LearningGoalTargetLevelRequest(goalLevel)),
                getApi().setStudyPlan(new LearningGoalStudyPlanRequest(studyPlan)),
                getApi().setReminder(new LearningGoalReminderRequest(reminderEnabled, reminderMinutes)),
                new Func3<Product, Product, ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody call(Product product, Product product2, ResponseBody responseBody) {
                        return null;
                    }
                }
        )
                .subscribeOn(SchedulerUtil.network())
                .observeOn(SchedulerUtil.main())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The caller receives RESULT_OK only after all three settings were
                        // accepted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The retry area now resends the three requests instead of downloading the
                        // guide again. The videos are not replayed, because all the choices are
                        // still held in fields.
                        refreshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.INVISIBLE);
                                submitGoal();
                            }
                        });
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                })
        );
    }
}
