/*
 * Declares the contract between the course-tab entrance screen's presenter and its view. The
 * presenter side can be detached, and it exposes loaders for the banner, elite, social,
 * operations, live-session and course sections, a sync-and-reload entry and a study-goal check.
 * The view side also acts as a component provider, and it exposes show methods that take the
 * loaded models, plus navigation, toast and dialog actions.
 */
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

public class CCEntrancePresenterContract {
    public interface CCEntrancePresenter extends Detachable {
        /**
         * The caller passes the status texts as arguments along with the Context, and the two
         * booleans switch the uploading and verifying of real-time events for this sync.
         */
        void syncAndReload(boolean uploadRealTimeEvents, boolean verifyRealTimeEvents, Context context, String statusOK, String statusErr);

        void loadBanner();

        void loadElite();

        void loadSocial();

        void loadOperations();

        void loadLiveSession();

        void loadCourse();

        void checkStudyGoal(Context context, CCCourseModel course);
    }

    public interface View2 extends ComponentProvider {
        void showDarwin(@NonNull CCCourseModel.Darwin darwinGoal);

        void showCourse(@NonNull CCCourseModel courseModel, @NonNull CCStudyStatusModel status);

        void showMineGoal(@NonNull MineGoalResponse goalResponse, @NonNull CCCourseModel course);

        void showBanner(CCBannerModel banner);

        void showElite(CCEliteModel banner);

        void showSocial(@NonNull CCSocialModel ccSocialModel);

        void showUpcoming(@NonNull SessionUpcomingModel upcoming);

        void showAds(@Nullable List<CCOperationAdsModel> operations);

        void refreshHome();

        void showCourseInfo(@NonNull CCCourseModel courseModel);

        void showScholarshipDialog(long id, int type);

        void openWebView(@NonNull String url);

        void openWebViewForUrl(@NonNull String url);

        void showToast(@NonNull String msg);

        void openExpiredWebView(@NonNull String expiredUrl);

        void showStudyGoal(boolean isThisWeek, int status);
    }
}
