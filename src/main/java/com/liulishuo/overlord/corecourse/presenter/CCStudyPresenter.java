/*
 * Presenter that loads a learner's daily study status and pending lesson records through the
 * VariationActivityModel and turns them into calls on the study-status view. The constructor
 * subscribes one shared callback to three event-pool ids, and detach must run to remove it again.
 * openStudyDetail, saveStudyRecords and openStudyRecord each start an Rx chain, register it
 * through addDisposable and deliver results on SchedulerProvider's default scheduler.
 * openStudyRecord also caches the last loaded status, which getStudyStatus returns.
 */
package com.liulishuo.overlord.corecourse.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.util.PriceFormatter;
import com.liulishuo.overlord.corecourse.contract.StudyStatusContract;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.event.RefreshUnitEvent;
import com.liulishuo.overlord.corecourse.event.ShowPerformanceGuideEvent;
import com.liulishuo.overlord.corecourse.event.DemotionDismissEvent;
import com.liulishuo.overlord.corecourse.migrate.BasePresenter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.vpmodel.VariationActivityModel;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

/**
 * Presenter of studying info
 */
public class CCStudyPresenter extends BasePresenter<StudyStatusContract.StudyStatusView>
        implements StudyStatusContract.StudyStatusPresenter {

    /**
     * Source for every load and upload below; replacing it through setVariationModel only affects
     * chains started afterwards.
     */
    private VariationActivityModel variationModel;

    /**
     * Written only when openStudyRecord succeeds, so it stays null until that first success.
     */
    private CCStudyStatusModel studyStatus;

    /**
     * One instance is shared by all three event ids so that detach can remove exactly what the
     * constructor added.
     */
    private PrioritizedTask eventCallback = new PrioritizedTask(0) {

        @Override
        public boolean callback(Task task) {
            handleEvent(task);
            return false;
        }
    };

    /**
     * The model is stored before any listener is added, so an event that arrives right after
     * registration already finds it.
     */
    public CCStudyPresenter(@NonNull StudyStatusContract.StudyStatusView view,
                            VariationActivityModel variationModel) {
        super(view);

        setVariationModel(variationModel);

        //register event buses
        EventBus.getEventPool().addListener("refresh.unit.event.id", eventCallback);
        EventBus.getEventPool().addListener("show.performance.guide.event", eventCallback);
        EventBus.getEventPool().addListener("check.study.standard.event.id", eventCallback);
    }

    public void setVariationModel(VariationActivityModel variationModel) {
        this.variationModel = variationModel;
    }

    /**
     * Maps the event's class, not its id, to a view state; an event of any other class is ignored.
     */
    private void handleEvent(Task event) {
        if (event instanceof RefreshUnitEvent) {
            getView().showStudyError();
        } else if (event instanceof ShowPerformanceGuideEvent) {
            getView().showStudyRetry();
        } else if (event instanceof DemotionDismissEvent) {
            getView().showStudyComplete();
        }
    }

    /**
     * Removes the same callback instance from the same three ids used at construction; without
     * this the event pool keeps calling into a detached view.
     */
    @Override
    public void detach() {
        super.detach();
        //unregister event buses
        EventBus.getEventPool().removeListener("refresh.unit.event.id", eventCallback);
        EventBus.getEventPool().removeListener("show.performance.guide.event", eventCallback);
        EventBus.getEventPool().removeListener("check.study.standard.event.id", eventCallback);
    }

    @Override
    public void openStudyDetail(final Context context, String lessonId) {
        CoreCourseLogger.logInfo(this, "[quit] lessonId:%s", lessonId);

        // zipWith emits only when both the status for lessonId and the pending upload records
        // succeed; if either one fails, the chain goes straight to onError.
        addDisposable(
                variationModel.getCCStudyStatusModel(lessonId)
                .zipWith(variationModel.getCCLessonUploadData(),
                        new BiFunction<CCStudyStatusModel, List<CCRecordEntity>, QuitData>() {
                    @Override
                    public QuitData apply(CCStudyStatusModel studyStatus,
                                          List<CCRecordEntity> lessonDataList) throws Exception {
                        return new QuitData(studyStatus, lessonDataList);
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ProgressObserver<QuitData>(context, false) {
                    @Override
                    public void onSuccess(QuitData quitData) {
                        handleQuitData(quitData);
                    }

                    // super.onSuccess runs first so the ProgressObserver's own success handling
                    // happens before any view call.
                    void handleQuitData(QuitData quitData) {
                        super.onSuccess(quitData);

                        //check if the user finished the daily study goal
                        boolean neverStudy = true;
                        boolean finishTarget = false;
                        int minute = -1;
                        int target = 0;
                        if (quitData.studyStatus != null && quitData.studyStatus.userGoal != null) {
                            minute = PriceFormatter.secondsToMinutes(quitData.studyStatus.studyTimeToday);
                            // Remaining minutes are the goal rounded up to whole minutes minus
                            // minutes studied. For example, goal 1530 with minute 10 gives
                            // ceil(25.5) - 10 = 16. Once study time passes the goal, the result
                            // goes negative.
                            target = (int) (Math.ceil(quitData.studyStatus.userGoal.studyTime / 60.0f) - minute);
                            if (quitData.studyStatus.goalAchievedToday) {
                                neverStudy = false;
                                finishTarget = true;
                            } else {
                                // If today's goal is not met, the learner counts as never having
                                // studied only when the converted minutes are exactly 0.
                                neverStudy = minute == 0;
                            }
                        }

                        CoreCourseLogger.logInfo(CCStudyPresenter.class,
                                "[quit] studyTimeToday:%d, neverStudy:%B, finishTarget:%B, targetRequiredTime:%d",
                                minute, neverStudy, finishTarget, target);
                        // A null or empty record list shows plain progress, and any record shows
                        // the records view; both receive the same computed values.
                        if (quitData.lessonDataList == null
                                || quitData.lessonDataList.size() == 0) {
                            //no cc lesson data to upload
                            getView().showStudyProgress(neverStudy, minute, target, finishTarget,
                                    quitData.studyStatus);
                        } else {
                            //cc user show study records
                            CoreCourseLogger.logInfo(CCStudyPresenter.class,
                                    "[quit] cc lesson data size:%d", quitData.lessonDataList.size());
                            getView().showStudyRecords(quitData.lessonDataList,
                                    neverStudy, minute, target, finishTarget,
                                    quitData.studyStatus);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CoreCourseLogger.logException(CCStudyPresenter.class, e, "cc[onError]");

                        // Every error is logged, but only unchecked exceptions go to the crash
                        // reporter.
                        if (e instanceof RuntimeException) {
                            CrashReporter2.reportCaught(e);
                        }

                        // The view falls back to its empty state on any failure of either zipped
                        // source.
                        getView().showStudyEmpty();
                    }
                })
        );
    }

    @Override
    public void saveStudyRecords(List<CCRecordEntity> recordEntities, Context context) {
        addDisposable(
            variationModel.uploadLessonData(recordEntities)
                    .observeOn(SchedulerProvider.getDefaultScheduler())
                    .subscribeWith(new ProgressObserver<Boolean>(context) {

                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            handleUploadResult(isSuccess);
                        }

                        // A true result logs the upload-success action and shows loading; false
                        // logs the failure action and hides loading. Both actions are tagged with
                        // the same category and page name.
                        void handleUploadResult(Boolean isSuccess) {
                            super.onSuccess(isSuccess);
                            if (isSuccess) {
                                getUmsContext().doUmsAction("pop_upload_success",
                                        new Pair<>("category", "cc"),
                                        new Pair<>("page_name", "variation_list"));
                                getView().showStudyLoading();
                            } else {
                                getUmsContext().doUmsAction("pop_upload_fail",
                                        new Pair<>("category", "cc"),
                                        new Pair<>("page_name", "variation_list"));
                                getView().hideStudyLoading();
                            }
                        }

                        // A failed upload only hides loading and logs no action event.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            getView().hideStudyLoading();
                        }
                    })
        );
    }

    @Override
    public void openStudyRecord(final Context context, String lessonId) {
        CoreCourseLogger.logInfo(this, "[checkStudyStandard] lessonId:%s", lessonId);

        addDisposable(variationModel.getCCStudyStatusModel(lessonId)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ProgressObserver<CCStudyStatusModel>(context, false) {
                    @Override
                    public void onSuccess(CCStudyStatusModel studyStatus) {
                        handleStudyStatus(studyStatus);
                    }

                    // The study status is cached before the goal checks, so getStudyStatus sees it
                    // even when no view is shown.
                    void handleStudyStatus(CCStudyStatusModel studyStatus) {
                        super.onSuccess(studyStatus);

                        Pair<Boolean, Boolean> shownInfo =
                                variationModel.getShownWeekAndDayCompleteInfo();
                        boolean haveShownTodayFinishView = shownInfo.getFirst();
                        boolean haveShownWeekFinishView = shownInfo.getSecond();

                        //cache the study status first
                        CCStudyPresenter.this.studyStatus = studyStatus;

                        CoreCourseLogger.logInfo(CCStudyPresenter.class,
                                "cc[checkStudyStandard] haveShownTodayFinishView:%B, haveShownWeekFinishView:%B, goalAchievedToday:%B, goalAchievedThisWeek:%B",
                                haveShownTodayFinishView, haveShownWeekFinishView,
                                studyStatus.goalAchievedToday, studyStatus.goalAchievedThisWeek);
                        //has not got the study achievement today
                        if (!studyStatus.goalAchievedToday) {
                            return;
                        }

                        // The weekly view wins over the daily one. For example, today and week
                        // both achieved, week view already shown and today view not yet shown
                        // leads to showStudyStatus. If both views were already shown, nothing
                        // happens.
                        if (studyStatus.goalAchievedThisWeek && !haveShownWeekFinishView) {
                            //show this week's study standard record
                            getView().showStudyHistory(studyStatus, context);
                        } else if (!haveShownTodayFinishView) {
                            getView().showStudyStatus(studyStatus, context);
                        }
                    }

                    // Errors here change no view state; they are only logged and, for unchecked
                    // exceptions, reported.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CoreCourseLogger.logException(CCStudyPresenter.class, e, "cc[onError]");

                        if (e instanceof RuntimeException) {
                            CrashReporter2.reportCaught(e);
                        }
                    }
                })
        );
    }

    /**
     * Returns null until openStudyRecord has succeeded at least once.
     */
    @Override
    public CCStudyStatusModel getStudyStatus() {
        return studyStatus;
    }

    @Override
    public Single<String> getInspirationGallery(String labels) {
        return variationModel.getInspirationGallery(labels);
    }

    /**
     * Carries the zipped pair into the success handler; handleQuitData checks either field for
     * null before use.
     */
    private static final class QuitData {

        final CCStudyStatusModel studyStatus;

        final List<CCRecordEntity> lessonDataList;

        QuitData(CCStudyStatusModel studyStatus, List<CCRecordEntity> lessonDataList) {
            this.studyStatus = studyStatus;
            this.lessonDataList = lessonDataList;
        }
    }
}
