/*
 * Runs a two-part timed level test on top of the shared lesson screen. For the current part it
 * fetches a base64-encoded protobuf test, downloads the test's assets with a progress bar, plays a
 * transition, and then walks the lesson blocks and their comprehensions one at a time. Part 1
 * loses a chance on each timeout; when its blocks run out, a dialog lets the learner continue to
 * part 2 or leave after caching events and performance, so a later launch with the part-2 flag
 * resumes from that cache. The test ends after part 2, after an early part 2 cut-off, or when part
 * 1 chances reach zero; each path grades the parts, posts the result and the event log in
 * parallel, and opens a success or failure screen. Download outcomes that arrive while the screen
 * is in the background are parked and run on the next resume.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.CCPerformanceApi;
import com.liulishuo.overlord.corecourse.api.LevelTestApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.cache.LevelTestCache;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.dialog.LevelTestTransitionDialog;
import com.liulishuo.overlord.corecourse.dialog.TransitionBuilder;
import com.liulishuo.overlord.corecourse.event.LevelTestExitEvent;
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.model.CCEvents;
import com.liulishuo.overlord.corecourse.model.LevelTestModel;
import com.liulishuo.overlord.corecourse.model.LevelTestPerformance;
import com.liulishuo.overlord.corecourse.model.LevelTestPostResultResponse;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.TestActivity;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.util.ResDownloader;
import com.liulishuo.lingodarwin.exercise.base.entity.view.ProgressLayout;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 升级测试界面
 */
public class LevelTestActivity extends CCLessonActivity {
    /**
     * Kept invisible while loading and between parts; showStartAnimation makes it visible only
     * once a part's transition has ended.
     */
    private View pauseButton;
    /**
     * True when launched to resume at part 2; loadData2 turns it back to false when either the
     * cached events or the cached performance is missing, so the test starts from part 1.
     */
    private boolean isFromPart2 = false;
    private boolean isFromMap = false;
    /**
     * Level id from the launch intent; it keys the cache and is sent with the fetch, result and
     * event requests.
     */
    private String levelId2;
    private int levelSeq;
    /**
     * Not used for logic here; passed through unchanged to the success screen.
     */
    private int levelStatus;

    /**
     * Collects per-part scores and timed-out activities. It is restored from the cache when
     * resuming at part 2, otherwise created in initPerformance and kept across both parts of one
     * session.
     */
    public LevelTestPerformance performance;

    /**
     * Part 1 timeouts allowed; also the base of both part 1 score formulas.
     */
    public int maxChances = 5; //默认是5次
    /**
     * Set from maxChances when the object is built; mock mode raises both in loadData2.
     */
    public int remainingChances = maxChances;
    /**
     * Treated as a raw total that recordPart2 rescales to a 100-point scale by dividing by 75;
     * goComprehension sets it to -1 when part 1 runs out of chances.
     */
    public float part2Score = 0;

    /**
     * Combined weighted score sent to the server through performance.score and shown on the
     * success screen.
     */
    private int score;
    public String resourceId;

    /**
     * Set in onLifecyclePause and cleared in onLifecycleResume; the download listener reads it to
     * decide whether to update the UI now or defer.
     */
    private boolean isInBackground = false;
    private int part1Result;
    private int part2Result;
    /**
     * Overall grade: 4 fails, 6 passes and 10 is the top grade; navigateToResult treats 6 or more
     * as success.
     */
    private int mResult;
    /**
     * Holds at most one deferred download outcome (a later callback replaces an earlier one);
     * onLifecycleResume runs it once and clears it.
     */
    private Runnable pendingRunnable;

    private RelativeLayout downloadLayout;
    private TextView downloadingText;
    private MagicProgressBar downloadProgress;
    private TextView retryText;
    /**
     * Replaced on every downloadResources call; onDestroy pauses it and detaches its listener.
     */
    private ResDownloader resDownloader;
    /**
     * Parsed test of the current part; the retry button reuses its assets instead of fetching the
     * test again.
     */
    private PbLesson.PBLevelTest levelTest;
    private List<PbLesson.PBLessonBlock> lessonBlocks;

    /**
     * Remembers which of the two uploads already succeeded, so a retry re-sends only what is
     * missing; a null field means that upload has not gone through.
     */
    private static class PostResultHolder {
        LevelTestPostResultResponse postResult;
        Response<ResponseBody> eventResponse;

        boolean hasPostedResult() {
            return postResult != null;
        }

        boolean hasPostedEvent() {
            return eventResponse != null;
        }
    }

    /**
     * Lives as long as the activity, so successful uploads survive across postResults retries.
     */
    private final PostResultHolder resultHolder = new PostResultHolder();

    /**
     * Read once when the activity is built. It raises the chances to 1024, moves the question
     * index forward in goNextBlock and forces top grades in calculateResult.
     */
    private boolean isMockMode = FeatureFlags.isMockLevelTest();

    /**
     * Forwarded as the isTest flag of the level test fetch.
     */
    private boolean useCachedLevel = FeatureFlags.isCachedLevelEnabled();

    /**
     * Reports zero; progress through this screen is driven by lessonBlocks.size() in goNextBlock
     * rather than by a block total.
     */
    @Override
    public int getTotalBlockCount() {
        return 0;
    }

    /**
     * 1 or 2. loadData2 sets it to 2 when resuming from the cache, and goNextBlock increments it
     * after part 1. It selects which part is fetched and which transition is shown.
     */
    public int partIndex = 1;

    /**
     * Reads the launch extras and applies mock-mode chances. When resuming at part 2, it restores
     * the events and the performance from the cache. The cache is cleared only when both pieces
     * are found; a partial cache leaves it untouched and falls back to a normal part 1 start.
     */
    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        readIntentExtras();

        // remainingChances must be set again because its field initializer already copied the
        // default of 5.
        if (isMockMode) {
            maxChances = 1024;
            remainingChances = maxChances;
        }

        // 从第二部进入直接根据levelId拿缓存
        if (isFromPart2) {
            // Becomes false if either cached piece is missing.
            boolean inited = true;
            CCEvents events = LevelTestCache.getInstance()
                    .getEvents(levelId2, levelSeq, CCCourseManager.instance.isCourseTypeOne());
            if (events != null) {
                // The event manager is reset and then handed the cached events, so the event log
                // later posted by buildPostEventRequest starts from what part 1 recorded.
                CCEventMgr.reset();
                CCEventMgr.currentEvents = events;
            } else {
                inited = false;
                CoreCourseLogger.logError(this, "initData events from cache is null");
            }

            LevelTestPerformance performance = LevelTestCache.getInstance()
                    .getPerformance(levelId2, levelSeq, CCCourseManager.instance.isCourseTypeOne());
            if (performance != null) {
                this.performance = performance;
                // The first cached part is the part 1 entry goNextBlock stored before saving. Its
                // grade is needed by calculateResult, because part 1 is not replayed on resume.
                part1Result = this.performance.parts.get(0).partResult;
                CoreCourseLogger.logInfo(this, "[LTPerformanceCache]: %s", performance.resourceId);
            } else {
                inited = false;
                CoreCourseLogger.logError(this, "initData performance data from cache is null");
            }

            // 只要有一个数据缺失就认为缓存数据无效
            if (!inited) {
                isFromPart2 = false;
                return;
            }

            // 从第二部进入直接清理缓存
            LevelTestCache.getInstance().clearAll();
            // Makes loadLevelTest request part 2 directly.
            partIndex = 2;
        }
    }

    /**
     * Missing extras fall back to false, level_seq 1 and level_status 0; level_id has no default.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        isFromPart2 = intent.getBooleanExtra("from_part2", false);
        isFromMap = intent.getBooleanExtra("is_from_map", false);
        levelSeq = intent.getIntExtra("level_seq", 1);
        levelId2 = intent.getStringExtra("level_id");
        levelStatus = intent.getIntExtra("level_status", 0);
    }

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_level_test;
    }

    @Override
    public int getContainerId() {
        return CourseResources.IdRes2.content_layout;
    }

    @Override
    public void onLessonStart() {
        // ignore
    }

    @Override
    public void onLessonSwitch(CCKey.LessonType lessonType, int pos) {
        // ignore
    }


    /**
     * Binds the download panel and countdown views, wires the retry and pause buttons, then starts
     * fetching the test. The pause button stays hidden until a part actually begins.
     */
    @Override
    protected void initView() {
        super.initView();
        downloadLayout = (RelativeLayout) findViewById(CourseResources.IdRes2.download_layout);
        downloadingText = (TextView) findViewById(CourseResources.IdRes2.downloading_tv);
        downloadProgress = (MagicProgressBar) findViewById(CourseResources.IdRes2.download_mpb);
        retryText = (TextView) findViewById(CourseResources.IdRes2.retry_tv);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry link becomes visible only through showDownloadError, which follows a
                // successful fetch, so levelTest is already set when this runs.
                downloadingText.setText(CourseResources.StringRes2.cc_loading_resource);
                downloadResources(partIndex, levelTest.getAssets());
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        progressLayout = (ProgressLayout) findViewById(CourseResources.IdRes2.count_down);
        progressLayout.setVisibility(View.VISIBLE);
        pauseButton = findViewById(CourseResources.IdRes2.pause);
        findViewById(CourseResources.IdRes2.pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the quit intent with the current question and part before the learner
                // confirms or cancels.
                doUmsAction("end_level_test", new Pair<>("category", "cc"),
                        new Pair<>("page_name", "confirm_quit_level_test"),
                        new Pair<>("quit_question_position", mComprehensionIndex + ""),
                        new Pair<>("part_index", partIndex + ""),
                        new Pair<>("courseType", String.valueOf(CCCourseManager.instance.getCourseType()))
                );
                showQuitDialog();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        pauseButton.setVisibility(View.INVISIBLE);
        loadLevelTest();
    }

    /**
     * The positive button is labelled as cancelling the quit and returns to the test. The negative
     * button confirms: it logs, triggers a sync, then exits through exitTest so a map launch still
     * gets its exit event.
     */
    private void showQuitDialog() {
        FullAlertDialog.create(activity)
                .setTitleRes(CourseResources.StringRes2.level_test_quit_title)
                .setNegativeRes(CourseResources.StringRes2.level_test_quit_confirm)
                .setPositiveRes(CourseResources.StringRes2.level_test_quit_cancel)
                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                    @Override
                    public boolean onClick(boolean isPositive, View view) {
                        if (isPositive) {
                            doUmsAction("back_to_level_test", new Pair<>("category", "cc"),
                                    new Pair<>("page_name", "confirm_quit_level_test"),
                                    new Pair<>("courseType", String.valueOf(CCCourseManager.instance.getCourseType()))
                            );
                        } else {
                            doUmsAction("quit_level_test", new Pair<>("category", "cc"),
                                    new Pair<>("page_name", "confirm_quit_level_test"),
                                    new Pair<>("quit_question_position", mComprehensionIndex + ""),
                                    new Pair<>("part_index", partIndex + ""),
                                    new Pair<>("courseType", String.valueOf(CCCourseManager.instance.getCourseType())));
                            DirtyBodyManager.getInstance().triggerSync();
                            exitTest();
                        }
                        return false;
                    }
                })
                .setContentRes(CourseResources.StringRes2.level_test_quit_tips)
                .show();
    }

    /**
     * Fetches the current part's test and decodes the base64 protobuf inside map, before switching
     * to the main thread. The subscriber stores the test and starts the asset download. On
     * failure, a dialog's retry calls this method again and its other button finishes the
     * activity.
     */
    private void loadLevelTest() {
        retryText.setVisibility(View.INVISIBLE);
        // Reserves the first 5% of the bar for the fetch; updateDownloadProgress maps download
        // bytes onto the remaining 95%.
        downloadProgress.setSmoothPercent(0.05f, 2000L);

        final boolean isTest = useCachedLevel;
        addDisposable(DWApi.getService(LevelTestApi.class)
                .getLevelTest(levelId2, CCCourseManager.instance.getCourseId(), partIndex, isTest)
                .map(new Function<LevelTestModel, PbLesson.PBLevelTest>() {
                    @Override
                    public PbLesson.PBLevelTest apply(@io.reactivex.annotations.NonNull LevelTestModel ltModel) {
                        PbLesson.PBLevelTest pbLT = null;
                        try {
                            // Parse failures are logged and sent to the crash reporter rather than
                            // rethrown.
                            pbLT = PbLesson.PBLevelTest.parseFrom(Base64.decode(ltModel.getPbString(), Base64.DEFAULT));
                        } catch (Exception e) {
                            CoreCourseLogger.logException("Invalid LT pb lesson", e, "");
                            CrashReporter2.reportCaught(e);
                        }
                        CoreCourseLogger.logInfo(LevelTestActivity.class,
                                "parsed LT(P%d) resource id: %s", partIndex, pbLT.getResourceId());
                        return pbLT;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PbLesson.PBLevelTest>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull PbLesson.PBLevelTest ltModel) {
                        // Stores the test, its resource id and its blocks before downloading,
                        // because goNextBlock and initPerformance read them once the transition
                        // ends.
                        levelTest = ltModel;
                        resourceId = levelTest.getResourceId();
                        lessonBlocks = levelTest.getLessonBlocksList();

                        // Puts the bar back at the 5% mark that byte progress starts from.
                        downloadProgress.setSmoothPercent(0.05f);
                        downloadResources(partIndex, levelTest.getAssets());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) {
                        CoreCourseLogger.logMessage(LevelTestActivity.this, "dz[getLevelTestData failed:%s]", throwable.getMessage());
                        FullAlertDialog.create(LevelTestActivity.this.activity)
                                .setTitleRes(CourseResources.StringRes2.level_test_network_error_title)
                                .setContentRes(CourseResources.StringRes2.level_test_network_error_content)
                                .setPositiveRes(CourseResources.StringRes2.level_test_network_error_retry)
                                .setNegativeRes(CourseResources.StringRes2.level_test_network_error_ignore)
                                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onClick(boolean isPositive, View view) {
                                        if (isPositive) {
                                            loadLevelTest();
                                        } else {
                                            finish();
                                        }
                                        return false;
                                    }
                                })
                                .show();
                    }
                })
        );
    }

    /**
     * Creates a fresh downloader and attaches a listener. The listener shows progress directly and
     * routes the ready or error outcome to the UI at once in the foreground, or parks it in
     * pendingRunnable in the background. partIdx is captured so the ready callback starts the
     * transition for the part that was requested.
     */
    private void downloadResources(final int partIdx, final PbLesson.PBAsset asset) {
        resDownloader = new ResDownloader();
        resDownloader.setListener(new ResDownloader.DownloadListener2() {
            @Override
            public void onProgress(boolean isBatchEnd, int sofarBytes, int totalBytes) {
                CoreCourseLogger.logInfo(LevelTestActivity.this, "cc[downloadResource] progress soFar:%d, total:%d", sofarBytes, totalBytes);
                updateDownloadProgress(sofarBytes, totalBytes);
            }

            @Override
            public void onAllReady(final PicturePathResolver resource) {
                CoreCourseLogger.logInfo(LevelTestActivity.this, "cc[downloadResource] onSuccess mIsBackground:%B", isInBackground);
                // Deferring keeps the start transition and the first question from beginning while
                // the screen is paused; onLifecycleResume runs it.
                if (isInBackground) {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onResourceReady(partIdx, resource);
                        }
                    };
                } else {
                    onResourceReady(partIdx, resource);
                }
            }

            @Override
            public void onError(final BaseDownloadTask task, Throwable t) {
                CoreCourseLogger.logException(LevelTestActivity.this, t, "cc[downloadResource] onFailed mIsBackground:%B", isInBackground);
                if (isInBackground) {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showDownloadError();
                        }
                    };
                } else {
                    showDownloadError();
                }
            }

            @Override
            public void onConnected(final BaseDownloadTask task) {
                CoreCourseLogger.logInfo(LevelTestActivity.this, "dz[onConnected url is %s]", task.getUrl());
            }

            @Override
            public void onUnzipStart() {
            }
        });

        // Starts the download on the computation scheduler. Completion here only means
        // downloadLevelTestRes returned; ready and error states reach the UI through the listener
        // above, and onError below only logs.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull CompletableEmitter emitter) {
                resDownloader.downloadLevelTestRes(asset);
                emitter.onComplete();
            }
        })
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .subscribe(new CompletableObserver() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        CoreCourseLogger.logException(LevelTestActivity.class, e, "start download level test resources error");
                    }
                });
    }

    /**
     * Keeps the resolver in helper for the exercises, hides the download panel and starts the
     * part's transition.
     */
    private void onResourceReady(int partIdx, PicturePathResolver helper) {
        this.helper = helper;
        downloadLayout.setVisibility(View.INVISIBLE);
        showStartAnimation(partIdx);
    }

    /**
     * Maps byte progress onto the bar above the 5% fetch mark. For example, 300 of 1000 bytes
     * gives 0.3 × 0.95 + 0.05 = 0.335, and a complete download reaches 1.0.
     */
    public void updateDownloadProgress(int sofarBytes, int totalBytes) {
        downloadLayout.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.INVISIBLE);
        downloadingText.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.VISIBLE);
        downloadProgress.setSmoothPercent((float) sofarBytes / totalBytes * 0.95f + 0.05f);
    }

    /**
     * Swaps the progress bar for the retry link and a failure message; the retry handler restores
     * the loading text and downloads again.
     */
    public void showDownloadError() {
        downloadLayout.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.VISIBLE);
        downloadingText.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.INVISIBLE);
        downloadingText.setText("更新失败\n\n请检查网络并尝试重新加载");
    }

    /**
     * The countdown is hidden during the transition. When the transition ends, and the activity is
     * not finishing, the block and question indexes are reset, performance is prepared, the pause
     * button is shown and the first block starts.
     */
    public void showStartAnimation(int partIndex) {
        progressLayout.setVisibility(View.GONE);
        TransitionBuilder.create(this, partIndex).setOnAnimationEndListener(new TransitionBuilder.TransitionEndListener() {
            @Override
            public void onAnimationEnd() {
                if (!isFinishing()) {
                    progressLayout.setVisibility(View.VISIBLE);
                    blockIndex = 0;
                    mComprehensionIndex = 0;
                    initPerformance();
                    pauseButton.setVisibility(View.VISIBLE);
                    goNextBlock();
                }
            }
        }).show();
    }

    /**
     * Reuses a performance restored from the cache or kept from part 1, only syncing its resource
     * id to the newly loaded part, so earlier parts and activities are preserved. Otherwise it
     * creates empty lists with capacity hints of 2 parts and 35 activities.
     */
    private void initPerformance() {
        if (this.performance != null) {
            if (!TextUtils.equals(performance.resourceId, levelTest.getResourceId())) {
                CoreCourseLogger.logError(this, "[initLTPerformance] update resource id[%s => %s]",
                        this.performance.resourceId, levelTest.getResourceId());
                this.performance.resourceId = levelTest.getResourceId();
            }
        } else {
            performance = new LevelTestPerformance();
            performance.resourceId = levelTest.getResourceId();
            performance.parts = new ArrayList<>(2);
            performance.testActivities = new ArrayList<>(35);
            CoreCourseLogger.logInfo(this, "[initLTPerformance] with resource id: %s", performance.resourceId);
        }
    }

    /**
     * Advances to the next block, or closes the part once every block has been started. Part 1
     * records its score and grade and offers to continue or leave. Part 2 records its score,
     * grades it and posts the results.
     */
    @Override
    public void goNextBlock() {
        // In mock mode the question index is set to 24 in part 1 or 14 in part 2 each time this
        // runs; goComprehension then compares that index with the block's question count.
        if (isMockMode) {
            if (partIndex == 1) {
                mComprehensionIndex = 24;
            }
            if (partIndex == 2) {
                mComprehensionIndex = 14;
            }
        }

        // blockIndex counts blocks already started, so reaching the list size means the part's
        // last block has finished.
        if (blockIndex >= lessonBlocks.size()) {
            CoreCourseLogger.logInfo(this, "dz[goNextBlock index is last one:%d.]", blockIndex - 1);
            if (partIndex == 1) {
                calculatePart1Result();
                LevelTestPerformance.Part part = new LevelTestPerformance.Part();
                part.part = 1;
                // Part 1 score starts from 25 questions and drops one question per chance used, at
                // 4 points each. With 3 of 5 chances left: (25 - (5 - 3)) * 4 = 92.
                part.score = (25 - (maxChances - remainingChances)) * 4;
                part.partResult = part1Result;
                performance.parts.add(part);

                // Incrementing here makes the continue button's loadLevelTest fetch part 2. The
                // existing performance is kept, so part 2's entry follows part 1's.
                partIndex++;
                pauseButton.setVisibility(View.INVISIBLE);
                removeFragment();

                // Continue fetches part 2 and replays the download and transition flow. Leaving
                // caches progress and exits.
                final LevelTestTransitionDialog dialog = LevelTestTransitionDialog.create(this);
                dialog.setNextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                            doUmsAction("continue_level_test_part2",
                                    new Pair<>("category", "cc"),
                                    new Pair<>("level_test_part1_score", Integer.toString(part1Result)));
                            loadLevelTest();
                        }
                        BehaviorTracker.INSTANCE.reportClick(view);
                    }
                });
                dialog.setNextTimeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                            doUmsAction("quit_level_test_part1",
                                    new Pair<>("category","cc"),
                                    new Pair<>("level_test_part1_score", Integer.toString(part1Result)));
                            // Caches events and performance under the level id, so a later launch
                            // with from_part2 resumes at part 2 through loadData2.
                            savePartData();
                            exitTest();
                        }
                        BehaviorTracker.INSTANCE.reportClick(view);
                    }
                });
                dialog.show();
                progressLayout.setVisibility(View.GONE);
            } else if (partIndex == 2) {
                // recordPart2 must run first, because calculatePart2Result grades the rescaled
                // score; postResults then computes the overall grade and the combined score.
                recordPart2();
                calculatePart2Result();
                removeFragment();
                postResults (false);
            }

            return;
        }

        currentBlock = lessonBlocks.get(blockIndex);
        // A null or question-less block is logged and the method returns without starting a
        // question.
        if (currentBlock == null || currentBlock.getComprehensionCount() == 0) {
            CoreCourseLogger.logError(this, "dz[goNextBlock block is null or empty!]");
            return;
        }

        // blockIndex is incremented before goComprehension, which may call back into this method
        // when the block turns out to be finished.
        blockIndex++;
        goComprehension();
    }

    /**
     * Map launches are told about the exit through the event bus before the activity finishes.
     */
    private void exitTest() {
        if (isFromMap) {
            EventBus.getEventPool().post(new LevelTestExitEvent());
        }
        finish();
    }

    /**
     * Rescales the raw total to 100 and appends part 2 after part 1, so calculateResult's get(1)
     * reads this entry. For example, raw 60 gives 100 × 60 / 75 = 80; anything above 75 raw is
     * capped at 100.
     */
    private void recordPart2() {
        LevelTestPerformance.Part part = new LevelTestPerformance.Part();
        part.part = 2;
        part2Score = 100 * (part2Score / 75.0f);
        if (part2Score > 100) {
            CoreCourseLogger.logWarn(this, "dz[mPart2Score > 100 :%d]", part2Score);
            part2Score = 100;
        }
        part.score = part2Score;
        performance.parts.add(part);
    }

    /**
     * The save results are only logged; the caller exits regardless.
     */
    private void savePartData() {
        boolean cacheEventsResult = LevelTestCache.getInstance().saveEvents(levelId2, CCEventMgr.currentEvents);
        boolean cachePerformanceResult = LevelTestCache.getInstance().savePerformance(levelId2, performance);
        CoreCourseLogger.logWarn(this, "recordCurrentPartData cacheEventsResult:%s, cachePerformanceResult:%s", cacheEventsResult, cachePerformanceResult);
    }

    /**
     * Calculate result and score if needed, then post result and events
     */
    @SuppressLint("CheckResult")
    private void postResults(boolean isForce) {
        // 重试时已经有了计算好的 result 和 score 时就不重新计算
        if (!isForce) {
            // A forced call is a retry, so the grade and score from the first attempt are kept
            // rather than recalculated.
            calculateResult();
            performance.score = score;
        }

        Single<DataHolder<LevelTestPostResultResponse>> resultRequest;
        // A result that already went through is replayed from the holder instead of being posted
        // again; the same applies to the events below.
        if (resultHolder.hasPostedResult()) {
            CoreCourseLogger.logInfo(this, "level test data have been posted");
            resultRequest = Single.just(new DataHolder<>(resultHolder.postResult));
        } else {
            resultRequest = buildPostResultRequest()
                    .flatMap(new Function<LevelTestPostResultResponse, SingleSource<DataHolder<LevelTestPostResultResponse>>>() {
                        @Override
                        public SingleSource<DataHolder<LevelTestPostResultResponse>> apply(LevelTestPostResultResponse response) {
                            return Single.just(new DataHolder<>(response));
                        }
                    }).onErrorReturn(new Function<Throwable, DataHolder<LevelTestPostResultResponse>>() {
                        @Override
                        public DataHolder<LevelTestPostResultResponse> apply(Throwable throwable) {
                            CoreCourseLogger.logException(LevelTestActivity.class, throwable, "post level test result error");
                            return new DataHolder<>();
                        }
                    });
        }

        Single<DataHolder<Response<ResponseBody>>> eventRequest;
        if (resultHolder.hasPostedEvent()) {
            CoreCourseLogger.logInfo(this, "level event have been posted");
            eventRequest = Single.just(new DataHolder<>(resultHolder.eventResponse));
        } else {
            eventRequest = buildPostEventRequest();
            // A null request means there are no events, which is treated as an empty outcome
            // rather than an error.
            if (eventRequest != null) {
                eventRequest = eventRequest.onErrorReturn(new Function<Throwable, DataHolder<Response<ResponseBody>>>() {
                    @Override
                    public DataHolder<Response<ResponseBody>> apply(Throwable throwable) {
                        CoreCourseLogger.logException(LevelTestActivity.class, throwable, "post level test event error");
                        return new DataHolder<>();
                    }
                });
            } else {
                eventRequest = Single.just(new DataHolder<Response<ResponseBody>>());
            }
        }
        // The zip stores both outcomes before checking. An event upload that succeeded is
        // therefore kept even when the result upload failed, and only the missing result fails the
        // whole call, opening the retry dialog.
        addDisposable(Single.zip(resultRequest, eventRequest, new BiFunction<DataHolder<LevelTestPostResultResponse>,
                DataHolder<Response<ResponseBody>>, PostResultHolder>() {
                    @Override
                    public PostResultHolder apply(DataHolder<LevelTestPostResultResponse> postData, DataHolder<Response<ResponseBody>> eventData) {
                        resultHolder.postResult = postData.getData();
                        resultHolder.eventResponse = eventData.getData();
                        if (!resultHolder.hasPostedResult()) {
                            throw new IllegalStateException("level test result not posted");
                        }
                        return resultHolder;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<PostResultHolder>(activity, false) {
                    @Override
                    public void onSuccess(PostResultHolder response) {
                        super.onSuccess(response);
                        navigateToResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CoreCourseLogger.logMessage(LevelTestActivity.this, "dz[postLevelTestResult failed:%s]", e.getMessage());
                        FullAlertDialog.create(LevelTestActivity.this.activity)
                                .setTitleRes(CourseResources.StringRes2.level_test_network_error_title)
                                .setContentRes(CourseResources.StringRes2.level_test_network_error_content)
                                .setPositiveRes(CourseResources.StringRes2.level_test_network_error_retry)
                                .setNegativeRes(CourseResources.StringRes2.level_test_network_error_ignore)
                                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onClick(boolean isPositive, View view) {
                                        if (isPositive) {
                                            // The retry passes true, so the score and grade are
                                            // not recalculated and only unsent uploads are
                                            // repeated.
                                            postResults(true);
                                        } else {
                                            finish();
                                        }
                                        return false;
                                    }
                                })
                                .show();
                    }
                })
        );
    }

    /**
     * Writes the overall grade into performance right before sending, so calculateResult must
     * already have run.
     */
    private Single<LevelTestPostResultResponse> buildPostResultRequest() {
        performance.result = mResult;
        return DWApi.getService(LevelTestApi.class)
                .submitLevelTestResult(levelId2, CCCourseManager.instance.getCourseId(), performance);
    }

    /**
     * Stamps the finish time in epoch seconds on the shared events before posting them; returns
     * null when there are no events.
     */
    private Single<DataHolder<Response<ResponseBody>>> buildPostEventRequest() {
        if (CCEventMgr.currentEvents != null) {
            CCEventMgr.setFinishedAt((int) (System.currentTimeMillis() / 1000));

            return DWApi.getService(CCPerformanceApi.class)
                    .postLevelTestPerformance(levelId2, CCEventMgr.currentEvents)
                    .flatMap(new Function<Response<ResponseBody>, SingleSource<DataHolder<Response<ResponseBody>>>>() {
                        @Override
                        public SingleSource<DataHolder<Response<ResponseBody>>> apply(Response<ResponseBody> response) {
                            return Single.just(new DataHolder<>(response));
                        }
                    });
        } else {
            return null;
        }
    }

    /**
     * Maps the chances left to a grade: 0 → 0, 1–2 → 2, 3 → 3, 4–5 → 4. Any other value, such as
     * the mock-mode 1024, leaves the previous grade unchanged.
     */
    public void calculatePart1Result() {
        if (remainingChances == 0) {
            part1Result = 0;
        } else if (remainingChances == 1 || remainingChances == 2) {
            part1Result = 2;
        } else if (remainingChances == 3) {
            part1Result = 3;
        } else if (remainingChances == 4 || remainingChances == 5) {
            part1Result = 4;
        }
    }

    /**
     * 第二部分评分
     */
    public void calculatePart2Result() {
        // Grades the 0–100 scaled score: 90 and up → 4, above 85 → 3, 80 up to 85 → 2, other
        // non-negative scores → 0, and the -1 marker → -1. For example, 87 gives 3 while exactly
        // 85 gives 2.
        if (this.part2Score >= 90) {
            part2Result = 4;
        } else if (this.part2Score > 85) {
            part2Result = 3;
        } else if (this.part2Score >= 80) {
            part2Result = 2;
        } else if (this.part2Score >= 0) {
            part2Result = 0;
        } else {
            part2Result = -1;
        }
    }

    /**
     * 计算分数和评级
     */
    public void calculateResult() {
        CoreCourseLogger.logInfo(this, "cc[calculateResult] mPart1Result: %d, mPart2Result:%s", part1Result, part2Result);
        // Mock mode forces top grades and a score of 100 regardless of what was played.
        if (isMockMode) {
            part1Result = 4;
            part2Result = 4;
            mResult = 10;
            score = 100;
        } else {
            // When either part is ungraded, the test fails with 4 and returns before the score is
            // computed, so score keeps any value set earlier by goComprehension's early-end paths.
            if (part1Result <= 0) {
                mResult = 4;
                return;
            }
            if (part2Result <= 0) {
                mResult = 4;
                return;
            }
            if (part1Result == 4 && part2Result == 4) {
                mResult = 10;
            } else {
                mResult = 6;
            }

            // Part 1 weighs 45% and part 2 55%. For example, part 1 at 92 and part 2 at 80 give
            // 41.4 + 44 = 85.4, truncated to 85.
            score = (int) (0.45f * performance.parts.get(0).score + 0.55f * performance.parts.get(1).score);
            if (score > 100) {
                CoreCourseLogger.logWarn(this, "dz[mScore > 100 :%d]", score);
                score = 100;
            }
        }
    }

    /**
     * Stops the running countdown, then checks two early-end rules before moving on: no chances
     * left, and the part 2 cut-off. Otherwise it starts the next question or hands over to
     * goNextBlock.
     */
    @Override
    public void goComprehension() {
        stopCountDown();
        // With no chances left, the part 1 score comes from the questions reached minus the
        // chances. For example, index 12 with 5 chances gives (12 − 5) × 4 = 28 and a score of
        // int(28 × 0.45) = 12. The -1 and 0 grades make calculateResult fail with 4 and keep this
        // score.
        if (remainingChances == 0) {
            LevelTestPerformance.Part part1 = new LevelTestPerformance.Part();
            part1.part = 1;
            part1.score = (mComprehensionIndex - maxChances) * 4;
            performance.parts.add(part1);

            part2Score = -1;
            part1Result = 0;
            part2Result = -1;
            score = (int) (part1.score * 0.45f);
            removeFragment();
            postResults(false);
            return;
        }

        // 计算part2是否需要跳转
        if (partIndex == 2 && mComprehensionIndex == 5 && part2Score < 12) {
            // Part 2 ends after its fifth question when the raw total is under 12. The 0 grade
            // makes calculateResult return 4 but keep the score computed here. For example, raw 9
            // scales to 12, and with part 1 at 92 the score is int(41.4 + 6.6) = 48.
            recordPart2();
            part2Result = 0;
            removeFragment();
            score = (int) (0.45f * performance.parts.get(0).score + 0.55f * performance.parts.get(1).score);
            if (score > 100) {
                CoreCourseLogger.logWarn(this, "dz[mScore > 100 :%d]", score);
                score = 100;
            }
            postResults(false);
            return;
        }

        CoreCourseLogger.logInfo(this, "dz[goComprehension : current comprehension is %d", mComprehensionIndex);
        // Once the index passes the block's question count, it is reset for the next block.
        if (mComprehensionIndex >= currentBlock.getComprehensionCount()) {
            CoreCourseLogger.logInfo(this, "dz[goComprehension : current comprehension block finish at %d", mComprehensionIndex);
            mComprehensionIndex = 0;
            goNextBlock(); // completed current block
        } else {
            currentComprehension = currentBlock.getComprehension(mComprehensionIndex);
            activityId = currentComprehension.getResourceId();
            // Incremented after reading, so the index counts questions started in this block; the
            // quit logs and the chance formula use it.
            mComprehensionIndex++;

            CCKey.LessonType type = CCKey.toLessonType(currentComprehension.getType());
            prepareCountDown(type);
            switchToLesson(type);

            // 若进入后台，需要立刻停止响应逻辑
            if (isInBackground && currentFragment != null) {
                pauseCountDown();
            }
        }
    }

    /**
     * Grades of 6 or more open the success screen with the score plus the server's best score and
     * creation time; the zip has already ensured postResult is set. Lower grades open the failure
     * screen with a zero-based level index and whether part 1 was graded above zero.
     */
    private void navigateToResult(PostResultHolder response) {
        Intent intent = new Intent();
        intent.putExtra("is_from_map", isFromMap);
        if (mResult >= 6) {
            intent.setClass(this, LevelTestSuccessActivity.class);
            intent.putExtra("level_status", levelStatus);
            intent.putExtra("level_id", levelId2);
            intent.putExtra("score", score);
            intent.putExtra("best_score", response.postResult.bestScore);
            intent.putExtra("level_seq", levelSeq);
            intent.putExtra("created_at", response.postResult.createdAt);
        } else {
            intent.setClass(this, LevelTestFailedActivity.class);
            intent.putExtra("level_seq", levelSeq);
            intent.putExtra("level_index", levelSeq - 1);
            intent.putExtra("part_1_pass", part1Result > 0);
        }

        startActivity(intent);
        exitTest();
    }

    /**
     * On timeout, part 1 loses a chance and a zero-score activity is recorded for the current
     * question. The fragment is messaged after the sound effect finishes, then marked as timed out
     * and its answer timer stopped; the cast assumes the fragment is a BaseCourseFragment.
     */
    @Override
    public void onCountDownFinish() {
        if (partIndex == 1) {
            remainingChances--;
        }
        TestActivity testActivity = new TestActivity();
        testActivity.activityId = currentComprehension.getResourceId();
        testActivity.score = 0;
        performance.testActivities.add(testActivity);
        playAudioEffect(7, new Runnable() {
            @Override
            public void run() {
                currentFragment.sendEmptyMessage(42802);
            }
        });

        BaseCourseFragment courseFragment = (BaseCourseFragment) currentFragment;
        courseFragment.setTimeOut(true);
        courseFragment.stopAnswerTimer();
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        // lessonMode is set before super.setupView so the base setup sees it.
        lessonMode = 4;
        super.setupView(savedInstanceState);

    }

    /**
     * Pauses the downloader and removes its listener so late callbacks cannot touch views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resDownloader != null) {
            resDownloader.pause();
            resDownloader.setListener(null);
            resDownloader = null;
        }
    }

    /**
     * Back is handled on key release by opening the quit dialog and consuming the event; other
     * events, including the back press itself, go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            showQuitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Locks interaction and pauses the fragment's handler. If a countdown is running, it tags
     * progressLayout with true before stopping it, so resumeCountDown knows a restart is owed.
     */
    protected void pauseCountDown() {
        if (currentFragment == null) {
            return;
        }

        isInteractionLocked = true;
        currentFragment.pauseHandler();
        if (progressLayout != null && isCountingDown) {
            CoreCourseLogger.logInfo(this, "cc progress: pause stop count down");
            progressLayout.setTag(true);
            stopCountDown();
        }
    }

    /**
     * Unlocks and resumes the fragment's handler, and restarts the countdown only when
     * pauseCountDown left the true tag, clearing the tag first.
     */
    protected void resumeCountDown() {
        if (currentFragment == null) {
            return;
        }

        isInteractionLocked = false;
        currentFragment.resumeHandler();
        if (progressLayout != null && progressLayout.getTag() != null
                && (boolean) progressLayout.getTag()) {
            CoreCourseLogger.logInfo(this, "cc progress: resume stop count down");
            progressLayout.setTag(null);
            startCountDown();
        }
    }

    /**
     * Marks the screen as backgrounded; the countdown is paused only when not finishing and not
     * already locked, so an existing pause is not repeated.
     */
    @Override
    protected void onLifecyclePause() {
        super.onLifecyclePause();

        isInBackground = true;
        if (!isFinishing() && !isInteractionLocked) {
            pauseCountDown();
        }
    }

    /**
     * Resumes a locked countdown unless countdowns are disabled, then runs a parked download
     * outcome once so the transition or the error panel appears now.
     */
    @Override
    protected void onLifecycleResume() {
        super.onLifecycleResume();

        isInBackground = false;
        if (isInteractionLocked && !isCountDownDisabled) {
            resumeCountDown();
        }

        CoreCourseLogger.logInfo(this, "cc[safeOnResume] mPausedRunnable is null:%B", pendingRunnable == null);
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }
}
