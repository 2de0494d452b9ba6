/*
 * Declares the lesson entry contract. Its view shows the entry or a text prompt. Its presenter
 * opens or continues a lesson for a given activity. LessonItemInfo is the read-and-reset
 * description of one lesson that both calls receive, covering its ids, level position, star
 * counts, type and started state.
 */
package com.liulishuo.overlord.corecourse.contract;

import androidx.annotation.NonNull;

import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;

import java.util.ArrayList;

/**
 * 一堂课入口:
 */
public class LessonEntryContract {

    public interface LessonAdapterView extends ComponentProvider {
        void showLessonEntry();

        void showLessonMessage(String prompt);
    }

    public interface LessonAdapterPresenterContract extends Detachable {
        void openLesson(BaseLMFragmentActivity lmActivity, LessonItemInfo lessonItemInfo);

        void continueLesson(BaseLMFragmentActivity lmActivity, LessonItemInfo lessonItemInfo);
    }

    /**
     * The level, unit, variation and lesson ids come back as plain strings. Counts, indexes and
     * types come back as ints. resetLessonState is the only method that changes anything.
     */
    public interface LessonItemInfo {

        String getUnitId();

        String getVariationId();

        String getLevelId();

        String getLessonId();

        @NonNull
        com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager.ContentListener getLessonRecord();

        int getLevelIndex();

        int getTotalLessons();

        boolean isFinalLesson();

        boolean isLevelCompleted();

        int getStarCount();

        int getCompletedLessons();

        int getRequiredStars();

        int getLessonType();

        boolean isLessonStarted();

        int getOnlineGroupType();

        void resetLessonState();

        @NonNull
        ArrayList<UserCCLesson> getUserLessons();
    }
}
