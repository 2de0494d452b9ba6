/*
 * Serves the variation screen: it reads stored lesson records for the current user and re-uploads
 * them, tells whether the day and week completion prompts were already shown, fetches study status
 * by level or for the whole course, and downloads gallery text from a URL. Local reads and the
 * blocking download run on the computation scheduler; the download's result is delivered on the
 * default scheduler.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.api.LearningGoalStatusApi;
import com.liulishuo.overlord.corecourse.api.ResourceApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.eventcache.LessonEventRepository;
import com.liulishuo.overlord.corecourse.mgr.LessonDataUploadHelper;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

import okhttp3.ResponseBody;

public class VariationActivityModel {

    /**
     * Course-wide study status, used when no level id is given.
     */
    private Single<CCStudyStatusModel> getCCStudyStatusModel() {
        return DWApi.create(LearningGoalStatusApi.class).getStudyStatus(CCCourseManager.instance.getCourseId());
    }

    public Single<List<CCRecordEntity>> getCCLessonUploadData() {
        return Single.create(new SingleOnSubscribe<List<CCRecordEntity>>() {
            @Override
            public void subscribe(SingleEmitter<List<CCRecordEntity>> emitter) {
                // The user id is read at subscription, not when this method is called, so the
                // records match the user signed in at that moment.
                String userId = UserProfile2.getUserId();
                List<CCRecordEntity> records = LessonEventRepository.getInstance().queryEvents(userId);
                emitter.onSuccess(records);
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler());
    }

    public Single<Boolean> uploadLessonData(List<CCRecordEntity> data) {
        return LessonDataUploadHelper.reuploadLessonData(data);
    }

    public Pair<Boolean, Boolean> getShownWeekAndDayCompleteInfo() {
        long now = System.currentTimeMillis();
        // -1 marks a prompt never shown, and that case stays false without calling DateUtils.
        long shownCompleteDayTime = KeyValueStorage.instance.getLong("key.cc.show.day.complete_time", -1);
        long shownCompleteWeekTime = KeyValueStorage.instance.getLong("key.cc.show.week.complete_time", -1);

        boolean isDayCompleteShown = false;
        boolean isWeekCompleteShown = false;

        if (shownCompleteDayTime != -1) {
            // True only if the stored time and now fall in the same day as
            // DateUtils.isSameDayAt2am counts it.
            isDayCompleteShown = DateUtils.isSameDayAt2am(shownCompleteDayTime, now);
        }
        if (shownCompleteWeekTime != -1) {

            isWeekCompleteShown = DateUtils.isSameWeekAt2am(now, shownCompleteWeekTime);
        }

        // The first value is the day prompt, the second the week prompt.
        return new Pair<>(isDayCompleteShown, isWeekCompleteShown);
    }

    public Single<CCStudyStatusModel> getCCStudyStatusModel(String levelId) {
        // A null or empty id falls back to the course-wide status; any other id asks for that
        // level's status in the current course.
        if (levelId == null || levelId.length() == 0) {
            return getCCStudyStatusModel();
        } else {
            return DWApi.create(LearningGoalStatusApi.class).getStudyStatusByLesson(levelId, CCCourseManager.instance.getCourseId());
        }
    }

    public Single<String> getInspirationGallery(final String url) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                try {
                    ResourceApi api = DWApi.create(ResourceApi.class);
                    // The request runs synchronously inside the subscription; any exception,
                    // including a missing body, is passed to onError instead of escaping.
                    emitter.onSuccess(((ResponseBody) api.downloadContent(url).execute().body()).string());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler()).observeOn(SchedulerProvider.getDefaultScheduler());
    }
}
