/*
 * Gathers the course tab's data sources as Single values from the course provider and a cache
 * helper, plus a stored flag for whether the study goal is set up. The Singles are only built here
 * and do nothing until a caller subscribes. Course-specific requests read the current course id
 * from a new cache helper when the method is called.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.CCCacheHelper;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseProvider;
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class HomeCCTabViewModel {
    @NonNull
    public Single<CCCourseModel> getCCMine() {
        return CoreCourseProvider.INSTANCE.fetchCcCourseById(new CCCacheHelper().getCurrentCourseId());
    }

    @NonNull
    public Single<SessionUpcomingModel> getSessionUpcoming() {
        return CoreCourseProvider.INSTANCE.getSessionUpcoming();
    }

    @Nullable
    public Single<MineGoalResponse> getMineGoal() {
        // Annotated nullable, so callers must check for null before subscribing.
        return new CCCacheHelper().getMineGoal();
    }

    public boolean isStudyGoalSetup() {
        // Reads and writes share this key with a default of false, so the flag reads as unset
        // until markStudyGoalSetup stores a value.
        boolean setup = KeyValueStorage.DEFAULT.getBoolean("sp.key.already.see.video.study.guide", false);
        CoreCourseLogger.logInfo(this, "have setup cc learning goal: %s", new Object[]{setup});
        return setup;
    }

    public void markStudyGoalSetup(
            boolean setup) {
        KeyValueStorage.DEFAULT.putBoolean("sp.key.already.see.video.study.guide", setup);
    }

    @NonNull
    public Single<CCStudyStatusModel> getCCStudyStatus() {
        return CoreCourseProvider.INSTANCE.fetchStudyStatus(new CCCacheHelper().getCurrentCourseId());
    }

    @Nullable
    public Single<Response<ResponseBody>> uploadRealTimeEvents() {
        return new CCCacheHelper().uploadRealTimeEvents();
    }

    public void clearRealTimeEventsCache() {
        new CCCacheHelper().clearRealTimeEventsCache();
    }

    /**
     * Only forwards to the presenter's refreshCourse, and this object and the context are not used
     * otherwise.
     */
    public void loadCCInfo(HomeCCTabPresenter presenter, android.content.Context context) {
        presenter.refreshCourse(context);
    }

    public Single<CCBannerModel> getBannerInfo() {
        // The ad banner request is keyed by the app channel from AppConfig.
        return CoreCourseProvider.INSTANCE.fetchAdBanner(AppConfig.getChannel(AppContext.getApp()));
    }

    public Single<CCEliteModel> getEliteInfo() {
        return CoreCourseProvider.INSTANCE.fetchElite();
    }

    @NonNull
    public Single<CCSocialModel> getSocialInfo() {
        return CoreCourseProvider.INSTANCE.fetchSocialEntrance();
    }

    @NonNull
    public Single<List<CCOperationAdsModel>> getOperationInfo() {
        return CoreCourseProvider.INSTANCE
                .fetchOperations()
                .map(new Function<CCOperationModel, List<CCOperationAdsModel>>() {
                    @Override
                    public List<CCOperationAdsModel> apply(CCOperationModel t) {
                        // Unwraps the banners list of the operations response into ads models, and
                        // a null list becomes an empty one.
                        return convertOperationToAdsModel(t.getBanners());
                    }
                });
    }

    @NonNull
    private List<CCOperationAdsModel> convertOperationToAdsModel(
            @Nullable List<CCOperationModel.Operation> operations) {
        // Always returns a new list, which is empty when operations is null and otherwise holds
        // one model per operation in the same order.
        List<CCOperationAdsModel> models = new ArrayList<>();
        if (operations != null) {
            for (CCOperationModel.Operation operation : operations) {
                CCOperationAdsModel model = new CCOperationAdsModel();
                model.setData(operation);

                models.add(model);
            }
        }

        return models;
    }

    public String getUserActChannel() {
        return "";
    }
}
