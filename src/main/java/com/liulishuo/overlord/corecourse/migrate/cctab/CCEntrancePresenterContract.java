package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;

import java.util.List;

/**
 * Holds only the interface pair for the course entrance tab; it has no state.
 */
public class CCEntrancePresenterContract {
    public interface CCEntrancePresenter extends Detachable {
        void showCourseCard(boolean sync, boolean ccWaitForRT, Context context, String userActChannel, String googleSearchUrl);

        void showBannerCard();

        void showEliteCard();

        void showSocialCard();

        void showOperationCard();

        void showNextLesson();

        void showStudyGoal();

        void openCourse(Context context, CCCourseModel course);
    }

    public interface View2 extends ComponentProvider {
        void onDarwinLoaded(@NonNull CCCourseModel.Darwin darwinGoal);

        void onStudyStatusLoaded(@NonNull CCCourseModel courseModel, @NonNull CCStudyStatusModel status);

        void onMineGoalLoaded(@NonNull MineGoalResponse goalResponse, @NonNull CCCourseModel course);

        void onBannerLoaded(CCBannerModel banner);

        void onEliteLoaded(CCEliteModel banner);

        void onSocialLoaded(@NonNull CCSocialModel ccSocialModel);

        void onUpcomingLoaded(@NonNull SessionUpcomingModel upcoming);

        void onOperationsLoaded(@Nullable List<CCOperationAdsModel> operations);

        void onEmptyState();

        void onCourseLoaded(@NonNull CCCourseModel courseModel);

        void onProgress(long durationS, int packageSize);

        void showTitle(@NonNull String title);

        void showSubtitle(@NonNull String subtitle);

        void showTip(@NonNull String tip);

        void showFootnote(@NonNull String footnote);

        void onTabChanged(boolean prev, int cur);
    }
}
