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
     * View side of the lesson result screen, covering loading, error, stars, level test, next step
     * and productivity states.
     */
    public interface LessonResultView extends ComponentProvider {

        void showResultLoading();

        void showResultError();

        void hideResultPanel();

        void showStarCount(int starCount);

        void showLevelTest(int nextStatus, LevelTestInfo levelTestInfo);

        void showNextStepPrompt();

        void showUnitProductivity(UnitProductivity unitProductivity);

        void showVariationProductivity(VariationProductivity variationProductivity);
    }

    public interface LessonResultPresenterContract extends Detachable {

        /**
         * context is the only nullable argument. The ids and ccLessons are declared non-null.
         */
        void submitLessonResult(int starNum, int tryCount, int lessonType, @NonNull String levelId, @NonNull String unitId, @NonNull String variationId, @NonNull String lessonId, @Nullable Context context, @NonNull ArrayList<UserCCLesson> ccLessons);

        void submitLessonStats(boolean isUserInLesson, int oldStarCount, long fromLevelUnlockTime, boolean useForLevel, int lessonElapse, boolean isOffline);

        void loadUnitData(String unitId);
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
