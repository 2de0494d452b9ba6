package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.activity.UnitResultActivity;
import com.liulishuo.overlord.corecourse.animation.AnimationController;
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.CCUnit;
import com.liulishuo.overlord.corecourse.model.SimpleLevelInfo;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UnitUnlockInfo;

public class UnitResultContract {

    /**
     * The view exposes loading, error, stars, reward and finish states, and reports the level
     * through getPtLevel.
     */
    public interface CCUnitView extends ComponentProvider {

        void showUnitProductivity(String levelId, int unitIndex, UnitProductivity unitProductivity, UnitResultActivity.UnitMeta unitMeta);

        void showUnitError(Throwable throwable);

        void showUnitLoading();

        void showUnitStars();

        void showUnitReward();

        void showUnitFinish();

        int getPtLevel();

        void setUnitEnabled(boolean isEnable);

        void onAnimationStart();

        void setUnitFlags(boolean isReviewed, boolean isFinal);

        void showUnitCount(int unitCount);
    }

    public interface UnitLoadCallback {

        void onResultDismissed();
    }

    /**
     * getUnitStatus and getVariationId are declared non-null. getCcUnit, getSimpleLevelInfo,
     * getUnitId and getUnitUnlockInfo may return null, so callers must handle it.
     */
    public interface CCUnitPresenterContract extends Detachable {

        void saveUnitResult(int unitStatus, int lessonCount, int totalStars, String unitId, String variationId);

        /**
         * openUnitResult takes a UnitMeta. openUnitResultWithCallback and showUnitResultDialog
         * take a UnitLoadCallback instead.
         */
        void openUnitResult(Context context, UnitResultActivity.UnitMeta unitMeta);

        void openUnitResultWithCallback(Context context, UnitLoadCallback callback);

        void showUnitResultDialog(Context context, UnitLoadCallback callback);

        int getUnitStars();

        int getUnitLessonCount();

        boolean isUnitUnlocked();

        void onUnitComplete();

        boolean isUnitReviewed();

        boolean isLevelUnlocked();

        @NonNull
        AnimationController getUnitStatus();

        void refreshUnit();

        @Nullable
        CCUnit getCcUnit();

        int getLevelIndex();

        @Nullable
        SimpleLevelInfo getSimpleLevelInfo();

        @Nullable
        String getUnitId();

        @Nullable
        UnitUnlockInfo getUnitUnlockInfo();

        @NonNull
        String getVariationId();

        void selectUnitPosition(int unitIndex);

        void setUnitProgress(int finishedCount);

        /**
         * The index-based queries and selectUnitPosition take an int position rather than a unit
         * id.
         */
        boolean isUnitItemUnlocked(int index);

        boolean isUnitItemCompleted(int index);
    }
}
