/*
 * Adds pause, resume, restart and quit handling to lesson screens built on CCLessonActivity. A
 * listener registered on "event.cc.pause" in setupView, and removed in onDestroy, records each
 * CCLessonProgressEvent op. It then drives the current fragment's pause or resume handlers,
 * restarts the lesson, or quits. The pause button, the back key and the lifecycle pause all show
 * PauseDialog and post a pause event, which comes back into this same listener. Restart stops
 * media, resets the singleton managers and progress, and deletes stored lesson events in the
 * background. It reloads the lesson data if that data is missing, then continues from the first
 * block. The inherited flags isInteractionLocked and isCountDownDisabled decide when pausing or
 * resuming happens automatically.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;
import android.view.View;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.cache.CCCacheHolder;
import com.liulishuo.overlord.corecourse.dialog.PauseDialog;
import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent;
import com.liulishuo.overlord.corecourse.eventcache.CCLessonStore;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.mgr.PlayedVideoTracker;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.Pair;

public abstract class BaseLessonActivity extends CCLessonActivity {
    /**
     * Assigned in initView. onBackPressed falls back to default behaviour while it is still null.
     */
    protected View pauseButton;
    /**
     * The latest op received, quit included, exposed through getProgressOp.
     */
    private CCLessonProgressEvent.Op progressOp;

    /**
     * Events that are not CCLessonProgressEvent are ignored, and every branch returns false.
     */
    private PrioritizedTask progressListener = new PrioritizedTask(0) {
        @Override
        public boolean callback(Task task) {
            if (!(task instanceof CCLessonProgressEvent)) {
                return false;
            }
            CCLessonProgressEvent evt = (CCLessonProgressEvent) task;
            progressOp = evt.getOp();
            // Quit is handled before the switch. Mistake-collection lessons end through
            // finishLesson, while the others save events, reset and close the screen.
            if (evt.getOp() == CCLessonProgressEvent.Op.quit) {
                if (isMistakeCollectionLesson()) {
                    // 错题复盘模式在退出时执行finishLesson
                    finishLesson();
                } else {
                    // Events must be saved before resetLessonState, because that reset calls
                    // CCEventMgr.reset and would discard them.
                    saveCCEvents();
                    // Reset the current lesson progress state
                    resetLessonState();
                    finish();
                }
                return false;
            }
            switch (progressOp) {
                case pause:
                    // Setting isCountDownDisabled stops onLifecyclePause from opening a second
                    // dialog while the user is already paused. It also stops onLifecycleResume
                    // from resuming on its own.
                    CCEventMgr.addSuspendBegin(getActivityId());
                    isCountDownDisabled = true;
                    pauseLesson();
                    break;
                case resume:
                    CCEventMgr.addSuspendEnd(getActivityId());
                    isCountDownDisabled = false;
                    resumeLesson();
                    break;
                // Restart clears the flag but does not call resumeLesson. clearCcEvents inside
                // restartLesson unlocks interaction instead.
                case restart:
                    isCountDownDisabled = false;
                    restartLesson();
                    break;
                default:
                    // NO OP
                    break;
            }
            return false;
        }
    };

    @Override
    public void goComprehension() {
        super.goComprehension();
        // The pause button is enabled again each time a comprehension part starts.
        pauseButton.setEnabled(true);
    }

    @Override
    protected void onLifecyclePause() {
        super.onLifecyclePause();
        // When the screen leaves the foreground without finishing, a pause dialog appears unless
        // interaction is already locked or a user pause is active. For example, after the pause
        // button was used, isCountDownDisabled is true and no second dialog appears.
        if (!isFinishing()) {
            if (!isInteractionLocked && !isCountDownDisabled) {
                showPauseDialog();
            }
        }
    }

    @Override
    public void onLifecycleResume() {
        super.onLifecycleResume();
        // Resumes automatically only when interaction is locked and the lock did not come from a
        // user pause.
        if (isInteractionLocked && !isCountDownDisabled) {
            resumeLesson();
        }
    }

    /**
     * 课程暂停
     */
    public void pauseLesson() {
        // With no current fragment, both the flag and the fragment are left unchanged.
        if (currentFragment == null) {
            return;
        }
        isInteractionLocked = true;
        currentFragment.pauseHandler();
    }

    /**
     * 继续课程步骤
     */
    public void resumeLesson() {
        if (currentFragment == null) {
            return;
        }
        isInteractionLocked = false;
        currentFragment.resumeHandler();
    }

    /**
     * 课程的重新开始
     */
    protected void restartLesson() {
        // State and stored events are cleared first, then the lesson data is checked or reloaded
        // before the first block runs.
        clearCcEvents();
        restartWhenPbReady();
    }

    /**
     * The check runs on the computation scheduler and the result is handled on the default
     * scheduler. A missing lesson first gets its type set from the lesson kind, then is recovered
     * from storage. It counts as ready only if it exists afterwards; lesson kinds other than
     * presentation or support keep their current type.
     */
    private void restartWhenPbReady() {
        addDisposable(Single.just(LessonDataMgr.getInstance())
                .map(new Function<LessonDataMgr, Boolean>() {
                    @Override
                    public Boolean apply(LessonDataMgr lessonDataMgr) throws Exception {
                        PbLesson.PBLesson pbLesson = lessonDataMgr.getPbLesson();
                        if (pbLesson == null) {
                            CoreCourseLogger.logInfo("BaseLessonActivity",
                                    "[restartCCDependOnPbIsReady] pb is null, need to recover.");
                            if (isPresentationLesson()) {
                                LessonDataMgr.getInstance().setLessonType(PbLesson.PBLessonType.PRESENTATION);
                            } else if (isSupportLesson()) {
                                LessonDataMgr.getInstance().setLessonType(PbLesson.PBLessonType.SUPPORT);
                            }
                            LessonDataMgr.getInstance().recoverPbFromSp();
                            //check again to make sure that the lesson data is available
                            return !(LessonDataMgr.getInstance().getPbLesson() == null);
                        } else {
                            CoreCourseLogger.logInfo("BaseLessonActivity", "[restartCCDependOnPbIsReady] pb us not null, just continue.");
                            return true;
                        }
                    }
                })
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ErrorHandlingSubscriber() {

                    public void handleReady(Boolean ready) {
                        CoreCourseLogger.logInfo("BaseLessonActivity", "[restartCCDependOnPbIsReady] pb is ready %s", ready);
                        // When ready, a start event is added, the lesson cache is cleared and the
                        // first block runs. Otherwise the screen closes and an
                        // IllegalStateException is reported as a caught error.
                        if (ready) {
                            addStartEvent();
                            clearLessonCache();
                            goNextBlock();
                        } else {
                            finish();
                            CrashReporter2.reportCaught(new IllegalStateException("pb is null when restart cc."));
                        }
                    }

                    @Override
                    public void onSuccess(Object ready) {
                        handleReady((Boolean) ready);
                    }
                }));
    }

    /**
     * Media is stopped and in-memory state is reset synchronously. Deleting stored lesson events
     * runs in the background and only logs the outcome, and restartWhenPbReady does not wait for
     * it.
     */
    private void clearCcEvents() {
        isInteractionLocked = false;
        if (mediaController != null) {
            mediaController.stop(); // 清除CC上的视频和音频播放
        }
        resetLessonState(); // 清除核心课的进度

        // 清除核心课的events
        CCCacheHolder.getInstance().hasAllCache();
        addDisposable(Completable.fromAction(new Action() {
            @Override
            public void run() {
                CCLessonStore.INSTANCE.clearLesson();
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        CoreCourseLogger.logWarn("BaseLessonActivity", "remove cc events from db successfully ");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CoreCourseLogger.logException("BaseLessonActivity", throwable, "remove cc events from db failed");
                    }
                }));
    }

    /**
     * Resets block and part indices, the recovered flag, and the score, coin, video, event and
     * wrong-question singletons. It then sets progress to -1 and redraws the bar.
     */
    protected void resetLessonState() {
        // Clear Slide Index
        blockIndex = 0;
        mPresentIndex = 0;
        mComprehensionIndex = 0;
        recovered = false;
        // Clear Score Information
        CcScoreManager.getInstance().reset();
        // Reset Coin Manager
        LessonCoinMgr.getInstance().reset();
        PlayedVideoTracker.INSTANCE.reset();
        // clear ccEvent data
        CCEventMgr.reset();
        //更新 flag
        LessonStateFlags.updateFlagsForActivity(this);
        // clear wrong question collector
        WrongQuestionCollector.getInstance().clear();
        // Reset Progress Bar Information
        lessonProgressManager.progress = -1;
        refreshProgressBar();
    }

    public CCLessonProgressEvent.Op getProgressOp() {
        return progressOp;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // Registration here pairs with the removal in onDestroy, so a destroyed screen receives no
        // further events.
        EventBus.getEventPool().addListener("event.cc.pause", progressListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getEventPool().removeListener("event.cc.pause", progressListener);
    }

    @Override
    protected void initView() {
        super.initView();
        // A subclass overriding getPauseButtonId must return an id present in its layout, because
        // the result is used straight away.
        pauseButton = findViewById(getPauseButtonId());
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPauseClick();
                showPauseDialog();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        pauseButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With a pending fragment, the long press sends 42803 if the fragment is speaking
                // and 42802 otherwise, and consumes the press. Without one it only logs and is not
                // consumed.
                if (hasPendingFragment) {
                    if (isCurrentFragmentSpeaking()) {
                        currentFragment.sendEmptyMessage(42803);
                    } else {
                        currentFragment.sendEmptyMessage(42802);
                    }
                    CoreCourseLogger.logError("BaseLessonActivity", "dz[mHasFinishQuiz is true]");
                    return true;
                } else {
                    CoreCourseLogger.logError("BaseLessonActivity", "dz[mHasFinishQuiz is false]");
                }
                return false;
            }
        });
        // Wrong answers are collected only in presentation and support lessons. Other lessons stop
        // collecting and clear any earlier entries.
        if (isPresentationLesson() || isSupportLesson()) {
            WrongQuestionCollector.getInstance().startCollecting();
        } else {
            WrongQuestionCollector.getInstance().stopCollecting();
            WrongQuestionCollector.getInstance().clear();
        }
    }

    private void showPauseDialog() {
        PauseDialog.create(this).show();
        // The posted pause event comes back through progressListener, which locks interaction and
        // pauses the fragment.
        EventBus.getEventPool().post(new CCLessonProgressEvent(CCLessonProgressEvent.Op.pause));
    }

    private void reportPauseClick() {
        String progress = String.format(getString(R.string.progress_format),
                lessonProgressManager.progress, lessonProgressManager.maxProgress);
        // Reports the block before the current index, so a blockIndex of 3 is sent as "2". The
        // activity id prefers the comprehension's resource, then the presentation's, and is null
        // when neither exists.
        String blockIndexString = Integer.toString(blockIndex - 1);
        String activityId = null;
        if (null != currentComprehension) {
            activityId = currentComprehension.getResourceId();
        } else if (null != currentPresentation) {
            activityId = currentPresentation.getResourceId();
        }
        doUmsAction("click_cc_lesson_pause",
                new Pair<>("lesson_progress", progress),
                new Pair<>("block_index", blockIndexString),
                new Pair<>("activity_id", activityId));
    }

    protected int getPauseButtonId() {
        return R.id.pause;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the pause click, so it reports the click and shows the dialog
        // instead of leaving directly.
        if (pauseButton != null) {
            pauseButton.performClick();
        } else {
            super.onBackPressed();
        }
    }
}
