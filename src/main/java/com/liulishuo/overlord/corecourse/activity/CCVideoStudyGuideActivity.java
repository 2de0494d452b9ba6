/*
 * Runs a scripted onboarding sequence of local video clips over looping background music, with
 * fragments in between that ask for a target level, a plan, a product and reminder settings. The
 * presenter drives a download stage through the view contract. showStageStars shows the progress
 * layout, setStageRatio feeds the bar, showStageCompletion starts the intro clip and the music,
 * and hideStageProgress offers a retry. guideStep records which clip or fragment is current, and
 * the video listener's onComplete switches on it to choose the next fragment or clip. The public
 * show* and markPendingAutoAdvance methods advance the sequence from outside that listener. Before
 * any of this, an A/B request may start CCCacheHelper's V2 guide download and close this screen
 * instead.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.media.CouchPlayer;
import com.liulishuo.lingodarwin.center.media.MediaPlayer2;
import com.liulishuo.lingodarwin.center.media.UriPlayableSource;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.overlord.corecourse.CCCacheHelper;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.api.LearningGoalABResponse;
import com.liulishuo.overlord.corecourse.api.LearningOathApi;
import com.liulishuo.overlord.corecourse.contract.StageProgressContract;
import com.liulishuo.overlord.corecourse.fragment.ChoosePlanFragment;
import com.liulishuo.overlord.corecourse.fragment.ChooseProductFragment;
import com.liulishuo.overlord.corecourse.fragment.ReminderSettingFragment;
import com.liulishuo.overlord.corecourse.fragment.TargetLevelFragment;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.player.MediaSourceProvider;
import com.liulishuo.overlord.corecourse.model.goal.Product;
import com.liulishuo.overlord.corecourse.presenter.CCVideoStudyGuidePresenter;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.view.ScalableExoVideoView;
import com.liulishuo.overlord.corecourse.vpmodel.CCVideoStudyGuideActivityModel;
import com.liulishuo.overlord.corecourse.wdget.CCDownloadProgressBar;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.Single;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public class CCVideoStudyGuideActivity extends BaseLMFragmentActivity implements StageProgressContract.CCVideoStudyGuideView {
    /**
     * Every clip is read from CC_STUDY_GUIDE_DIR on local storage. playVideo returns without
     * playing when a file is absent, so each clip must already exist when its step is reached.
     */
    private static final String introVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "01_intro.mp4";
    private static final String goalSetVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "02_goalset.mp4";
    private static final String goalUnsetVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "02_goalunset.mp4";
    private static final String planVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "03_plan.mp4";
    private static final String reminderVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "04_reminder.mp4";
    private static final String reminderSetVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "05_reminderset.mp4";
    private static final String reminderUnsetVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "05_reminderunset.mp4";
    private static final String waitingVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "06_waiting_s.mp4";
    private static final String bgmPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "bgm_s.mp3";
    /**
     * -1 means no target level. checkHasSetTargetLevel also maps a stored 0 to -1, and this value
     * is what TargetLevelFragment receives.
     */
    private int targetLevel = -1;
    private boolean hasSetTargetLevel;
    /**
     * Starts true, so back presses are ignored during the download stage. Only hideStageProgress
     * clears it, and showStageStars sets it again on retry.
     */
    private boolean backPressBlocked = true;
    private StageProgressContract.CCVideoStudyGuidePresenterContract presenter;
    private MediaPlayer2 musicPlayer;
    /**
     * The speaker button is made unclickable in initViews and becomes usable only once music
     * actually starts here. If music fails, the button is hidden rather than left in a broken
     * state.
     */
    private MediaPlayer2.PlayerListener musicPlayerListener = new MediaPlayer2.PlayerListenerAdapter() {
        @Override
        public void onStart() {
            speakerView.setImageResource(CourseResources.DrawableRes2.ic_speaker_white_up_m);
            speakerView.setClickable(true);
        }

        @Override
        public void onPause() {
            speakerView.setImageResource(CourseResources.DrawableRes2.ic_speaker_white_off_m);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            speakerView.setVisibility(View.GONE);
        }
    };
    /**
     * Only completion drives the sequence. Steps 3 and 6 have no case, so a clip ending in either
     * of them does nothing.
     */
    private MediaPlayer2.PlayerListener videoPlayerListener = new MediaPlayer2.PlayerListenerAdapter() {
        @Override
        public void onStart() {
            downloadingLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        }

        // Example: the intro ends at step 0, and showGoalUnsetVideo sets step 1 and plays a goal
        // clip. When that clip ends, TargetLevelFragment is built and showGuideFragment moves to
        // step 6 with the looping waiting clip.
        @Override
        public void onComplete(boolean reachedSafeSpot) {
            switch (guideStep) {
                case 0:
                    showGoalUnsetVideo();
                    break;
                case 1:
                    currentFragment = TargetLevelFragment.newInstance(CCVideoStudyGuideActivity.this, goalResponse.currentLevel, targetLevel);
                    showGuideFragment();
                    break;
                case 2:
                    // currentStep is the selectedWays value last passed to showPlanStep.
                    currentFragment = ChoosePlanFragment.newInstance(CCVideoStudyGuideActivity.this, remainDays, goalResponse.currentLevel, currentStep);
                    showGuideFragment();
                    break;
                case 4:
                    currentFragment = ReminderSettingFragment.newInstance(CCVideoStudyGuideActivity.this, goalResponse.learningReminder, goalResponse.reminderTime);
                    showGuideFragment();
                    break;
                case 5:
                    leaveToCourse();
                    break;
            }
        }
    };
    private MineGoalResponse goalResponse;
    private CCCourseModel courseModel;
    /**
     * -1 before any clip plays. Steps 0, 1, 2, 4 and 5 are clips whose completion advances the
     * flow, 3 means the product fragment is shown, and 6 means a fragment is on screen over the
     * looping waiting clip.
     */
    private int guideStep = -1;
    private int currentStep;
    private int remainDays;
    /**
     * Set by markPendingAutoAdvance and consumed on the next resume, so the advance happens only
     * after the activity is back in the foreground.
     */
    private boolean pendingAutoAdvance = false;
    private MediaPlayer2 videoPlayer;
    private View maskView;
    public View refreshLayout;
    private ImageView speakerView;
    private View downloadingLayout;
    private CCDownloadProgressBar progressBar;
    private ScalableExoVideoView videoView;
    private HandlerFragment currentFragment;

    /**
     * Both models travel as Serializable extras. loadData2 reads them back under the same "goal"
     * and "course_model" keys.
     */
    public static void start(Context context, MineGoalResponse goalResponse, CCCourseModel courseModel) {
        Intent intent = new Intent(context, CCVideoStudyGuideActivity.class);
        intent.putExtra("goal", goalResponse);
        intent.putExtra("course_model", courseModel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_video_study_guide;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display awake
        // while the clips play.
        getWindow().addFlags(128);
        // The goal extra is required, because checkHasSetTargetLevel reads its fields directly.
        goalResponse = (MineGoalResponse) getIntent().getSerializableExtra("goal");
        courseModel = (CCCourseModel) getIntent().getSerializableExtra("course_model");
        // remainDays stays 0 when the course model or its package is missing, and that 0 is then
        // passed to ChoosePlanFragment.
        if (courseModel != null && courseModel.getPackageModel() != null) {
            remainDays = (int) courseModel.getPackageModel().getRemainDays();
        }
        checkHasSetTargetLevel();
        // Players and listeners are created here, before initView, because initViews casts
        // videoPlayer and attaches its ExoPlayer to the video view.
        presenter = new CCVideoStudyGuidePresenter(this, new CCVideoStudyGuideActivityModel());
        musicPlayer = new CouchPlayer(this, "study guide for music");
        musicPlayer.addListener(musicPlayerListener);
        videoPlayer = new CouchPlayer(this, "study guide for video");
        videoPlayer.addListener(videoPlayerListener);
        getLifecycle().addObserver(musicPlayer);
        getLifecycle().addObserver(videoPlayer);

    }

    /**
     * Examples: a stored target of 3 gives hasSetTargetLevel true. A stored 0 becomes -1 and gives
     * false. A null userLearningGoal gives false and leaves targetLevel at -1.
     */
    private void checkHasSetTargetLevel() {
        if (goalResponse.userLearningGoal != null) {
            this.targetLevel = goalResponse.userLearningGoal.targetLevel;
            if (this.targetLevel == 0) {
                this.targetLevel = -1;
            }
            this.hasSetTargetLevel = this.targetLevel > 0;
        } else {
            this.hasSetTargetLevel = false;
        }
        CoreCourseLogger.logInfo(this, "[checkHasSetTargetLevel] mHasSetTargetLevel:%s", this.hasSetTargetLevel);
    }

    /**
     * The source is wrapped in LoopingMediaSource and looping is also set on the player, so the
     * background track repeats for the whole guide.
     */
    private void playMusic() {
        Uri uri = Uri.parse(bgmPath);
        MediaSource mediaSource = MediaSourceProvider.Companion.createMediaSource(uri);
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        UriPlayableSource uriPlayableSource = new UriPlayableSource(uri, loopingSource, "The music in Lance video");
        musicPlayer.setSource(uriPlayableSource);
        musicPlayer.setLooping(true);
        startMusic();
    }

    private void startMusic() {
        musicPlayer.start();
    }

    private void pauseMusic() {
        musicPlayer.pause();
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        loadLearningGoalAbTest();
    }

    /**
     * Group 1 starts the V2 guide download and closes this activity. Any other group, or a failed
     * request, falls back to starting this activity's own download stage.
     */
    private void loadLearningGoalAbTest() {
        addDisposable(DWApi.getService(LearningOathApi.class)
                .getGoalAbTest()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new SingleProgressTransformer<LearningGoalABResponse>(this))
                .subscribeWith(new ErrorHandlingSubscriber<LearningGoalABResponse>() {
                    @Override
                    public void onSuccess(LearningGoalABResponse response) {
                        if (response.getGroupId() == 1) {
                            new CCCacheHelper().startVideoStudyGuideV2Download(CCVideoStudyGuideActivity.this, goalResponse, courseModel);
                            finish();
                        } else {
                            presenter.onStageStart();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        presenter.onStageStart();
                    }
                }));
    }

    private void initViews() {
        refreshLayout = findViewById(CourseResources.IdRes2.refresh_layout);
        speakerView = (ImageView) findViewById(CourseResources.IdRes2.speaker_view);
        // Muting pauses the music and silences the video together, and unmuting restores both. The
        // reported is_mute value is the state after the click.
        speakerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean paused;
                if (musicPlayer.isPlaying()) {
                    pauseMusic();
                    videoPlayer.setVolume(0f);
                    paused = true;
                } else {
                    startMusic();
                    videoPlayer.setVolume(1f);
                    paused = false;
                }
                doUmsAction("click_mute", new Pair<>("category", "cc"), new Pair<>("page_name", "cc_set_goal"), new Pair<>("is_mute", Boolean.toString(paused)));
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        // Stays unclickable until musicPlayerListener.onStart, so the button cannot toggle music
        // that has not started yet.
        speakerView.setClickable(false);

        downloadingLayout = findViewById(CourseResources.IdRes2.downloading_layout);
        progressBar = (CCDownloadProgressBar) findViewById(CourseResources.IdRes2.progress_bar);
        ((TextView) findViewById(CourseResources.IdRes2.progress_tv)).setText(
                HtmlUtils.fromHtml(getString(CourseResources.StringRes2.cc_video_guide_downloading)));

        // The cast holds because loadData2 creates videoPlayer as a CouchPlayer. The video view
        // renders that player's ExoPlayer without controls.
        CouchPlayer couchPlayer = (CouchPlayer) videoPlayer;
        videoView = (ScalableExoVideoView) findViewById(CourseResources.IdRes2.video_view);
        videoView.setPlayer(couchPlayer.getPlayer());
        videoView.setUseController(false);

        maskView = findViewById(CourseResources.IdRes2.mask_view);
    }

    /**
     * Reached only when the step 5 reminder-result clip completes. The course is launched before
     * this screen finishes.
     */
    private void leaveToCourse() {
        new CCCacheHelper().launchVariations(CCVideoStudyGuideActivity.this, courseModel, true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while blocked.
        if (!backPressBlocked) {
            super.onBackPressed();
        }
    }

    /**
     * The 17-second timer lowers the music to 5% volume. It is independent of when the intro clip
     * ends.
     */
    private void playIntroVideo() {
        guideStep = 0;
        playVideo(introVideoPath);
        addDisposable(Single.timer(17, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        musicPlayer.setVolume(.05f);
                    }
                }));
    }

    public void showGoalUnsetVideo() {
        guideStep = 1;
        if (hasSetTargetLevel) {
            playVideo(goalSetVideoPath);
        } else {
            playVideo(goalUnsetVideoPath);
        }
    }

    /**
     * The current fragment is removed before the plan clip plays. Its completion at step 2 then
     * opens ChoosePlanFragment with the selected ways.
     */
    public void showPlanStep(int selectedWays) {
        this.currentStep = selectedWays;
        hideGuideFragment();
        guideStep = 2;
        playVideo(planVideoPath);
    }

    /**
     * A null or empty product list skips the product choice and goes straight to the reminder clip
     * at step 4. Otherwise ChooseProductFragment is shown at step 3, which then switches to step
     * 6.
     */
    public void showReminderStep(int remainDays, int testStatus, Product product) {
        if (product == null || product.products == null || product.products.size() == 0) {
            showWaitingVideo();
        } else {
            hideGuideFragment();
            guideStep = 3;
            currentFragment = ChooseProductFragment.newInstance(this, remainDays, testStatus, product);
            showGuideFragment();
        }
    }

    public void markPendingAutoAdvance() {
        pendingAutoAdvance = true;
    }

    /**
     * Plays the reminder clip at step 4. Its completion opens ReminderSettingFragment with the
     * goal's current reminder values.
     */
    public void showWaitingVideo() {
        hideGuideFragment();
        guideStep = 4;
        playVideo(reminderVideoPath);
    }

    /**
     * success selects the set or the unset reminder clip. Either one completing at step 5 leaves
     * for the course.
     */
    public void showReminderSetStep(boolean success) {
        hideGuideFragment();
        guideStep = 5;
        if (success) {
            playVideo(reminderSetVideoPath);
        } else {
            playVideo(reminderUnsetVideoPath);
        }
    }

    /**
     * Callers set guideStep before calling, because the looping decision below reads it. If the
     * file is missing, nothing is played and no onComplete follows, so the sequence stops at that
     * step.
     */
    private void playVideo(String url) {
        Uri uri = null;
        File resourceFile = new File(url);
        if (resourceFile.exists()) {
            uri = Uri.fromFile(resourceFile);
        }

        if (uri == null) {
            return;
        }

        MediaSource mediaSouce = MediaSourceProvider.Companion.createMediaSource(uri);
        // Only the step 6 waiting clip loops. Every other clip plays once, so that its completion
        // can trigger the next step.
        if (guideStep == 6) {
            LoopingMediaSource loopingSouce = new LoopingMediaSource(mediaSouce);
            UriPlayableSource uriPlayableSource = new UriPlayableSource(uri, loopingSouce, "Lance video");
            videoPlayer.setSource(uriPlayableSource);
        } else {
            UriPlayableSource uriPlayableSource = new UriPlayableSource(uri, mediaSouce, "Lance video");
            videoPlayer.setSource(uriPlayableSource);
        }
        videoPlayer.start();
        // The view's tag records the path of the last clip started.
        videoView.setTag(url);
    }

    /**
     * Switches to step 6 and starts the looping waiting clip before the fragment transaction. If
     * currentFragment is null, the mask and waiting clip still show but no fragment is attached.
     * commitAllowingStateLoss avoids the exception a plain commit throws after the state is saved.
     */
    private void showGuideFragment() {
        maskView.setVisibility(View.VISIBLE);
        guideStep = 6;
        playVideo(waitingVideoPath);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, CourseResources.AnimRes2.cc_fragment_exit);
        if (currentFragment == null) {
            return;
        }
        transaction.replace(CourseResources.IdRes2.content_layout, currentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The mask becomes INVISIBLE rather than GONE. currentFragment keeps its reference after
     * removal.
     */
    private void hideGuideFragment() {
        maskView.setVisibility(View.INVISIBLE);
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onLifecyclePause() {
        super.onLifecyclePause();
        // The presenter receives onStageUpdate on pause, and onStageFinish on resume before any
        // pending auto-advance runs.
        presenter.onStageUpdate();
    }

    @Override
    protected void onLifecycleResume() {
        super.onLifecycleResume();
        presenter.onStageFinish();
        runPendingAutoAdvance();
    }

    /**
     * The flag is cleared first, so one mark causes one advance. One second after resume,
     * showWaitingVideo runs with a progress indicator.
     */
    private void runPendingAutoAdvance() {
        if (pendingAutoAdvance) {
            pendingAutoAdvance = false;
            addDisposable(Single.timer(1, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ProgressObserver<Long>(this) {
                        @Override
                        public void onSuccess(Long aLong) {
                            super.onSuccess(aLong);
                            showWaitingVideo();
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and both player listeners are removed, so late player
        // callbacks no longer touch views.
        presenter.detach();
        videoPlayer.removeListener(videoPlayerListener);
        musicPlayer.removeListener(musicPlayerListener);
    }

    @Override
    public void showStageStars() {
        backPressBlocked = true;
        // Also used on retry, so back presses are blocked again while downloading.
        downloadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setStageRatio(float ratio) {
        progressBar.setSmoothPercent(ratio);
    }

    @Override
    public void showStageCompletion() {
        // Playing the intro sets step 0, so the guide sequence starts from here once the stage
        // completes.
        playIntroVideo();
        playMusic();
    }

    @Override
    public void hideStageProgress() {
        // The stage failed: back presses are allowed, and the refresh layout restarts the stage
        // when tapped.
        backPressBlocked = false;
        downloadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setVisibility(View.GONE);
                presenter.onStageStart();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    @Override
    public UmsActionHost getComponent() {
        return this;
    }
}
