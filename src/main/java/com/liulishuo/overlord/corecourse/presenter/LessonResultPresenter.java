/*
 * Turns a finished lesson into a single next view action and keeps a per-day count of how often
 * each lesson was studied. decideResultView chooses synchronously among the trial dialog and two
 * ways of leaving, using only the flags passed in. decideNextStep runs an RxJava chain over one
 * shared DecisionState: it records the start count, then checks lesson start counts, then
 * variation, unit, level test and last level. Once a stage stores a Runnable in nextStep, the
 * later stages pass the state through unchanged. The stored Runnable runs on the default scheduler
 * when the chain succeeds. recordStudyTime reads or creates the day's StudyLesson row through the
 * model on the computation scheduler, then shows the new count.
 */
package com.liulishuo.overlord.corecourse.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.contract.LessonResultActivityContract;
import com.liulishuo.overlord.corecourse.db.entity.StudyLesson;
import com.liulishuo.overlord.corecourse.migrate.BasePresenter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.CCLevelInfo;
import com.liulishuo.overlord.corecourse.model.CCLevelInfoList;
import com.liulishuo.overlord.corecourse.model.LevelTestInfo;
import com.liulishuo.overlord.corecourse.model.LevelTestInfoList;
import com.liulishuo.overlord.corecourse.model.SimpleLevelInfo;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;
import com.liulishuo.overlord.corecourse.model.VariationProductivity;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.vpmodel.LessonResultActivityModel;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides what the lesson result screen shows next and counts daily study sessions. Every path of
 * decideNextStep ends in exactly one view call, falling back to closeLessonResult.
 */
public class LessonResultPresenter extends BasePresenter<LessonResultActivityContract.LessonResultView>
        implements LessonResultActivityContract.LessonResultPresenterContract{

    /**
     * Supplies course data and the one-time first-finish and first-unlock flags that the checks
     * read and reset. Lambdas in a running chain read this field when they execute.
     */
    private LessonResultActivityModel model;

    public LessonResultPresenter(@NonNull LessonResultActivityContract.LessonResultView view, LessonResultActivityModel model) {
        super(view);
        setModel(model);
    }

    /**
     * Because chain stages read the field when they run, a swap during a running decideNextStep
     * affects the checks it has not yet reached.
     */
    public void setModel(LessonResultActivityModel model) {
        this.model = model;
    }

    /**
     * Precedence: the trial dialog wins over closeLessonResult, which wins over exitLessonResult.
     * lessonFinishTimes of -1 counts as not shown today, so the trial dialog can still show.
     */
    @Override
    public void decideResultView(boolean isExamMode, int lessonTestStatus, long lessonFinishTimes, boolean finalLesson
            , int studyLessonCount, boolean hasResultPageResources) {
        // -1 means no recorded finish time
        boolean showTomorrowMessage = !finalLesson
                && studyLessonCount != 0
                && isExamMode
                && lessonTestStatus != 3
                && (lessonFinishTimes == -1L || !DateUtils.isSameDay(System.currentTimeMillis(), lessonFinishTimes));

        // Example: exam mode, not the final lesson, studyLessonCount 2, lessonTestStatus 1 and a
        // finish time from yesterday give true, so the trial dialog shows. The same input with
        // lessonTestStatus 3, or with a finish time from earlier today, goes to the resource check
        // instead. The -1 test comes first, so isSameDay is never called with -1.
        if(showTomorrowMessage ) {
            getView().showTrialDialog();
        } else if(hasResultPageResources ) {
            getView().closeLessonResult();
        } else {
            getView().exitLessonResult();
        }
    }

    /**
     * Builds one chain in which a single DecisionState flows through six stages. Stages three to
     * six return the state unchanged when nextStep is already set, so the first stage that decides
     * wins. lessonResultFlag is stored as the current lesson's start count before any check runs.
     * context may be null and is used only by the progress transformer.
     */
    @Override
    public void decideNextStep(int lessonResultFlag , int unitIndex, int levelIndex, @NonNull String levelId,
                               @NonNull String unitId, @NonNull String variationId, @NonNull String currentLessonId, @Nullable Context context, @NonNull ArrayList<UserCCLesson> uncheckedLessons) {
        // Single.just emits the caller's list itself, so the start count written in the first
        // stage changes UserCCLesson objects the caller also holds. There is no subscribeOn, so
        // the first two stages run on the thread that calls decideNextStep.
        addDisposable(Single.just(uncheckedLessons)
                .map(new Function<List<UserCCLesson>, DecisionState>() {
                    @Override
                    public DecisionState apply(List<UserCCLesson> lessons) throws Exception {
                        CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] lesson count in unit is %d", lessons.size());

                        // update the start count of the current lesson
                        updateLessonStartCount(lessons, currentLessonId, lessonResultFlag);

                        // Each call gets a fresh DecisionState, so no decision carries over
                        // between calls.
                        DecisionState state = new DecisionState();
                        state.lessons = lessons;
                        return state;
                    }
                })
                .flatMap(new Function<DecisionState, SingleSource<DecisionState>>() {
                    @Override
                    public SingleSource<DecisionState> apply(DecisionState state)
                            throws Exception {
                        // Example: lessons in variations 0 and 1 with start counts 1 and 0 fail
                        // this test when levelIndex is 1, and the page closes. With levelIndex 0
                        // they pass. An empty list also fails here.
                        if (!state.allLessonsStartedAt(levelIndex)) {
                            CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] not finish variation");
                            state.nextStep = new Runnable() {
                                @Override
                                public void run() {
                                    getView().closeLessonResult();
                                }
                            };
                            return Single.just(state);
                        }
                        return Single.just(state);
                    }
                })
                .flatMap(new Function<DecisionState, SingleSource<DecisionState>>() {
                    @Override
                    public SingleSource<DecisionState> apply(DecisionState state) throws Exception {
                        if (state.nextStep != null) {
                            return Single.just(state);
                        }

                        // This stage is reached only when every lesson whose variationIndex equals
                        // levelIndex has started. If any lesson anywhere has not started, or any
                        // lesson has a later variationIndex, the variation check decides, and when
                        // it succeeds it sets nextStep in every branch. Example: all lessons
                        // started in variations 0 and 1 go to the variation check with levelIndex
                        // 0, and go on to the unit check with levelIndex 1.
                        if (!state.allLessonsStarted() || !state.noLessonAfter(levelIndex)) {
                            // not finish last variation
                            return checkVariationResult(variationId, state);
                        }
                        return Single.just(state);
                    }
                })
                .flatMap(new Function<DecisionState, SingleSource<DecisionState>>() {
                    @Override
                    public SingleSource<DecisionState> apply(DecisionState state)
                            throws Exception {
                        // When this stage runs with nextStep still null, every lesson has started
                        // and no lesson has a variationIndex above levelIndex. The unit check
                        // leaves nextStep null only for the last unit of the level.
                        if (state.nextStep != null) {
                            return Single.just(state);
                        }
                        // check unit
                        return checkUnitResult(unitIndex, levelId, unitId, state);
                    }
                })
                .flatMap(new Function<DecisionState, SingleSource<DecisionState>>() {
                    @Override
                    public SingleSource<DecisionState> apply(DecisionState state)
                            throws Exception {
                        // This stage is reached only for the last unit of a level.
                        if (state.nextStep != null) {
                            return Single.just(state);
                        }

                        return checkLevelTest(levelId, state);
                    }
                })
                .flatMap(new Function<DecisionState, SingleSource<DecisionState>>() {
                    @Override
                    public SingleSource<DecisionState> apply(DecisionState state)
                            throws Exception {
                        // This stage is reached only when checkLevelTest found no usable
                        // LevelTestInfo, because every branch that has info sets nextStep.
                        if (state.nextStep != null) {
                            return Single.just(state);
                        }
                        return checkLastLevel(state, levelId);
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new SingleProgressTransformer<DecisionState>(context))
                .subscribeWith(new ErrorHandlingSubscriber<DecisionState>() {
                    @Override
                    public void onSuccess(DecisionState decisionState) {
                        // A null nextStep means the last-level check did not match either, so the
                        // page closes and the case is logged as an error.
                        if (decisionState.nextStep == null) {
                            CoreCourseLogger.logError(LessonResultPresenter.class, "no next step after every check");
                            getView().closeLessonResult();
                        } else {
                            decisionState.nextStep.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed model request or exception thrown in a stage ends here, so a
                        // failure still closes the result page. Flags reset by earlier stages stay
                        // reset.
                        super.onError(e);
                        getView().closeLessonResult();
                    }
                }));
    }

    /**
     * Only the first entry of the level list is used. A null list, an empty list or a null first
     * entry counts as no info and leaves nextStep null. With info, the first-finish flag is
     * checked and reset first, and a status of 3 or more takes the unlock branches. Example: a
     * first finish with status 2 shows FIRST_FINISH_LEVEL_AND_NOT_UNLOCK_LEVEL_TEST without
     * touching the first-unlock flag. A later finish with status 3, while that flag is still set,
     * then shows NOT_FIRST_FINISH_LEVEL_AND_FIRST_UNLOCK_LEVEL_TEST.
     */
    private Single<DecisionState> checkLevelTest(String levelId, final DecisionState state) {
        return model.getLevelTestInfoList(levelId).map(
                new Function<LevelTestInfoList, DecisionState>() {
                    @Override
                    public DecisionState apply(LevelTestInfoList levelInfoList) {
                        final LevelTestInfo info;
                        if (levelInfoList != null && levelInfoList.levels != null && levelInfoList.levels.size() > 0 && levelInfoList.levels.get(0) != null) {
                            info = levelInfoList.levels.get(0);
                        } else {
                            info = null;
                        }

                        if (info != null ) {
                            // The flags are reset while the decision is computed, which is before
                            // the chosen step runs on the view.
                            if (model.isFirstFinishLevel(levelId)) {
                                model.resetFirstFinishLevel(levelId);
                                if (info.status >= 3) {
                                    model.resetFirstUnlockLevelTest(levelId);
                                    CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] first time to finish level and first time to unlock level test, show finish and unlock level test view");
                                    state.nextStep = new Runnable() {
                                        @Override
                                        public void run() {
                                            // The view receives the ordinal rather than the enum,
                                            // so reordering the NextStep constants changes what
                                            // the view is told.
                                            getView().showLevelTestResult(LessonResultActivityContract.NextStep.FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST.ordinal(), info);
                                        }
                                    };
                                } else {
                                    CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] first time to finish level and not unlock level test, show finish and lock level test view");
                                    state.nextStep = new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showLevelTestResult(LessonResultActivityContract.NextStep.FIRST_FINISH_LEVEL_AND_NOT_UNLOCK_LEVEL_TEST.ordinal(), info);
                                        }
                                    };
                                }
                            } else {
                                // When the level was not finished for the first time, something is
                                // shown only for the first unlock at status 3 or more. Every other
                                // case closes the page.
                                if (info.status >= 3) {
                                    if (model.isFirstUnlockLevelTest(levelId)) {
                                        model.resetFirstUnlockLevelTest(levelId);
                                        CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] no first time to finish level and first time to unlock level test, show unlock level test view");
                                        state.nextStep = new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().showLevelTestResult(LessonResultActivityContract.NextStep.NOT_FIRST_FINISH_LEVEL_AND_FIRST_UNLOCK_LEVEL_TEST.ordinal(), info);
                                            }
                                        };
                                    } else {
                                        CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] no first time to finish level and not first time to unlock level test, just finish");
                                        state.nextStep = new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().closeLessonResult();
                                            }
                                        };
                                    }
                                } else {
                                    CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] no first time to finish level and not unlock level test, just finish");
                                    state.nextStep = new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().closeLessonResult();
                                        }
                                    };
                                }
                            }
                        } else {
                            CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] finish level, but no LevelTestInfo");
                        }
                        return state;
                    }
                });
    }

    /**
     * Sets navigateToVariations only when levelId matches the id of the final entry in the course's
     * level list. An empty list never matches. levels is read without a null check.
     */
    @NonNull
    private Single<DecisionState> checkLastLevel(final DecisionState state, @NonNull final String levelId) {
        return model.getAllLevelsInCourse()
                .map(new Function<CCLevelInfoList, DecisionState>() {
            @Override
            public DecisionState apply(CCLevelInfoList ccLevelInfoList)
                    throws Exception {
                List<CCLevelInfo> levels = ccLevelInfoList.levels;
                // Example: levels with ids A, B and C and a levelId of C give true. A levelId of B
                // gives false and leaves nextStep null.
                boolean isLastLevel = !levels.isEmpty() && TextUtils.equals(levels.get(levels.size() - 1).id, levelId);
                if (isLastLevel) {
                    state.nextStep = new Runnable() {
                        @Override
                        public void run() {
                            getView().navigateToVariations();
                        }
                    };
                }
                return state;
            }
        });
    }

    /**
     * unitIndex is zero-based against unitsCount: with 4 units, index 3 is the last one and
     * returns the state unchanged so the level checks run. For any other unit the first-finish
     * flag chooses between fetching UnitProductivity for showUnitResult and closing, and the flag
     * is reset before that fetch. flatMap is needed because only one branch makes a second
     * request.
     */
    private Single<DecisionState> checkUnitResult(final int unitIndex, final String levelId, final String unitId, final DecisionState state) {
        return model.getSimpleLevelInfo(levelId)
                .flatMap(new Function<SimpleLevelInfo, SingleSource<DecisionState>>() {
                    @Override
                    public SingleSource<DecisionState> apply(final SimpleLevelInfo simpleLevelInfo)
                            throws Exception {

                        // A null simpleLevelInfo is treated as not the last unit, so the unit
                        // checks run.
                        boolean isLastUnitInLevel = simpleLevelInfo != null && (unitIndex + 1 == simpleLevelInfo.unitsCount);
                        CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] simpleLevelInfo:%s, isLastUnitInLevel:%B"
                                , simpleLevelInfo, isLastUnitInLevel);
                        if (isLastUnitInLevel) {
                            return Single.just(state);
                        }

                        if (model.isFirstFinishUnit(unitId)) {
                            model.resetFirstFinishUnit(unitId);
                            CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] first time to finish unit, show unit result");
                            return model.getUnitProductivity(unitId).map(
                                    new Function<UnitProductivity, DecisionState>() {
                                        @Override
                                        public DecisionState apply(final UnitProductivity productivity) {
                                            state.nextStep = new Runnable() {
                                                @Override
                                                public void run() {
                                                    getView().showUnitResult(productivity);
                                                }
                                            };
                                            return state;
                                        }
                                    });
                        } else {
                            CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] not first time to finish unit, just finish");
                            state.nextStep = new Runnable() {
                                @Override
                                public void run() {
                                    getView().closeLessonResult();
                                }
                            };
                        }

                        // Reached only from the repeat-finish branch, which has already set
                        // nextStep.
                        return Single.just(state);
                    }
                });
    }

    /**
     * Every successful path sets nextStep. On a first finish the flag is reset before the
     * productivity request, and the variation result shows only when productivity.activity.passed
     * is true. A failed pass and a repeat finish both close the page.
     */
    private Single<DecisionState> checkVariationResult(String variationId, final DecisionState state) {
        if (model.isFirstFinishVariation(variationId)) {
            // 看当前variation是否是first
            model.resetFirstFinishVariation(variationId);
            return model.getVariationProductivity(variationId).map(
                    new Function<VariationProductivity, DecisionState>() {
                        @Override
                        public DecisionState apply(final VariationProductivity productivity) {
                            if (productivity.activity.passed) {
                                CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] first time to finish variation, show variation result");
                                state.nextStep = new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showVariationResult(productivity);
                                    }
                                };
                            } else {
                                CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] first time to finish variation, but not passed, just finish");
                                state.nextStep = new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().closeLessonResult();
                                    }
                                };
                            }
                            return state;
                        }
                    });
        }
        CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] not first time to finish variation, just finish");
        state.nextStep = new Runnable() {
            @Override
            public void run() {
                getView().closeLessonResult();
            }
        };
        return Single.just(state);
    }

    /**
     * Sets startCount on the first lesson whose lessonId equals currentLessonId, then stops. With
     * no match or a null id nothing changes. Example: a flag of 1 written to a lesson at 0 makes
     * it count as started in the allLessonsStarted checks.
     */
    private void updateLessonStartCount(List<UserCCLesson> lessons, String currentLessonId, int lessonStartCount) {
        for (int i = 0; i < lessons.size(); i++) {
            if (currentLessonId != null && currentLessonId.equals(lessons.get(i).lessonId)) {
                lessons.get(i).startCount = lessonStartCount;
                CoreCourseLogger.logInfo(LessonResultPresenter.class, "cc[decideNextStep] update lesson:%s, count:%d", currentLessonId, lessonStartCount);
                break;
            }
        }
    }

    /**
     * The day key is formatted as yyyy-MM-dd on the calling thread before any work is scheduled,
     * so a call made just before midnight counts toward that day. Example: the first call for a
     * lesson on a given day saves a row with times 1 and shows 1. A second call that day updates
     * the row to 2 and shows 2.
     */
    @Override
    public void recordStudyTime(final String lessonId) {
        final String date = DateUtils.formatTime("yyyy-MM-dd", System.currentTimeMillis());
        addDisposable(Single.just(date)
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {

                        // Rows are keyed by day and lessonId, so each lesson keeps a separate
                        // count per day.
                        StudyLesson studyLesson = model.getStudyTimeByDay(date, lessonId);
                        if (studyLesson == null) {
                            studyLesson = new StudyLesson();
                            studyLesson.setTimes(1);
                            studyLesson.setLessonId(lessonId);
                            studyLesson.setDay(date);
                            model.saveStudyLesson(studyLesson);
                        } else {
                            studyLesson.setTimes(studyLesson.getTimes() + 1);
                            model.updateStudyLesson(studyLesson);
                        }

                        return studyLesson.getTimes();
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        onCountLoaded(count);
                    }

                    public void onCountLoaded(Integer count) {
                        getView().showStudyCount(count);
                    }
                }));
    }

    /**
     * Mutable holder passed along the whole chain. nextStep stays null until a stage decides, and
     * later stages treat a non-null value as final. lessons is the caller's list after the start
     * count update.
     */
    private  static final class DecisionState {
        Runnable nextStep;
        List<UserCCLesson> lessons;

        /**
         * Only lessons whose variationIndex equals the argument are checked, so a non-empty list
         * with no lesson at that index returns true. Example: every lesson in variation 0 with an
         * argument of 2 gives true.
         */
        boolean allLessonsStartedAt(int levelIndex) {
            if (this.lessons == null) {
                return false;
            }
            boolean allLessonsFinished = this.lessons.size() > 0;
            for (UserCCLesson lesson : this.lessons) {
                if (lesson.variationIndex == levelIndex && lesson.startCount < 1) {
                    allLessonsFinished = false;
                    break;
                }
            }
            return allLessonsFinished;
        }

        /**
         * True only for a non-empty list in which every lesson, in any variation, has a startCount
         * of at least 1.
         */
        boolean allLessonsStarted() {
            if (this.lessons == null) {
                return false;
            }

            boolean allLessonsFinished = this.lessons.size() > 0;
            for (UserCCLesson lesson : this.lessons) {
                if (lesson.startCount < 1) {
                    allLessonsFinished = false;
                    break;
                }
            }
            return allLessonsFinished;
        }

        /**
         * True for a non-empty list whose highest variationIndex is at most position. Example:
         * indexes 0, 1, 1 give true with position 1 and false with position 0.
         */
        boolean noLessonAfter(int position) {
            if (this.lessons == null || this.lessons.isEmpty()) {
                return false;
            }

            for (UserCCLesson lesson : this.lessons) {
                if (lesson.variationIndex > position) {
                    return false;
                }
            }

            return true;
        }
    }

}
