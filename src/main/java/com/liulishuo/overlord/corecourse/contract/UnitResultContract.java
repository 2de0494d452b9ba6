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
     * The view shows the variation list, the loaded unit, errors, progress, the unit switch guide
     * and the unit result, follows the unlock animation and the background colour, and reports the
     * level through getPtLevel.
     */
    public interface CCUnitView extends ComponentProvider {

        void showUnitResult(String courseId, int levelIndex, UnitProductivity unitProductivity, UnitResultActivity.UnitMeta unitMeta);

        void showError(Throwable throwable);

        void showVariationList();

        void requestUnitSwitchGuide();

        void onAnimationEnd();

        void renderUnit();

        int getPtLevel();

        void showProgress(boolean show);

        void onAnimationStart();

        void updateUnitSwitchState(boolean enableSecondUnit, boolean unlockNewVariation);

        void onBackgroundColorChanged(int backgroundColor);
    }

    public interface UnitLoadCallback {

        void onUnitLoaded();
    }

    /**
     * getAnimationController and getVariationId are declared non-null. getCcUnit,
     * getSimpleLevelInfo, getUnitId and getUnitUnlockInfo may return null, so callers must handle it.
     */
    public interface CCUnitPresenterContract extends Detachable {

        void setUnitPosition(int levelIndex, int unitIndex, int variationIndex, String levelId, String unitId);

        /**
         * showUnitProductivity takes a UnitMeta. fetchUnitData and submitUnitProgress take a
         * UnitLoadCallback instead.
         */
        void showUnitProductivity(Context context, UnitResultActivity.UnitMeta unitMeta);

        void fetchUnitData(Context context, UnitLoadCallback unitLoadCallback);

        void submitUnitProgress(Context context, UnitLoadCallback unitLoadCallback);

        int getUnitIndex();

        int getVariationIndex();

        boolean hasNextUnit();

        void fetchKsScores();

        boolean isLastUnitInLevel();

        boolean hasNextLevel();

        @NonNull
        AnimationController getAnimationController();

        void applyBackgroundColor();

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

        void setVariationIndex(int variationIndex);

        void trackVariationChange(int futureVariationIndex);

        /**
         * The index-based queries and setVariationIndex take an int position rather than a
         * variation id.
         */
        boolean isVariationIndexValid(int index);

        boolean isVariationFinished(int index);
    }
}
