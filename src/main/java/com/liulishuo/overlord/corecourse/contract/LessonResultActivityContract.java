package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.LevelTestInfo;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;
import com.liulishuo.overlord.corecourse.model.VariationProductivity;

import java.util.ArrayList;

/**
 * 一堂课课程结果页
 */
public class LessonResultActivityContract {

    /**
     * View side of the lesson result screen: the trial dialog, closing or leaving the result, and
     * the variation, unit and level-test result screens that follow it.
     */
    public interface LessonResultView extends ComponentProvider {

        void showTrialDialog();

        void exitLessonResult();

        void closeLessonResult();

        void navigateToVariations();

        void showLevelTestResult(int nextStep, LevelTestInfo levelTestInfo);

        void showUnitResult(UnitProductivity unitProductivity);

        void showVariationResult(VariationProductivity variationProductivity);

        void showStudyCount(int count);
    }

    public interface LessonResultPresenterContract extends Detachable {

        void decideResultView(boolean isExamMode, int lessonTestStatus, long lessonFinishTimes, boolean finalLesson, int studyLessonCount, boolean hasResultPageResources);

        /**
         * context is the only nullable argument. The ids and the unit's lessons are declared
         * non-null.
         */
        void decideNextStep(int lessonResultFlag, int unitIndex, int levelIndex, @NonNull String levelId, @NonNull String unitId, @NonNull String variationId, @NonNull String currentLessonId, @Nullable Context context, @NonNull ArrayList<UserCCLesson> uncheckedLessons);

        void recordStudyTime(String lessonId);
    }
    /**
     * Each constant combines first-time level completion with level-test unlocking. There is no
     * constant for the case where neither happened.
     */
    public enum NextStep {
        NOT_FIRST_FINISH_LEVEL_AND_FIRST_UNLOCK_LEVEL_TEST,
        FIRST_FINISH_LEVEL_AND_NOT_UNLOCK_LEVEL_TEST,
        FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST
    }
}
