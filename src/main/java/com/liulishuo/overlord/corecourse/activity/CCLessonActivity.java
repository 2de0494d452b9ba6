/*
 * Runs one lesson screen. It reads the launch extras, resets the shared score, coin, video and
 * event managers, and for presentation-mode lessons tries to resume from a cached position. It
 * then walks the lesson's blocks: each block shows its presentation items first and then its
 * comprehension items, one fragment per item. goNextBlock, goPresent and goComprehension hand
 * control to each other, driven by blockIndex, mPresentIndex and mComprehensionIndex. When the
 * blocks run out, finishLesson writes the scores into CCEventMgr's events, uploads them and opens
 * a result or share page. Audio, countdown and coin-animation helpers are shared with the
 * fragments, and subclasses supply the container id and the countdown and lesson hooks.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.common.UmsTracker;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.helper.JsonHelper;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.lingodarwin.center.util.SerializeUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.api.CCPerformanceApi;
import com.liulishuo.overlord.corecourse.cache.CCCacheHolder;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.constant.LessonCountdown;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.eventcache.CCLessonStore;
import com.liulishuo.overlord.corecourse.eventcache.LessonEventRepository;
import com.liulishuo.overlord.corecourse.eventcache.RealTimeEventStore;
import com.liulishuo.overlord.corecourse.event.RefreshUnitEvent;
import com.liulishuo.overlord.corecourse.exception.SaveCCEventsFailedException;
import com.liulishuo.overlord.corecourse.fragment.CCFillFragment;
import com.liulishuo.overlord.corecourse.fragment.ClozeFragment;
import com.liulishuo.overlord.corecourse.fragment.DictationFragment;
import com.liulishuo.overlord.corecourse.fragment.LocatingFragment;
import com.liulishuo.overlord.corecourse.fragment.MatchFragment;
import com.liulishuo.overlord.corecourse.fragment.MultiChoiceAudioFragment;
import com.liulishuo.overlord.corecourse.fragment.MultiChoiceQuestion7Fragment;
import com.liulishuo.overlord.corecourse.fragment.MultiChoicePictureFragment;
import com.liulishuo.overlord.corecourse.fragment.MultipleChoiceFragment;
import com.liulishuo.overlord.corecourse.fragment.NumberFragment;
import com.liulishuo.overlord.corecourse.fragment.OpenQuestionFragment;
import com.liulishuo.overlord.corecourse.fragment.PassagePresentFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentDialogFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentVideoFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentationFragment;
import com.liulishuo.overlord.corecourse.fragment.RolePlayFragment;
import com.liulishuo.overlord.corecourse.fragment.SentenceFragmentsFragment;
import com.liulishuo.overlord.corecourse.fragment.SpeakFragment;
import com.liulishuo.overlord.corecourse.fragment.SpotErrorFragment;
import com.liulishuo.overlord.corecourse.fragment.TextSequenceFragment;
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonProgressTracker;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.mgr.PlayedVideoTracker;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.migrate.AppContext;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.overlord.corecourse.model.CCEvent;
import com.liulishuo.overlord.corecourse.model.CCEvents;
import com.liulishuo.overlord.corecourse.model.CCLessonPosition;
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.RealTimeEvents;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;
import com.liulishuo.overlord.corecourse.util.AudioPlayQueue;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.util.NetworkUtil;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.util.ScoreCalculator;
import com.liulishuo.overlord.corecourse.util.VolumeLogger;
import com.liulishuo.overlord.corecourse.wdget.GotCoinsStreakView;
import com.liulishuo.overlord.corecourse.wdget.GotCoinsSupportView;
import com.liulishuo.lingodarwin.exercise.base.entity.view.ProgressLayout;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Pair;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 核心课活动页面
 */
public abstract class CCLessonActivity extends BaseLMFragmentActivity {
    // 传参
    public String levelId;
    /**
     * Read from the "level_index" extra with a default of 0; the result page receives it plus one
     * as "level_seq", so index 0 is sent as 1.
     */
    public int levelIndex;
    public String unitId;
    public int unitIndex;
    /**
     * Must be non-empty: isCcEventsIncomplete treats an empty variation id like missing events,
     * which sends finishLesson down the restore path.
     */
    public String variationId;
    public int variationIndex;
    public String lessonId;
    /**
     * Not used during the lesson; collectEvents copies it into the events object just before
     * upload.
     */
    public String algorithmVersion;
    /**
     * Defaults to -1 when the extra is absent. computeShareType tells -1 (no earlier result) apart
     * from a real lower count, choosing type 7 or type 8 respectively.
     */
    private int preStarCount;
    /**
     * Passed through unchanged to the result page.
     */
    private int partInUnit;
    /**
     * Passed through unchanged to the result page as the same parcelable list.
     */
    private ArrayList<UserCCLesson> allLessonsInUnit;

    // 播放器
    public MediaController mediaController;

    /**
     * Created lazily by getEffectMediaHandler and released in onDestroy; holds the sound-effect
     * and tr-audio queue, separate from mediaController.
     */
    private AudioPlayQueue effectMediaHandler;

    public PicturePathResolver helper;
    // 课程Block（是一节课中的一部分）等
    public PbLesson.PBLessonBlock currentBlock;
    /**
     * Set by goPresent and replayPresentation to the presentation now on screen.
     */
    public PbLesson.PBPreActivity currentPresentation;
    public PbLesson.PBCompActivity currentComprehension;
    /**
     * Resource id of the item now on screen, refreshed by goPresent and goComprehension and
     * returned by getActivityId.
     */
    public String activityId;
    // block内部各个的index
    public int blockIndex = 0;
    /**
     * Index of the next comprehension item; goComprehension post-increments it and resets it to 0
     * when the block's comprehension list is exhausted.
     */
    public int mComprehensionIndex = 0;
    /**
     * Index of the next presentation item; goPresent post-increments it and resets it to 0 once
     * all presentations of the block have been shown.
     */
    public int mPresentIndex = 0;

    /**
     * The fragment that was last committed; showFragment slides its view out before replacing it.
     * removeFragment sets it to null, so the next showFragment replaces without animating.
     */
    private HandlerFragment previousFragment;
    /**
     * The fragment about to be shown or now showing. Each show helper assigns it before calling
     * showFragment.
     */
    public HandlerFragment currentFragment;
    /**
     * Set to true each time goPresent or goComprehension queues a new fragment; this class never
     * sets it back to false.
     */
    public boolean hasPendingFragment = false;

    /**
     * Copy of the current block's comprehension list, filled by loadComprehensionList at the start
     * of each block.
     */
    public ArrayList<PbLesson.PBCompActivity> comprehensionList;
    /**
     * Number of presentations in the current block. For support lessons mPresentIndex is set to
     * this value, so goPresent skips straight to comprehension.
     */
    private int presentationCount = 0;
    /**
     * Size of comprehensionList, taken after loadComprehensionList so it matches whatever that
     * method put in the list.
     */
    public int comprehensionCount;
    /**
     * Taken from the upload response in handleUploadResult and forwarded to the result page.
     */
    private boolean needDemotion = false;

    /**
     * Share type suggested by the server. computeShareType uses it only for four-star results, and
     * only when RangeValidator accepts it.
     */
    private int shareType = 0;
    /**
     * Taken from the upload response; computeShareType uses it to decide whether a four-star
     * result may produce type 7 or type 8.
     */
    private int maxStarLessonCount = 0;
    /**
     * Whole study hours, derived from the server's seconds by integer division in
     * handleUploadResult; it drives the study-time share milestones.
     */
    private int studyHours = 0;

    /**
     * Selects the lesson flow through the is*Lesson predicates: 1 pt, 2 presentation, 3 support, 4
     * level test, 5 mistake collection. Any other value matches none of them, so none of the
     * mode-specific branches run.
     */
    public int lessonMode;
    /**
     * Shows the countdown in milliseconds; prepareCountDown sets its maximum and fills it, and
     * each timer tick lowers it.
     */
    public ProgressLayout progressLayout;

    // 倒计时
    public int totalCountdownMs = 10 * 1000;
    /**
     * Remaining countdown time. Each tick updates it, and startCountDown builds its timer from it,
     * so a stopped countdown resumes where it left off rather than from full.
     */
    public long countdownMillis;
    /**
     * Exists only while a countdown runs; stopCountDown and onDestroy cancel it and set it to
     * null.
     */
    public CountDownTimer countDownTimer;

    /**
     * Guard that keeps startCountDown from stacking a second timer. stopCountDown clears it; the
     * timer's onFinish does not.
     */
    protected boolean isCountingDown = false; //是否正在倒计时
    protected boolean isInteractionLocked = false; //交互是否被锁死
    /**
     * When true, startCountDown returns without starting a timer.
     */
    protected boolean isCountDownDisabled = false;
    /**
     * Passed to lessonProgressManager.advanceProgress, which draws the lesson progress on it.
     */
    public ProgressBar progressBar;
    /**
     * Shows plain coin rewards in showCoins.
     */
    public GotCoinsSupportView coinsSupportView;
    /**
     * Shows coin rewards that come with a streak, in showStreakCoins.
     */
    public GotCoinsStreakView coinsStreakView;

    /**
     * Resume position for presentation lessons only. goNextBlock, goPresent and goComprehension
     * write it to CCCacheHolder, and finishLesson clears it there.
     */
    private CCLessonPosition lessonPosition;
    /**
     * True only when recoverLessonPosition found a cached position for this lesson.
     * recoverCcEvents sets it back to false, so only the first block after reopening goes through
     * event recovery.
     */
    protected boolean recovered;
    /**
     * Event count of the last successful write to CCLessonStore. saveCCEvents skips writing while
     * the count is unchanged.
     */
    private int savedEventCount;

    /**
     * Set once a real-time upload succeeds; exposed through isRealTimeUploaded.
     */
    private boolean realTimeUploaded;

    /**
     * Shared spring system for the coin animations in showCoins and showStreakCoins.
     */
    public SpringSystem springSystem;


    // 分组类型，正常为0
    private int onlineGroupType;

    // 是否是试听
    private boolean isTrial;

    /**
     * The order matters: recoverLessonPosition and saveLessonIdIfNeeded run after
     * parseIntentExtras because both read lessonId, and the manager reset runs first so recovery
     * can reload cached scores into freshly reset managers.
     */
    @Override public void setupView(Bundle savedInstanceState) {
        // 打开之后让屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 初始化各个Manager
        initManagers();
        springSystem = SpringSystem.create();
        parseIntentExtras();
        // 尝试从缓存中恢复
        recoverLessonPosition();
        // 缓存lesson id
        saveLessonIdIfNeeded();
        // Called only after the lesson state is prepared, so work done in the base class's setup
        // already sees the parsed extras and the recovered position.
        super.setupView(savedInstanceState);
        // 沉浸式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //打印用户音量
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                new VolumeLogger(AppContext.getContext()).logVolumes();
            }
        }).subscribeOn(SchedulerProvider.getNetworkScheduler()).subscribe();
    }

    /**
     * Only presentation and support lessons store the lesson id and course type as the last
     * learned lesson; every other mode just logs.
     */
    private void saveLessonIdIfNeeded() {
        if (isPresentationLesson() || isSupportLesson()) {
            KeyValueStorage.instance.putString("key.cc.last.learn.lesson.id", lessonId);
            KeyValueStorage.instance.putInt("key.cc.last.learn.course.type",
                    CCCourseManager.instance.getCourseType());
            CoreCourseLogger.logInfo("CCLessonActivity", "save lesson id: %s", lessonId);
        } else {
            CoreCourseLogger.logInfo("CCLessonActivity", "no need to save lesson id");
        }
    }

    /**
     * 把需要恢复的课程恢复到缓存中
     */
    protected void recoverLessonPosition() {
        // The cache is usable only if a position exists, its lesson id is non-empty, and it equals
        // this lessonId. For example, a cached id of "a" when opening lesson "b" gives recovered =
        // false and a fresh position for "b".
        if (isPresentationLesson()) {
            lessonPosition = CCCacheHolder.getInstance().getPosition();
            boolean isLessonPositionNull = lessonPosition == null;
            boolean isCachedLessonIdNull =
                    isLessonPositionNull || TextUtils.isEmpty(lessonPosition.getLessonId());
            boolean isCachedLessonIdNotTheLesson =
                    isLessonPositionNull || !TextUtils.equals(this.lessonPosition.getLessonId(), lessonId);
            CoreCourseLogger.logInfo("CCLessonActivity", "lesson cache is null: %b",
                    isLessonPositionNull);
            CoreCourseLogger.logInfo("CCLessonActivity", "cached lessonId is null: %b",
                    isCachedLessonIdNull);
            CoreCourseLogger.logInfo("CCLessonActivity",
                    "cached lessonId isn't this lesson: %b", isCachedLessonIdNotTheLesson);
            if (isLessonPositionNull || isCachedLessonIdNull || isCachedLessonIdNotTheLesson) {
                recovered = false;
                lessonPosition = new CCLessonPosition(lessonId);
                CoreCourseLogger.logInfo("CCLessonActivity",
                        "cannot recovery, init lesson cache with lesson id: %s", lessonId);
            } else {
                recovered = true;
                // The saved block index is the block that was playing, because goNextBlock saves
                // the index before incrementing it; the next goNextBlock call therefore reloads
                // that same block.
                blockIndex = lessonPosition.getBlockIndex();
                CoreCourseLogger.logInfo("CCLessonActivity",
                        "recovery lesson position, current block index: %d", blockIndex);
            }
        } else {
            // Modes other than presentation never resume, so lessonPosition stays null for them.
            recovered = false;
            CoreCourseLogger.logInfo("CCLessonActivity", "no recovery feature");
        }
    }

    /**
     * Only created for presentation, support and mistake-collection lessons; other modes leave it
     * null.
     */
    protected LessonProgressTracker lessonProgressManager;

    /**
     * Resets the singleton score, coin, video and event managers so values left from an earlier
     * lesson do not carry into this one.
     */
    private void initManagers() {
        if (isPresentationLesson() || isSupportLesson() || isMistakeCollectionLesson()) {
            lessonProgressManager = new LessonProgressTracker();
            // Reads the PbLesson already held by LessonDataMgr, so the lesson data must be loaded
            // before this screen is set up.
            lessonProgressManager.initForLesson(LessonDataMgr.getInstance().getPbLesson());
            CoreCourseLogger.logInfo("CCLessonActivity", "init lesson progress manager");
        }

        CcScoreManager.getInstance().reset();
        LessonCoinMgr.getInstance().reset();
        PlayedVideoTracker.INSTANCE.reset();
        CCEventMgr.reset();
    }

    /**
     * Copies all launch extras into fields. Missing strings come back null, which later makes
     * isCcEventsIncomplete true for the id fields.
     */
    private void parseIntentExtras() {
        Intent intent = getIntent();
        // 传参
        levelId = intent.getStringExtra("level_id");
        levelIndex = intent.getIntExtra("level_index", 0);
        unitId = intent.getStringExtra("unit_id");
        unitIndex = intent.getIntExtra("unit_index", 0);
        variationId = intent.getStringExtra("variation_id");
        variationIndex = intent.getIntExtra("variation_index", 0);
        lessonId = intent.getStringExtra("lesson_id");
        algorithmVersion = intent.getStringExtra("algorithm_version");

        // -1 is the "no earlier star count" marker that computeShareType checks for.
        preStarCount = intent.getIntExtra("pre_star_count", -1);
        partInUnit = intent.getIntExtra("part_in_unit", 0);
        allLessonsInUnit = intent.getParcelableArrayListExtra("all_lessons_in_unit");

        onlineGroupType = intent.getIntExtra("online_group_type", 0);
        isTrial = intent.getBooleanExtra("is_trial", false);
    }

    /**
     * All three players and timers are created lazily, so each is checked for null before it is
     * stopped or released.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mediaController != null) {
            mediaController.stop();
            mediaController.release();

            CoreCourseLogger.logInfo("CCLessonActivity", "release media controller");
        }
        if (effectMediaHandler != null) {
            effectMediaHandler.release();
            CoreCourseLogger.logInfo("CCLessonActivity", "release effect media handler");
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

            CoreCourseLogger.logInfo("CCLessonActivity", "cancel countdown timer");
        }
    }

    /**
     * Initialises the state flags and then stamps the lesson start in CCEventMgr.
     */
    @Override protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);

        LessonStateFlags.initFlags(this);
        addStartEvent();
    }

    /**
     * 如果不是从缓存恢复，则清除课程的缓存
     */
    protected void clearLessonCache() {
        // Only a freshly started presentation lesson wipes its cache. The position is cleared at
        // once, and the stored events are deleted on the computation scheduler through a tracked
        // disposable.
        if (isPresentationLesson() && !recovered) {
            CoreCourseLogger.logInfo(this, "[clearCCLessonCacheIfNecessary] clear cache");
            CCCacheHolder.getInstance().clearPosition();

            addDisposable(Completable.fromAction(new Action() {
                @Override
                public void run() {
                    CCLessonStore.INSTANCE.clearLesson();
                }
            }).subscribeOn(SchedulerProvider.getComputationScheduler()).subscribe(new Action() {
                @Override
                public void run() {
                    CoreCourseLogger.logWarn("CCLessonActivity",
                            "remove cc events from db successfully ");
                }
            }, new Consumer<Throwable>() {
                @Override public void accept(Throwable error) {
                    CoreCourseLogger.logException("CCLessonActivity", error,
                            "remove cc events from db failed");
                }
            }));
        }
    }

    /**
     * 添加课程开始事件
     */
    protected void addStartEvent() {
        // Times are Unix seconds, from currentTimeMillis divided by 1000 and cast to int. A
        // recovered presentation lesson skips this, because recoverCcEvents restores the start
        // time from the stored events instead.
        if (isPresentationLesson() && !recovered) {
            CCEventMgr.beginLesson((int)(System.currentTimeMillis() / 1000));
            CoreCourseLogger.logInfo("CCLessonActivity", "add start event for pl.");
        } else if (isSupportLesson() || isMistakeCollectionLesson()) {
            CCEventMgr.beginLesson((int)(System.currentTimeMillis() / 1000));
            if (isSupportLesson()) {
                CoreCourseLogger.logInfo("CCLessonActivity", "add start event for sl");
            } else {
                CoreCourseLogger.logInfo("CCLessonActivity",
                        "add start event for mistake collection");
            }
        } else if (isLevelTestLesson()) {
            // Level-test lessons update the start time rather than beginning a new event set.
            CCEventMgr.updateStartedAt((int)(System.currentTimeMillis() / 1000));
            CoreCourseLogger.logInfo("CCLessonActivity", "add start event for level test");
        } else if (isPtLesson()) {
            // PT lessons reset the start time rather than beginning a new event set.
            CCEventMgr.resetStartedAt((int)(System.currentTimeMillis() / 1000));
            CoreCourseLogger.logInfo("CCLessonActivity", "add start event for pt");
        }
    }

    /**
     * Loads the block at blockIndex, or finishes the lesson when none is left. For example, with 3
     * blocks the calls load indices 0, 1 and 2, and the fourth call reaches finishLesson.
     */
    public void goNextBlock() {
        int lessonBlocksCount = LessonDataMgr.getInstance().getPbLesson().getLessonBlocksCount();
        if (blockIndex >= lessonBlocksCount) {
            finishLesson();
            return;
        }

        CoreCourseLogger.logInfo("CCLessonActivity",
                "go next block, current lesson block: %d", blockIndex);
        currentBlock = LessonDataMgr.getInstance().getPbLesson().getLessonBlocks(blockIndex);

        if (isPresentationLesson()) {
            // Saves the index before it is incremented, so a lesson reopened later restarts this
            // same block.
            lessonPosition.setBlockIndex(blockIndex);
            CCCacheHolder.getInstance().savePosition(lessonPosition);

            CoreCourseLogger.logInfo("CCLessonActivity", "cache current lesson position");
        }
        // From here on blockIndex points at the next block, which is what the following
        // goNextBlock call loads.
        blockIndex++;

        presentationCount = currentBlock.getPresentationCount();
        loadComprehensionList();
        // Taken from the copied list, so an override of loadComprehensionList that changes the
        // list also changes the count.
        comprehensionCount = comprehensionList.size();
        // Starting mPresentIndex at presentationCount makes goPresent's end check pass
        // immediately, so support lessons go straight to comprehension.
        if (isSupportLesson()) {
            //Support 的lesson只有comprehension blocks
            mPresentIndex = presentationCount;
        }
        // The first block after a resume loads the stored events and jumps to the saved item
        // instead of starting at the first presentation.
        if (recovered) {
            recoverCcEvents();
        } else {
            goPresent();
        }
    }

    /**
     * 获取本个block中的理解部分内容
     */
    protected void loadComprehensionList() {
        // Copies the block's comprehension items into a new ArrayList, which goComprehension then
        // indexes.
        comprehensionList = new ArrayList<>(currentBlock.getComprehensionList());
    }

    /**
     * 恢复Events
     */
    private void recoverCcEvents() {
        // Cleared before the asynchronous load starts, so later blocks take the normal goPresent
        // path even while this load is still running.
        recovered = false;
        addDisposable(Single.fromCallable(new Callable<DataHolder<CCEvents>>() {
            @Override public DataHolder<CCEvents> call() throws Exception {
                return CCLessonStore.INSTANCE.loadLesson();
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler()).subscribe(new Consumer<DataHolder<CCEvents>>() {
                    @Override public void accept(DataHolder<CCEvents> ccEventsDataHolder) {
                        // Stays 0 when the store is empty or the list is null; that value becomes
                        // savedEventCount.
                        int eventSize = 0;
                        if (!ccEventsDataHolder.isEmpty()) {
                            CCEvents ccEvents = ccEventsDataHolder.getData();
                            // A stored object without a list gets an empty LinkedList, so later
                            // event additions and size checks have a list to work with.
                            if (ccEvents.events == null) {
                                ccEvents.events = new LinkedList<>();
                                CoreCourseLogger.logInfo("CCLessonActivity",
                                        "[recoveryPL] recover cc events from db, but events list is null. recreate it.");
                            } else {
                                eventSize = ccEvents.events.size();
                            }
                            CCEventMgr.currentEvents = ccEvents;
                            // A lost start time is rebuilt from the first stored event's
                            // createdAt, or from the current time when there are no events.
                            if (ccEvents.startedAt == 0) {
                                int startedAt = eventSize > 0
                                        ? ccEvents.events.get(0).createdAt
                                        : (int)(System.currentTimeMillis() / 1000);
                                CCEventMgr.beginLesson(startedAt);
                                CoreCourseLogger.logInfo("CCLessonActivity",
                                        "[recoveryPL] recover cc event from db, but startAt info lost, re init it with:%s",
                                        startedAt);
                            }
                        } else {
                            // Nothing was stored, so the lesson restarts its events from now while
                            // still resuming at the saved item.
                            int startAt = (int)(System.currentTimeMillis() / 1000);
                            CCEventMgr.beginLesson(startAt);
                            CoreCourseLogger.logError("CCLessonActivity",
                                    "[recoveryPL] recover cache events, but event is null, re init it with:%s",
                                    startAt);
                        }
                        // Resumes at the saved item in both branches; only the recovered event
                        // count differs.
                        restoreProgress(eventSize);
                    }
                }, new Consumer<Throwable>() {
                    // On a load failure the events start over from now, and the lesson still
                    // resumes at the saved position with a saved count of 0.
                    @Override public void accept(Throwable error) {
                        CoreCourseLogger.logException("CCLessonActivity", error,
                                "[recoveryPL]recover cache events failed");
                        CCEventMgr.beginLesson((int)(System.currentTimeMillis() / 1000));
                        restoreProgress(0);
                    }
                }));
    }

    private void restoreProgress(int eventSize) {
        // Seeding savedEventCount with the loaded count means the next saveCCEvents writes only
        // when the event count has changed since recovery.
        savedEventCount = eventSize;
        CoreCourseLogger.logInfo("CCLessonActivity", "cc[recoveryPL] event size:%d",
                eventSize);
        // Safe to use here because recovery only happens in presentation mode, for which
        // initManagers always creates lessonProgressManager.
        lessonProgressManager.progress = lessonPosition.getProgress();

        CcScoreManager.getInstance().recoverFromCache();
        LessonCoinMgr.getInstance().recoverFromCache();
        PlayedVideoTracker.INSTANCE.recoverFromCache();
        //进入下一个片段
        if (lessonPosition.getBlockType() == 1) {
            mPresentIndex = lessonPosition.getPresentIndex();
            goPresent();
        } else {
            mComprehensionIndex = lessonPosition.getComprehensionIndex();
            goComprehension();
        }
    }

    /**
     * 展示课程介绍内容
     * 如果presentation已遍历完则进入comprehension
     */
    public void goPresent() {
        // Detaches the previous item's listener from the shared controller before the next item
        // starts.
        if (mediaController != null) {
            mediaController.setStatusListener(null);
        }
        // Past the last presentation, the index is reset for the next block and control moves to
        // comprehension. For example, with 2 presentations, indices 0 and 1 are shown and the
        // third call moves on.
        if (mPresentIndex >= presentationCount) {
            CoreCourseLogger.logInfo("CCLessonActivity",
                    "cc[goPresent : current present block finish at %d", mPresentIndex);
            mPresentIndex = 0;
            goComprehension();
            return;
        }
        //对presentation来说是每个presentation节点保存位置
        if (isPresentationLesson()) {
            lessonPosition.setBlockType(1);
            lessonPosition.setPresentIndex(mPresentIndex);
            lessonPosition.setProgress(lessonProgressManager.progress);
            CCCacheHolder.getInstance().savePosition(lessonPosition);

            CoreCourseLogger.logInfo("CCLessonActivity",
                    "cc[CCLessonPosition save cc lesson position lessonId:%s, presentIndex:%d]",
                    lessonPosition.getLessonId(), lessonPosition.getPresentIndex());
            saveCCEvents();
            flushManagers();
        }

        CoreCourseLogger.logInfo("CCLessonActivity",
                "cc[goPresent : current present is %d", mPresentIndex);
        // The post-increment leaves mPresentIndex pointing at the next presentation while this one
        // plays.
        currentPresentation = currentBlock.getPresentation(mPresentIndex++);
        activityId = currentPresentation.getResourceId();
        CoreCourseLogger.logInfo("CCLessonActivity",
                "cc[goPresent: current activity_id is %s]", activityId);
        HandlerFragment fragment = null;
        // Picks the fragment in priority order: a passage with paragraphs, then a video with
        // clips, then the dialog kind; anything else gets the generic PresentationFragment.
        if (currentPresentation.getPassage() != null &&
                currentPresentation.getPassage().getParagraphsCount() != 0) {
            fragment = PassagePresentFragment.newInstance(currentPresentation);
        } else if (currentPresentation.getVideoElement().getClipsList() != null &&
                currentPresentation.getVideoElement().getClipsList().size() > 0) {
            fragment = PresentVideoFragment.newInstance(currentPresentation);
        } else if (currentPresentation.getLessonKind() == PbLesson.PBLessonKind.DIALOG) {
            fragment = PresentDialogFragment.newInstance(currentPresentation);
        }
        if (fragment != null) {
            currentFragment = fragment;
        } else {
            currentFragment = PresentationFragment.newInstance(currentPresentation);
        }
        hasPendingFragment = true;
        showFragment();
    }

    /**
     * 重播最后个Presentation
     */
    public void replayPresentation() {
        // mPresentIndex is one past the item last shown, so subtracting 2 steps one item further
        // back, floored at 0. For example, 3 shows item 1 and leaves the index at 2, and 1 shows
        // item 0 and leaves it at 1.
        if ((mPresentIndex - 2) >= 0) {
            mPresentIndex -= 2;
        } else {
            mPresentIndex = 0;
        }

        currentPresentation = currentBlock.getPresentation(mPresentIndex);
        mPresentIndex++;
        PresentationFragment fragment = PresentationFragment.newInstance(currentPresentation);
        // The replayed fragment starts with its images visible and its audio index on the last
        // audio element instead of the first.
        fragment.imagesVisible = true;
        fragment.currentAudioIndex = currentPresentation.getAudioElementCount() - 1;
        currentFragment = fragment;
        showFragment();
    }

    /**
     * Past the last comprehension item, the index is reset and control moves to the next block, or
     * to finishLesson when no block is left.
     */
    public void goComprehension() {
        if (mediaController != null) {
            mediaController.setStatusListener(null);
        }
        if (mComprehensionIndex >= comprehensionCount) {
            CoreCourseLogger.logInfo("CCLessonActivity",
                    "dz[goComprehension : current comprehension block finish at %d",
                    mComprehensionIndex);
            mComprehensionIndex = 0;
            goNextBlock();
            return;
        }
        //对于理解来说，是每round保存为位置，但是会记录当前的index
        if (isPresentationLesson()) {
            lessonPosition.setBlockType(2);
            lessonPosition.setComprehensionIndex(mComprehensionIndex);
            lessonPosition.setProgress(lessonProgressManager.progress);
            CCCacheHolder.getInstance().savePosition(lessonPosition);

            CoreCourseLogger.logInfo("CCLessonActivity",
                    "dz[CCLessonPosition save cc lesson position lessonId:%s, comprehensionIndex:%d]",
                    lessonPosition.getLessonId(), lessonPosition.getComprehensionIndex());
            saveCCEvents();
            flushManagers();
        }
        CoreCourseLogger.logInfo("CCLessonActivity",
                "dz[goComprehension : current comprehension is %d", mComprehensionIndex);
        // Progress advances once for each comprehension item; presentations do not move the bar.
        lessonProgressManager.advanceProgress(progressBar);
        currentComprehension = comprehensionList.get(mComprehensionIndex++);
        activityId = currentComprehension.getResourceId();
        CoreCourseLogger.logInfo("CCLessonActivity",
                "dz[goComprehension: current activity_id is %s]", activityId);
        CCKey.LessonType lessonType = CCKey.toLessonType(currentComprehension.getType());
        // The item's type is added to the total possible score before it is shown, so a skipped or
        // unanswered item still counts toward the denominator.
        CcScoreManager.getInstance().addTotalScore(lessonType);
        // prepareLessonType compares the new type with the previous currentLessonType, so
        // currentLessonType is updated only after this call; updating it earlier would make every
        // type look unchanged.
        prepareLessonType(lessonType);
        hasPendingFragment = true;
        currentLessonType = lessonType;
        switchToLesson(lessonType);
    }

    /**
     * 刷新进度条进度
     */
    public void refreshProgressBar() {
        // Advances the progress by one step and redraws the bar.
        lessonProgressManager.advanceProgress(progressBar);
    }

    /**
     * 决定上一步时，需要减少进度条
     */
    public void decrementProgress() {
        // Only lowers the counter; the bar reflects the change at the next advanceProgress call.
        lessonProgressManager.progress--;
    }

    // type == null uses the default countdown time
    public void prepareCountDown(CCKey.LessonType type) {
        // Stops any running timer and resets the layout to full, so the next startCountDown runs
        // the whole duration for this type.
        if (type != null) {
            totalCountdownMs = LessonCountdown.getCountdownMillis(type);
        } else {
            totalCountdownMs = 10 * 1000;
        }
        CoreCourseLogger.logInfo("CCLessonActivity",
                "prepare count down, total time: %d", totalCountdownMs);
        stopCountDown();
        progressLayout.setMaxProgress(totalCountdownMs);
        progressLayout.setCurrentProgress(totalCountdownMs);
        countdownMillis = totalCountdownMs;
    }

    /**
     * Ticks every 50 ms from countdownMillis. The flag check prevents a second timer, and the
     * disabled flag suppresses countdowns entirely.
     */
    public void startCountDown() {
        if (isCountingDown || isCountDownDisabled) {
            return;
        }
        CoreCourseLogger.logInfo(this, "start count down");
        isCountingDown = true;
        countDownTimer = new CountDownTimer(countdownMillis, 50) {
            @Override public void onTick(long l) {
                // The remaining time is stored even in the background, so the layout shows the
                // right value once the screen is in the foreground again.
                countdownMillis = l;
                if (BaseLMFragmentActivity.isForeground()) {
                    progressLayout.setCurrentProgress((int)countdownMillis);
                }
            }

            @Override public void onFinish() {
                // isCountingDown stays true after the timer ends, so a later startCountDown needs
                // stopCountDown or prepareCountDown to run first.
                onCountDownFinish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing when no countdown is running. countdownMillis is kept, so a later
     * startCountDown resumes from the remaining time.
     */
    public void stopCountDown() {
        if (!isCountingDown) {
            return;
        }
        isCountingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

            CoreCourseLogger.logInfo("CCLessonActivity", "stop count down");
        }
    }

    /**
     * Synchronized so that concurrent first calls share a single queue instead of creating two.
     */
    public synchronized AudioPlayQueue getEffectMediaHandler() {
        if (effectMediaHandler == null) {
            effectMediaHandler = new AudioPlayQueue(this);
        }
        return effectMediaHandler;
    }

    /**
     * Hook called when tr audio ends, or at once when there is none.
     */
    public void onTrPlayFinished() {
        //do nothing by default
    }

    /**
     * 播放tr对应的音频
     */
    public void playTrAudio(String trAudio) {
        // The main controller is stopped first so the two players do not overlap. An empty tr path
        // calls onTrPlayFinished straight away, so the caller's flow goes on without waiting for
        // audio.
        getAudioController().stop();

        if (TextUtils.isEmpty(trAudio)) {
            CoreCourseLogger.logWarn("CCLessonActivity", "playTr, tr is null");
            onTrPlayFinished();
        } else {
            CoreCourseLogger.logWarn("CCLessonActivity", "playTr");
            getEffectMediaHandler().play(trAudio, new Runnable() {
                @Override public void run() {
                    CoreCourseLogger.logWarn("CCLessonActivity",
                            "onPlayTrFinish called");
                    onTrPlayFinished();
                }
            });
        }
    }

    /**
     * 播放对应类型的音效
     */
    public void playAudioEffect(int type) {
        playAudioEffect(type, null);
    }

    /**
     * Maps effect types 1 to 7 to bundled asset files and plays the chosen one on the effect queue
     * with the optional completion callback. Any other type logs and passes an empty path.
     */
    public void playAudioEffect(int type, Runnable runnable) {
        CoreCourseLogger.logWarn("CCLessonActivity",
                "playAudioEffect, type is %d", type);
        getAudioController().stop();
        String filePath;
        switch (type) {
            case 1:
                filePath = "assets:right.mp3";
                break;
            case 2:
                filePath = "assets:wrong.mp3";
                break;
            case 3:
                filePath = "assets:please_try_again.mp3";
                break;
            case 4:
                filePath = "assets:coin.mp3";
                break;
            case 5:
                filePath = "assets:record_0.mp3";
                break;
            case 6:
                filePath = "assets:record_1.mp3";
                break;
            case 7:
                filePath = "assets:time_over.mp3";
                break;
            default:
                CoreCourseLogger.logInfo("CCLessonActivity",
                        "dz[playAudioEffect no type matched]");
                filePath = "";
        }

        getEffectMediaHandler().play(filePath, runnable);
    }

    /**
     * Plays the streak view's spring animation with the coin sound (effect 4); onCoinsAnimationEnd
     * fires when the animation completes.
     */
    public void showStreakCoins(int streak, int coins) {
        CoreCourseLogger.logWarn("CCLessonActivity", "gotCoinsWithStreak");

        coinsStreakView.setStreak(streak);
        coinsStreakView.setCoinCount(coins);
        coinsStreakView.playAnimation(springSystem, new Runnable() {
            @Override public void run() {
                onCoinsAnimationEnd();
            }
        });

        playAudioEffect(4);
    }

    /**
     * A count of zero or less skips the animation and sound but still calls onCoinsAnimationEnd,
     * so a subclass waiting on that hook keeps going.
     */
    public void showCoins(int coinCount) {
        CoreCourseLogger.logWarn("CCLessonActivity", "gotCoins, count is %d", coinCount);

        if (coinCount <= 0) {
            //没有金币就不显示
            onCoinsAnimationEnd();
            return;
        }

        coinsSupportView.setCoinCount(coinCount);
        coinsSupportView.playAnimation(springSystem, new Runnable() {
            @Override public void run() {
                onCoinsAnimationEnd();
            }
        });

        playAudioEffect(4);
    }

    /**
     * A streak of exactly 0 uses the plain coin view; any other value, negative included, uses the
     * streak view.
     */
    public void showCoinsReward(int coinCount, int streak) {
        if (streak == 0) {
            showCoins(coinCount);
        } else {
            showStreakCoins(streak, coinCount);
        }
    }

    /**
     * Hook run after either coin animation, or at once when showCoins has nothing to show.
     */
    public void onCoinsAnimationEnd() {
        //wait for subclasses to override
    }

    /**
     * Each mode predicate compares lessonMode with one fixed value, so at most one of them is true
     * at a time.
     */
    public boolean isPtLesson() {
        return lessonMode == 1;
    }

    public boolean isLevelTestLesson() {
        return lessonMode == 4;
    }

    public boolean isSupportLesson() {
        return lessonMode == 3;
    }

    public boolean isPresentationLesson() {
        return lessonMode == 2;
    }

    public boolean isMistakeCollectionLesson() {
        return lessonMode == 5;
    }

    /**
     * True only for the two speaking presentation fragments; video, passage and every
     * comprehension fragment return false.
     */
    public boolean isCurrentFragmentSpeaking() {
        return (currentFragment instanceof PresentationFragment) ||
                (currentFragment instanceof PresentDialogFragment);
    }

    abstract public void onLessonSwitch(CCKey.LessonType type, int blockIndex);

    /**
     * Type of the comprehension item last passed through goComprehension; prepareLessonType
     * compares against it.
     */
    private CCKey.LessonType currentLessonType;

    /**
     * 切换到对应的课程
     */
    public void switchToLesson(CCKey.LessonType type) {
        if (type == null) {
            CoreCourseLogger.logError("CCLessonActivity",
                    "dz[switch2Lesson failed type is null]");
            return;
        }
        CoreCourseLogger.logWarn("CCLessonActivity", "switch to lesson:%s",
                type.toString());
        getAudioController().stop();
        getEffectMediaHandler().stopPlayback();

        switch (type) {
            case OR:
            case SR:
                showOrSr(type);
                break;
            case LOCATING:
                showLocating(type);
                break;
            case SPOT_ERRORS:
                showSpotErrors(type);
                break;
            case AUDIO_MATCHING:
            case MCQ5:
                showAudioMatching(type);
                break;
            case MCQ4b:
                showMcq4b(type);
                break;
            case MCQ1:
            case MCQ2:
            case MCQ3:
            case MCQ4a:
            case MCQ1a:
            case MCQ2a:
                showMcq(type);
                break;
            case MCP1:
            case MCP2:
            case MCP3:
                showMcp(type);
                break;
            case C_D:
                showCD(type);
                break;
            case MCQ6:
            case MCQ6a:
                showMcq6(type);
                break;
            case RP:
                showRp(type);
                break;
            case TEXT_SEQUENCE:
                showTextSequence();
                break;
            case DICTATION:
                showDictation(type);
                break;
            case OPEN_QUESTION:
                showOpenQuestion();
                break;
            case Cloze:
                showCloze();
                break;
            case MCQ7:
                showMcq7();
                break;
            case SENTENCE_FRAGMENT:
                showSentenceFragment();
                break;
        }
    }

    /**
     * 拍某一个课程做一些准备工作
     */
    public void prepareLessonType(CCKey.LessonType targetLessonType) {
        // Does nothing when the type repeats or is null, so the flags change only when the lesson
        // moves to a different type. Only OR/SR, LOCATING and SPOT_ERRORS touch LessonStateFlags.
        if (currentLessonType == targetLessonType || targetLessonType == null) {
            // 如果是一样的，就不处理了
            return;
        }
        switch (targetLessonType) {
            case OR:
            case SR:
                LessonStateFlags.updateFlagsForActivity(this);
                break;
            case LOCATING:
                LessonStateFlags.lessonStarted = true;
                break;
            case SPOT_ERRORS:
                LessonStateFlags.courseStarted = true;
                break;
            default:
                break;
        }
    }

    /**
     * AUDIO_MATCHING and MCQ5 share the match fragment, which receives the type.
     */
    private void showAudioMatching(CCKey.LessonType type) {
        currentFragment = MatchFragment.newInstance(type);
        showFragment();
    }

    private void showMcq4b(CCKey.LessonType type) {
        currentFragment = NumberFragment.newInstance(type);
        showFragment();
    }

    public void showMcq(CCKey.LessonType type) {
        currentFragment = MultipleChoiceFragment.newInstance(type);
        showFragment();
    }

    public void showMcp(CCKey.LessonType type) {
        currentFragment = MultiChoicePictureFragment.newInstance(type);
        showFragment();
    }

    public void showOrSr(CCKey.LessonType type) {
        currentFragment = SpeakFragment.Companion.newInstance(type);
        showFragment();
    }

    public void showMcq6(CCKey.LessonType type) {
        currentFragment = MultiChoiceAudioFragment.newInstance(type);
        showFragment();
    }

    public void showCD(CCKey.LessonType type) {
        currentFragment = CCFillFragment.Companion.newInstance(type);
        showFragment();
    }

    private void showRp(CCKey.LessonType type) {
        currentFragment = RolePlayFragment.newInstance(type);
        showFragment();
    }

    private void showTextSequence() {
        currentFragment = TextSequenceFragment.newInstance();
        showFragment();
    }

    private void showDictation(CCKey.LessonType type) {
        currentFragment = DictationFragment.newInstance(type);
        showFragment();
    }

    private void showOpenQuestion() {
        currentFragment = OpenQuestionFragment.newInstance();
        showFragment();
    }

    private void showCloze() {
        currentFragment = ClozeFragment.newInstance();
        showFragment();
    }

    private void showMcq7() {
        currentFragment = MultiChoiceQuestion7Fragment.newInstance();
        showFragment();
    }

    private void showLocating(CCKey.LessonType type) {
        currentFragment = LocatingFragment.create(type);
        showFragment();
    }

    private void showSpotErrors(CCKey.LessonType type) {
        currentFragment = SpotErrorFragment.newInstance(type);
        showFragment();
    }

    private void showSentenceFragment() {
        currentFragment = SentenceFragmentsFragment.newInstance();
        showFragment();
    }

    /**
     * 切换fragment，上一个fragment的view存在时先播放滑出动画
     */
    public void showFragment() {
        // Does nothing while the activity is finishing or when no fragment is set. Otherwise it
        // replaces directly, or first slides the previous fragment's view out.
        if (isFinishing()) {
            CoreCourseLogger.logMessage("CCLessonActivity",
                    "want to go fragment but is finishing currently.");
            return;
        }
        if (currentFragment == null) {
            CoreCourseLogger.logMessage("CCLessonActivity",
                    "want to show fragment but fragment is null.");
            return;
        }
        View previousContentView = previousFragment == null ? null : previousFragment.getView();
        if (previousContentView == null) {
            CoreCourseLogger.logWarn("CCLessonActivity",
                    "pre content view is null, just replace fragment");
            replaceFragment();
        } else {
            CoreCourseLogger.logWarn("CCLessonActivity",
                    "pre content view is not null, start animation before replace");
            // Slides the old view from its current offset to minus its own width, off the left
            // edge, over 100 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(previousContentView, "translationX",
                    previousContentView.getTranslationX(), -previousContentView.getWidth())
                    .setDuration(100L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked again because the activity can start finishing during the 100 ms
                    // animation.
                    if (isFinishing()) {
                        CoreCourseLogger.logError("CCLessonActivity",
                                "want to replace fragment but activity finished");
                        return;
                    }
                    replaceFragment();
                    CoreCourseLogger.logWarn("CCLessonActivity",
                            "replace fragment after animation");
                }
            });
            animator.start();
        }
    }

    /**
     * Records the new fragment as previous before committing, so the next showFragment animates it
     * out. commitNowAllowingStateLoss applies the change at once, even after state has been saved.
     */
    private void replaceFragment() {
        previousFragment = currentFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), currentFragment)
                .commitNowAllowingStateLoss();
    }

    public abstract void onCountDownFinish();

    public abstract int getContainerId();

    public abstract void onLessonStart();

    public void onLessonHook() {
        // wait for sons to override
    }

    /**
     * Answers a question takes at most (presentation lessons allow a retry, support lessons none).
     */
    public int getTotalBlockCount() {
        return 1;
    }

    /**
     * 通知当前的fragment，进行一些工作
     */
    public void notifyCurrentFragment() {
        // Does nothing when no fragment is set; otherwise tells the current fragment to start its
        // handler.
        if (currentFragment == null) return;
        currentFragment.startHandler();
    }

    /**
     * 移除当前的fragment
     */
    public void removeFragment() {
        // Clearing previousFragment makes the next showFragment skip the slide-out, because the
        // removed fragment no longer has a view to animate.
        if (currentFragment == null) return;
        previousFragment = null;
        getSupportFragmentManager().beginTransaction()
                .remove(currentFragment)
                .commitNowAllowingStateLoss();
    }

    public String getActivityId() {
        return activityId;
    }

    public long getCountDownSeconds() {
        // Integer division rounds down, so 2950 ms remaining gives 2 seconds.
        return countdownMillis / 1000;
    }

    /**
     * 获取播放器
     */
    public MediaController getAudioController() {
        // Created lazily with audio focus ignored; onDestroy stops and releases it.
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setIgnoreAudioFocus(true);
        }
        return mediaController;
    }

    /**
     * Presentation和Comprehension中存在一些event的存储
     */
    protected void saveCCEvents() {
        // Only presentation lessons persist events. The JSON round trip gives the background write
        // a separate snapshot, so events added on the main thread during the write do not touch
        // what is being saved.
        if (isPresentationLesson()) {
            if (CCEventMgr.currentEvents != null && CCEventMgr.currentEvents.events != null) {
                // 通过JSON深拷贝一份events再写入
                String jsonString = JsonHelper.toString(CCEventMgr.currentEvents);
                final CCEvents savedEvents = JsonHelper.getObject(jsonString, CCEvents.class);
                final int eventCount = savedEvents.events.size();

                CoreCourseLogger.logInfo("CCLessonActivity",
                        "[saveCCEvents] savedEventsCount:%s, eventsCount:%s", savedEventCount, eventCount);
                // 仅在事件数量变化时保存
                if (eventCount > 0 && eventCount != savedEventCount) {
                    Completable.fromAction(new Action() {
                        @Override public void run() {
                            CCLessonStore.INSTANCE.saveLesson(savedEvents);
                        }
                    }).subscribeOn(SchedulerProvider.getComputationScheduler())
                            .observeOn(SchedulerProvider.getDefaultScheduler())
                            .subscribe(new CompletableObserver() {
                                // The disposable is not passed to addDisposable, so the write is
                                // not tied to the activity's tracked subscriptions.
                                @Override public void onSubscribe(Disposable d) {

                                }

                                @Override public void onComplete() {
                                    CoreCourseLogger.logInfo("CCLessonActivity",
                                            "[saveCCEvents] saveSuccess:%s", true);
                                    // Updated only on success, so a failed write is tried again at
                                    // the next save point even if the count stays the same.
                                    savedEventCount = eventCount;
                                }

                                @Override public void onError(Throwable error) {
                                    CoreCourseLogger.logException("CCLessonActivity",
                                            error, "[saveCCEvents] saveSuccess:%s", false);
                                    // A failed write is also sent to the crash reporter wrapped in
                                    // SaveCCEventsFailedException.
                                    CrashReporter2.reportCaught(new SaveCCEventsFailedException(error));
                                }
                            });
                }
            } else {
                CoreCourseLogger.logError("CCLessonActivity", "[saveCCEvents] " +
                        "no events to save.");
            }
        }
    }

    private void flushManagers() {
        // Persists score and coin state at the same save points as the position and events, so a
        // resumed lesson restores matching totals.
        CcScoreManager.getInstance().saveForRecovery();

        LessonCoinMgr.getInstance().saveLessonCoin();
    }

    /**
     * Builds the batch on the computation scheduler, merging it with any cached events, then posts
     * it. The one-slot array lets the error handler reach the batch built inside the callable, so
     * a failed post can put it back into the cache.
     */
    public void uploadRealTimeEvents(final ArrayList<CCEvent> events) {
        final RealTimeEvents[] eventsHolder = new RealTimeEvents[1];
        Single.fromCallable(new Callable<RealTimeEvents>() {

            @Override
            public RealTimeEvents call() throws Exception {
                eventsHolder[0] = buildRealTimeEvents(events);
                return eventsHolder[0];
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler()).flatMap(new Function<RealTimeEvents, SingleSource<Response<ResponseBody>>>() {
            @Override public SingleSource<Response<ResponseBody>> apply(RealTimeEvents realTimeEvents) throws Exception {
                return DWApi.create(CCPerformanceApi.class).postRealTimePerformance(
                        realTimeEvents);
            }
        }).subscribe(new Consumer<Response<ResponseBody>>() {
            @Override public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {
                realTimeUploaded = true;
                doUmsAction("upload_real_time_in_activity", new Pair<>("result", "true"));
                CoreCourseLogger.logWarn("CCLessonActivity", "dz[uploadRealTimeEvents successfully]");
            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
                doUmsAction("upload_real_time_in_activity", new Pair<>("result", "false"));
                CoreCourseLogger.logException("CCLessonActivity", throwable,
                        "dz[uploadRealTimeEvents failed]");
                if (eventsHolder[0] != null) {
                    cacheRealTimeEvents(eventsHolder[0]);
                }
            }
        });
    }

    /**
     * Appends the new events after any cached ones, or starts a new batch with the course id and
     * type code, then clears the store. The store is emptied before the upload runs, which is why
     * the failure path must re-cache the batch.
     */
    public RealTimeEvents buildRealTimeEvents(ArrayList<CCEvent> events) {
        // Locking on the class object keeps a build and a cacheRealTimeEvents call, from this or
        // any other instance, from interleaving their load-modify-store steps.
        synchronized (CCLessonActivity.class) {
            DataHolder<RealTimeEvents> dataHolder = RealTimeEventStore.INSTANCE.loadRealTimeEvents();
            RealTimeEvents realTimeEvents = null;
            if (!dataHolder.isEmpty()) {
                realTimeEvents = dataHolder.getData();
                realTimeEvents.getEvents().addAll(events);
                CoreCourseLogger.logInfo("CCLessonActivity",
                        "upload together with cached real time events");
            } else {
                realTimeEvents = new RealTimeEvents(events, CCCourseManager.instance.getCourseId(),
                        CCCourseManager.instance.getCourseTypeCode());
            }
            RealTimeEventStore.INSTANCE.clearRealTimeEvents();
            return realTimeEvents;
        }
    }

    /**
     * Adds any events cached in the meantime to the given batch and stores the whole batch,
     * replacing what was in the store.
     */
    public void cacheRealTimeEvents(RealTimeEvents realTimeEvents) {
        synchronized (CCLessonActivity.class) {
            DataHolder<RealTimeEvents> dataHolder = RealTimeEventStore.INSTANCE.loadRealTimeEvents();
            if (!dataHolder.isEmpty()) {
                RealTimeEvents cached = dataHolder.getData();
                realTimeEvents.getEvents().addAll(cached.getEvents());
                CoreCourseLogger.logInfo("CCLessonActivity", "save real time events");
            }
            RealTimeEventStore.INSTANCE.saveRealTimeEvents(realTimeEvents);
        }
    }

    public boolean isRealTimeUploaded() {
        return realTimeUploaded;
    }

    /**
     * 课程完成的时候的一些数据的处理逻辑
     */
    public void finishLesson() {
        CoreCourseLogger.logWarn("CCLessonActivity", "finishLesson");
        WrongQuestionCollector.getInstance().stopCollecting();
        collectEvents();
        if (isPresentationLesson()) {
            //结束课程的时候需要删掉相关的缓存数据
            CCCacheHolder.getInstance().clearPosition();
        }
        if (isPresentationLesson() && !isCcEventsIncomplete()) {
            addDisposable(Completable.fromAction(new Action() {
                @Override public void run() {
                    CCLessonStore.INSTANCE.clearLesson();
                }
            }).subscribeOn(SchedulerProvider.getComputationScheduler()).subscribe(new Action() {
                @Override public void run() {
                    CoreCourseLogger.logWarn("CCLessonActivity",
                            "remove cc events from db successfully ");
                }
            }, new Consumer<Throwable>() {
                @Override public void accept(Throwable error) {
                    CoreCourseLogger.logException("CCLessonActivity", error,
                            "remove cc events from db failed");
                }
            }));
        }
        if (isSupportLesson() || isPresentationLesson()) {
            removeFragment();
            // Incomplete events are reloaded from the store. Success uploads them; an empty store
            // or an error reports damaged data and closes the lesson.
            if (isCcEventsIncomplete()) {
                addDisposable(restoreCcEvents().subscribeOn(SchedulerProvider.getComputationScheduler())
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribe(new Consumer<Boolean>() {
                            @Override public void accept(Boolean success) {
                                if (success) { //数据恢复成功
                                    uploadCCData();
                                } else { //数据恢复失败，提醒用户并退出本节课
                                    onDataDamaged();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable error) {
                                CoreCourseLogger.logException("CCLessonActivity", error,
                                        "error when restore cc events");
                                onDataDamaged();
                            }
                        }));
            } else {
                uploadCCData();
            }
        }
    }

    /**
     * 准备好相关的Result页面需要的数据并且打开它
     */
    private void openResultPage() {
        // This flag comes from the lesson data's type, while isSupportLesson() checks lessonMode;
        // both are put into the intent under different keys.
        boolean isSupportLesson =
                LessonDataMgr.getInstance().getPbLesson().getType() == PbLesson.PBLessonType.SUPPORT;

        CCEvents events = CCEventMgr.currentEvents;
        // The score is rounded up to an int, so 87.2 becomes 88; missing events count as 0.
        int averageScore = (int) Math.ceil(events != null ? events.score : 0);

        // Stored in a field because computeShareType reads it later.
        starCount = ScoreCalculator.starCount(averageScore, isSupportLesson,
                LessonDataMgr.getInstance().getPbLesson().getKind(),
                LessonDataMgr.getInstance().getPbLesson().getLevel());

        Intent intent = new Intent();
        intent.putExtra("is_support", isSupportLesson);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("lesson_kind", LessonDataMgr.getInstance().getPbLesson().getKind());
        intent.putExtra("lesson_part", LessonDataMgr.getInstance().getPbLesson().getPart());
        intent.putExtra("from_presentation", isPresentationLesson());
        intent.putExtra("from_support", isSupportLesson());
        intent.putExtra("variation_id", variationId);
        intent.putExtra("variation_index", variationIndex);
        intent.putExtra("average_score", averageScore);
        intent.putExtra("star_count", starCount);
        intent.putExtra("pre_star_count", preStarCount);
        intent.putExtra("part_in_unit", partInUnit);
        intent.putExtra("all_lessons_in_unit", allLessonsInUnit);

        intent.putExtra("lesson_result_ad_banner", adBanner);

        // The coin breakdown depends on the lesson data's type: support lessons send streak and
        // time-bonus coins, others send record coins and coins spent on viewing the original text.
        if (isSupportLesson) {
            intent.putExtra("x_streak_coins", LessonCoinMgr.getInstance().mXStreakCoinCounts);
            intent.putExtra("time_bonus_coins", LessonCoinMgr.getInstance().mTimeBonusCoinCounts);
        } else {
            intent.putExtra("record_coins", LessonCoinMgr.getInstance().mPreBlockCoinCounts);
            intent.putExtra("watch_original_text_cost_coins",
                    LessonCoinMgr.getInstance().mWatchOriginalTextCostCoinCounts);
        }
        intent.putExtra("total_coins", LessonCoinMgr.getInstance().mGainedTotalCoinCountsInLesson);
        intent.putExtra("comprehension_coins", LessonCoinMgr.getInstance().mCompreBlockCoinCounts);
        //传递所需要的数据
        intent.putExtra("level_seq", levelIndex + 1);
        intent.putExtra("level_id", levelId);
        intent.putExtra("unit_index", unitIndex);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("need_demotion", needDemotion);
        intent.putExtra("online_group_type", onlineGroupType);
        intent.putExtra("is_trial", isTrial);

        // Runs after the coin values have been copied into the intent, so clearing the managers
        // does not change what the result page receives.
        resetManagers();

        int showCount;
        long lastShowLessonResultSharePageTimeInMillis = KeyValueStorage.instance.getLong(
                "key.cc.last.time.show.lesson.result.share.page.time", 0L);
        CoreCourseLogger.logWarn("CCLessonActivity",
                "dz[lastShowLessonResultSharePageTimeInMillis is %s]",
                lastShowLessonResultSharePageTimeInMillis);
        // When DateUtils judges the stored time and now to be the same day, the stored count is
        // used; otherwise the count is reset to 0.
        if (DateUtils.isSameDayAt2am(lastShowLessonResultSharePageTimeInMillis,
                System.currentTimeMillis())) {
            showCount = KeyValueStorage.instance.getInt("key.cc.has.show.lesson.result.share.page.count", 0);
            CoreCourseLogger.logWarn("CCLessonActivity",
                    "dz[is in same day and showLessonResultSharePageCount is %d]", showCount);
        } else {
            showCount = 0;
            KeyValueStorage.instance.putInt("key.cc.has.show.lesson.result.share.page.count",
                    0);
            CoreCourseLogger.logWarn("CCLessonActivity", "dz[is not in same day]");
        }

        // At most two share pages per day: with a count of 2 or more computeShareType is not even
        // called. For example, a count of 1 and type 9 stores a count of 2 and shows the share
        // page, and the next lesson that day goes straight to the result.
        if (showCount >= 2) {
            startResultActivity(intent);
        } else {
            int shareType = computeShareType();
            if (shareType == 0) {
                startResultActivity(intent);
            } else {
                KeyValueStorage.instance.putLong(
                        "key.cc.last.time.show.lesson.result.share.page.time", System.currentTimeMillis());
                KeyValueStorage.instance.putInt(
                        "key.cc.has.show.lesson.result.share.page.count", showCount + 1);
                startShareActivity(intent, shareType);
            }
        }

        // This activity closes as soon as the next page is started.
        finish();
    }

    /**
     * 开始分享页面
     */
    private void startShareActivity(Intent intent, int shareType) {
        // FLAG_ACTIVITY_FORWARD_RESULT hands the result target of this activity to the new page,
        // so the original caller gets the result from there.
        intent.setClass(this, LessonResultShareActivity.class);
        intent.putExtra("lesson_share_type", shareType);
        intent.putExtra("lesson_id", lessonId);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        overridePendingTransition(R.anim.cc_activity_in_bottom, 0);
    }

    private void startResultActivity(Intent intent) {
        intent.setClass(this, LessonResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        overridePendingTransition(R.anim.cc_activity_in_bottom, android.R.anim.fade_out);
    }



    private int starCount;

    /**
     * doOnSuccess applies the response before the subscriber's onSuccess runs, so openResultPage
     * already sees needDemotion, adBanner, shareType and the other server values.
     */
    private Single<CCUploadDataRes> requestUpload(CCEvents ccEvents) {
        return DWApi.create(CCPerformanceApi.class).postPerformance(ccEvents)
                .doOnSuccess(new Consumer<CCUploadDataRes>() {
                    @Override public void accept(CCUploadDataRes ccUploadDataRes) {
                        handleUploadResult(ccUploadDataRes);
                    }
                });
    }

    /**
     * A null response keeps the defaults. Otherwise demotion info is tagged with this lessonId and
     * stored as JSON, or a RefreshUnitEvent is posted when no demotion is needed.
     */
    private void handleUploadResult(CCUploadDataRes ccUploadDataRes) {
        CoreCourseLogger.logWarn("CCLessonActivity",
                "[getCCUploadDataRes] CCUploadDataRes:%s", ccUploadDataRes);
        if (ccUploadDataRes == null) {
            return;
        }
        needDemotion = ccUploadDataRes.needDemotion;
        if (needDemotion) {
            if (ccUploadDataRes.demotionInfo != null) {
                ccUploadDataRes.demotionInfo.lessonId = lessonId;
            }
            String demotionInfo = JsonHelper.toString(ccUploadDataRes.demotionInfo);
            KeyValueStorage.instance.putString("key.cc.demotion.info", demotionInfo);
        } else {
            EventBus.getEventPool().post(new RefreshUnitEvent());
        }

        adBanner = ccUploadDataRes.adBanner;
        shareType = ccUploadDataRes.shareType;
        // Whole hours by integer division: 18000 seconds gives 5 and 17999 gives 4.
        studyHours = ccUploadDataRes.studyDurationSec / 3600;
        maxStarLessonCount = ccUploadDataRes.maxStarLessonCount;
    }

    private CCUploadDataRes.AdBanner adBanner;

    private ProgressDialog uploadDialog;

    /**
     * 上传课程数据，失败时让用户选择重试或保存到本地
     */
    private void uploadCCData() {
        CoreCourseLogger.logInfo("CCLessonActivity", "cc[uploadCCData]");
        requestUpload(CCEventMgr.currentEvents)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new SingleObserver<CCUploadDataRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        uploadDialog = new ProgressDialog(activity);
                        uploadDialog.setMessage(
                                activity.getString(R.string.cc_upload_user_lesson_data));
                        uploadDialog.setCancelable(false);
                        uploadDialog.show();
                    }

                    @Override
                    public void onSuccess(CCUploadDataRes ccUploadDataRes) {
                        CoreCourseLogger.logInfo("CCLessonActivity",
                                "cc[uploadCCData] success");
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        openResultPage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        CoreCourseLogger.logException("CCLessonActivity",
                                error,
                                "cc[checkVariationIdAndUploadCCData] failed");
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        // 记录上传情况
                        doUmsAction("data_upload_failed",
                                new Pair<>("lesson_id", lessonId),
                                new Pair<>("network_type",
                                        Integer.toString(NetworkUtil.getNetworkType(activity))),
                                new Pair<>("failed_detail", error.getMessage()));
                        UmsTracker.onRoute("ddp_data_failure", "ddc_spec");

                        FullAlertDialog.create(CCLessonActivity.this.activity)
                                .setTitleRes(R.string.cc_upload_lesson_failed_dialog_title)
                                .setContentRes(R.string.cc_upload_lesson_failed_dialog_content)
                                .setNegativeRes(R.string.cc_upload_lesson_failed_dialog_ignore)
                                .setPositiveRes(R.string.cc_upload_lesson_failed_dialog_retry)
                                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onClick(boolean isPositive, View popup) {
                                        if (isPositive) {
                                            uploadCCData();

                                            doUmsAction("click_upload_retry",
                                                    new Pair<>("category", "ddc_spec"),
                                                    new Pair<>("page_name", "ddp_data_failure"));
                                        } else {
                                            saveCCDataLocally();

                                            doUmsAction("click_upload_ignore",
                                                    new Pair<>("category", "ddc_spec"),
                                                    new Pair<>("page_name", "ddp_data_failure"));
                                        }

                                        return false;
                                    }
                                })
                                .show();
                    }
                });
    }

    /**
     * Serializes the current events into a CCRecordEntity keyed by the user id and stores it.
     * Success and IOException both end the same way, with RESULT_CANCELED and finish; only the
     * logged result differs.
     */
    private void saveCCDataLocally() {
        CoreCourseLogger.logInfo("CCLessonActivity",
                "cc[saveCCData]");
        addDisposable(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                try {
                    String uploadJsonStr = SerializeUtil.serializeToString(CCEventMgr.currentEvents);

                    CCRecordEntity ccRecord = new CCRecordEntity();
                    ccRecord.setLessonId(CCEventMgr.currentEvents.lessonId);
                    ccRecord.setUploadData(uploadJsonStr);
                    ccRecord.setUserKey(UserProfile2.getUserId());
                    LessonEventRepository.getInstance().saveEvent(ccRecord);
                    emitter.onSuccess(true);
                } catch (IOException err) {
                    CoreCourseLogger.logException("CCLessonActivity",
                            err,
                            "cc[saveCCData] save the cc events failed:%s",
                            err.getMessage());
                    emitter.onSuccess(false);
                }
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new SingleProgressTransformer<>(this))
                .subscribeWith(new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        onSaveResult(success);
                    }

                    private void onSaveResult(Boolean result) {
                        CoreCourseLogger.logInfo("CCLessonActivity",
                                "cc[saveCCData result:%B]",
                                result);
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }));
    }

    /**
     * 简单检查CC的事件是否完整
     */
    private boolean isCcEventsIncomplete() {
        // Incomplete means the events are missing or any of the level, unit, lesson or variation
        // ids is empty.
        return CCEventMgr.currentEvents == null ||
                TextUtils.isEmpty(levelId) ||
                TextUtils.isEmpty(unitId) ||
                TextUtils.isEmpty(lessonId) ||
                TextUtils.isEmpty(variationId);
    }

    /**
     * 从本地缓存重新拿去CCEvents
     *
     * @return true 如果缓存重新恢复成功，否则返回false。
     */
    private Single<Boolean> restoreCcEvents() {
        // Returns false when the store is empty. A stored object without a list gets an empty one.
        // In presentation mode the store is cleared after loading, because the events now live
        // only in CCEventMgr.
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                DataHolder<CCEvents> eventsDataHolder = CCLessonStore.INSTANCE.loadLesson();
                if (eventsDataHolder.isEmpty()) return false;
                CCEvents ccEvents = eventsDataHolder.getData();
                if (ccEvents.events == null) ccEvents.events = new LinkedList<>();
                CCEventMgr.currentEvents = ccEvents;
                if (isPresentationLesson()) CCLessonStore.INSTANCE.clearLesson();
                return true;
            }
        });
    }

    /**
     * Drops the in-memory events, tells the user the data is damaged, and closes with
     * RESULT_CANCELED.
     */
    private void onDataDamaged() {
        doUmsAction("damaged_data");
        CoreCourseLogger.logMessage("CCLessonActivity",
                "cc[onDataDamaged] lessonId:%s, unitId:%s, levelId:%s, ccEvents is null:%s, variationId:%s",
                lessonId, unitId, levelId, CCEventMgr.currentEvents == null, variationId);
        CCEventMgr.clear();
        ToastUtil.showResText(activity, R.string.data_is_damaged);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    /**
     * 整个课程结束后，计算分享的类型
     */
    private int computeShareType() {
        // A server type is used only for four stars, a positive value and a RangeValidator pass.
        // Otherwise the first finish with two or more stars gives 9, and four stars with
        // maxStarLessonCount outside 5 to 65 gives 7 with no earlier star count or 8 after an
        // improvement. The first-finish flag is cleared on every call.
        int type = 0;
        //如果Server返回了分享类型，优先使用
        if (starCount == 4 && shareType > 0) {
            if (RangeValidator.Companion.isInRange(shareType)) {
                type = shareType;
            } else {
                CoreCourseLogger.logMessage("CCLessonActivity",
                        "jy [Invalided lessShareType: %d]",
                        shareType);
                type = 0;
            }
        } else if (KeyValueStorage.instance.getBoolean("key.cc.is.first.time.finish.lesson", true)
                && starCount >= 2) {
            type = 9;
        } else {
            if (starCount == 4
                    && (maxStarLessonCount < 5 ||
                    maxStarLessonCount > 65)) {
                //如果已经在设定的范围了，到达了某一个通知的数据，就不再提示
                if (preStarCount == -1) {
                    type = 7;
                } else if (preStarCount < starCount) {
                    type = 8;
                }
            }
        }
        // With no type chosen yet, the highest study-hour milestone reached picks a type: 20 gives
        // 13, 15 gives 12, 10 gives 11, 5 gives 10. Each milestone is used only once, remembered
        // in a stored set.
        if (type == 0) {
            Set<String> studyTimes = KeyValueStorage.instance.getStringSet("key.cc.lesson.share.study.time");
            if (studyTimes == null) {
                studyTimes = new HashSet<>();
            }
            if (studyHours >= 20 && !studyTimes.contains("20")) {
                type = 13;
                studyTimes.add("20");
            } else if (studyHours >= 15 && studyHours < 20 && !studyTimes.contains("15")) {
                type = 12;
                studyTimes.add("15");
            } else if (studyHours >= 10 && studyHours < 15 && !studyTimes.contains("10")) {
                type = 11;
                studyTimes.add("10");
            } else if (studyHours >= 5 && studyHours < 10 && !studyTimes.contains("5")) {
                type = 10;
                studyTimes.add("5");
            }
            if (type != 0) {
                // Writes a fresh HashSet copy rather than the set instance that was read, and only
                // when a milestone was newly recorded.
                KeyValueStorage.instance.putStringSet("key.cc.lesson.share.study.time",
                        new HashSet<>(studyTimes));
            }
        }
        KeyValueStorage.instance.putBoolean("key.cc.is.first.time.finish.lesson", false);
        return type;
    }

    /**
     * 当结束课程的时候需要释放的东西
     */
    protected void resetAll() {
        // Unlike resetManagers, also clears the loaded lesson data and the played-video tracker.
        LessonCoinMgr.getInstance().reset();
        LessonDataMgr.getInstance().clear();
        CcScoreManager.getInstance().reset();
        PlayedVideoTracker.INSTANCE.reset();
    }

    /**
     * 结束课程时重置部分Manager
     */
    protected void resetManagers() {
        // Clears only coins and scores, which openResultPage has already copied into its intent.
        LessonCoinMgr.getInstance().reset();
        CcScoreManager.getInstance().reset();
    }

    /**
     * Without events there is nothing to fill, so the method returns early and
     * CCEventMgr.finishLesson is not called.
     */
    protected void collectEvents() {
        CCEvents events = CCEventMgr.currentEvents;
        if (events == null) {
            CoreCourseLogger.logMessage("CCLessonActivity",
                    "cc events is null during collecting events");
            return;
        }
        //score和totalScore分别代表实际得分和总得分
        float actualSpeakingScore = CcScoreManager.getInstance().mSpeakingScore;
        float speakingTotalScore = CcScoreManager.getInstance().mSpeakingTotalScore;
        float actualNonSpeakingScore = CcScoreManager.getInstance().mNonSpeakingScore;
        float nonSpeakingTotalScore = CcScoreManager.getInstance().mNonSpeakingTotalScore;
        HashMap<String, Float> speakingMap = new HashMap<>();
        speakingMap.put("score", actualSpeakingScore);
        speakingMap.put("total", speakingTotalScore);
        HashMap<String, Float> nonSpeakingMap = new HashMap<>();
        nonSpeakingMap.put("score", actualNonSpeakingScore);
        nonSpeakingMap.put("total", nonSpeakingTotalScore);
        HashMap<String, HashMap<String, Float>> scoreMap = new HashMap<>();
        scoreMap.put("speaking", speakingMap);
        scoreMap.put("nonSpeaking", nonSpeakingMap);
        events.scoreMap = scoreMap;
        // computePercent returns a fraction that is scaled to a percentage, for example 0.85
        // becomes 85; totalScore is fixed at 100 to match.
        events.score = ScoreCalculator.computePercent(actualSpeakingScore, speakingTotalScore,
                actualNonSpeakingScore, nonSpeakingTotalScore) * 100.0F;
        events.totalScore = 100.0F;
        events.algorithmVersion = algorithmVersion;
        // Stamps the end time in Unix seconds along with the level, unit, variation and lesson
        // ids.
        CCEventMgr.finishLesson((int)(System.currentTimeMillis() / 1000), levelId, unitId, variationId,
                lessonId);
    }
}
