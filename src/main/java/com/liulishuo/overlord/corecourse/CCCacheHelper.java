/*
 * Starts core-course screens and manages the cached data that the core course keeps locally. It
 * starts the variations screen and the two video-guide screens, stores the reminder time and sets
 * the alarm, and checks, uploads and clears cached real-time events and glossary scores. The
 * methods share no instance state. They work only through singleton stores such as
 * KeyValueStorage, RealTimeEventStore and CCCourseManager. Callers decide the order of the upload,
 * check and clear calls, because nothing here ties them together.
 */
package com.liulishuo.overlord.corecourse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.activity.CCStudyVideoGuideV2DownloadActivity;
import com.liulishuo.overlord.corecourse.activity.CCVideoStudyGuideActivity;
import com.liulishuo.overlord.corecourse.activity.VariationsActivity;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.api.CCPerformanceApi;
import com.liulishuo.overlord.corecourse.api.LearningGoalApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.dialog.CommonPersonalizedFeedback;
import com.liulishuo.overlord.corecourse.eventcache.RealTimeEventStore;
import com.liulishuo.overlord.corecourse.eventcache.ScoreRecordStore;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.overlord.corecourse.mgr.GlossaryUploadManager;
import com.liulishuo.overlord.corecourse.model.RealTimeEvents;
import com.liulishuo.overlord.corecourse.receiver.CCRemindReceiver;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CCCacheHelper {

    /**
     * Copies the model's study milestone into the extras. Level and unit sequences become
     * zero-based indices, so a levelSeq of 3 is stored as level_index 2. switchCourse writes the
     * same key names through buildCourseExtras, so rename keys in both places together.
     */
    public void launchVariations(BaseActivity activity, CCCourseModel model, boolean needShowModifyGoalGuide) {
        Bundle extras = new Bundle();
        extras.putBoolean("show_modify_goal_guide", needShowModifyGoalGuide);
        extras.putInt("pt_level", model.getPtLevel());
        // The enterprise extra is left out when there is no enterprise or its name is null or
        // empty. The receiver then sees no key at all, not an empty value.
        if (model.getEnterprise() != null
                && !TextUtils.isEmpty(model.getEnterprise().name)) {
            extras.putSerializable("enterprise_info", model.getEnterprise());
        }
        extras.putString("courser_id", model.getStudyMilestone().getCourseId());
        extras.putInt("courser_type", model.getStudyMilestone().getCourseType());
        extras.putString("courser_name", model.getStudyMilestone().getCourseName());
        extras.putString("level_id", model.getStudyMilestone().getLevelId());
        extras.putInt("level_index", model.getStudyMilestone().getLevelSeq() - 1);
        extras.putString("unit_id", model.getStudyMilestone().getUnitId());
        extras.putInt("unit_index", model.getStudyMilestone().getUnitSeq() - 1);
        extras.putInt("online_group_type", model.getOnlineGroupType());
        extras.putBoolean("is_trial", model.getPackageModel().isTrial());
        activity.launchActivity(VariationsActivity.class, extras);
    }

    /**
     * No scheduler is applied here, unlike uploadRealTimeEvents, so the caller chooses where the
     * request is subscribed.
     */
    public Single<com.liulishuo.overlord.corecourse.migrate.MineGoalResponse> getMineGoal() {
        return DWApi.getService(LearningGoalApi.class).getMineGoal();
    }

    public void startVideoStudyGuide(Context context, com.liulishuo.overlord.corecourse.migrate.MineGoalResponse response, CCCourseModel model) {
        CCVideoStudyGuideActivity.start(context, response, model);
    }

    public void startVideoStudyGuideV2Download(Context context, com.liulishuo.overlord.corecourse.migrate.MineGoalResponse response, CCCourseModel model) {
        CCStudyVideoGuideV2DownloadActivity.Companion.startActivity(context, response, model);
    }
    /**
     * The time is saved even when newValue is false. After that, setRemindAlarm is called with the
     * flag.
     */
    public void setReminder(Context context, boolean newValue, int time) {
        KeyValueStorage.INSTANCE.putInt("key.cc.reminder.time", time);
        CCRemindReceiver.setRemindAlarm(context, newValue);
    }

    /**
     * The work is deferred with fromCallable and runs on whatever thread subscribes, since no
     * scheduler is set. It gives false for an empty holder or an empty event list. Otherwise it
     * checks only whether the newest stored event falls on the same day as now.
     */
    public Single<Boolean> hasTodayRealTimeEvents() {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                DataHolder<RealTimeEvents> realTimeEventsDataHolder = RealTimeEventStore.INSTANCE.loadRealTimeEvents();
                if (!realTimeEventsDataHolder.isEmpty()) {
                    RealTimeEvents realTimeEvents = realTimeEventsDataHolder.getData();
                    int size = realTimeEvents.getEvents().size();
                    CoreCourseLogger.logInfo("CCPlugin", "event size: %d", size);
                    if (size > 0) {
                        // Only the last element is examined, so this relies on events being stored
                        // in creation order. createdAt is in seconds and is multiplied by the long
                        // 1000L, so 1,700,000,000 s becomes 1,700,000,000,000 ms without int
                        // overflow.
                        long lastTime = realTimeEvents.getEvents().get(realTimeEvents.getEvents().size() - 1).createdAt * 1000L;
                        boolean ret = DateUtils.isSameDayAt2am(lastTime, System.currentTimeMillis());
                        CoreCourseLogger.logInfo("CCPlugin", "is today's events: %b", ret);
                        return ret;
                    } else {
                        return false;
                    }
                } else {
                    CoreCourseLogger.logInfo("CCPlugin", "real time events is null");
                    return false;
                }
            }
        });
    }

    public void clearRealTimeEventsCache() {
        RealTimeEventStore.INSTANCE.clearRealTimeEvents();
    }

    /**
     * Loads the stored events and posts their data in one chain. subscribeOn puts both the load
     * and the request subscription on the computation scheduler. The cache is not cleared here, so
     * call clearRealTimeEventsCache once the upload has succeeded.
     */
    public Single<Response<ResponseBody>> uploadRealTimeEvents() {
        return Single.fromCallable(new Callable<DataHolder<RealTimeEvents>>() {
            @Override
            public DataHolder<RealTimeEvents> call() {
                return RealTimeEventStore.INSTANCE.loadRealTimeEvents();
            }
        }).flatMap(new Function<DataHolder<RealTimeEvents>, SingleSource<? extends Response<ResponseBody>>>() {
            @Override
            public SingleSource<? extends Response<ResponseBody>> apply(DataHolder<RealTimeEvents> realTimeEventsDataHolder) {
                return DWApi.getService(CCPerformanceApi.class).postRealTimePerformance(realTimeEventsDataHolder.getData());
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler());
    }

    /**
     * Runs synchronously on the calling thread. It counts score records stored under the current
     * user id, and any count above zero returns true.
     */
    public boolean hasGlossaryEvents() {
        String uid = UserProfile2.getUserId();
        int size = ScoreRecordStore.Companion.queryByUserKey(uid).size();
        CoreCourseLogger.logInfo(this, "the size of glossary events: %d", size);
        return size > 0;
    }

    public Single<Boolean> uploadGlossary() {
        return GlossaryUploadManager.Companion.uploadGlossaryData();
    }

    public String getCurrentCourseId() {
        return CCCourseManager.INSTANCE.getCourseId();
    }

    /**
     * Unlike launchVariations, this sends only the milestone extras plus switch_course. CLEAR_TOP
     * with SINGLE_TOP makes Android reuse an existing VariationsActivity in the task and remove
     * the activities above it, delivering the intent to that instance.
     */
    public void switchCourse(CCCourseModel.StudyMilestoneModel milestoneModel, Context context) {
        Intent intent = new Intent(context, VariationsActivity.class);
        intent.putExtras(buildCourseExtras(milestoneModel));
        intent.putExtra("switch_course", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Uses the same keys and the same minus-one index conversion as launchVariations. For example,
     * a unitSeq of 1 becomes unit_index 0.
     */
    private Bundle buildCourseExtras(CCCourseModel.StudyMilestoneModel milestoneModel) {
        Bundle extras = new Bundle();
        extras.putString("courser_id", milestoneModel.getCourseId());
        extras.putInt("courser_type", milestoneModel.getCourseType());
        extras.putString("courser_name", milestoneModel.getCourseName());
        extras.putString("level_id", milestoneModel.getLevelId());
        extras.putInt("level_index", milestoneModel.getLevelSeq() - 1);
        extras.putString("unit_id", milestoneModel.getUnitId());
        extras.putInt("unit_index", milestoneModel.getUnitSeq() - 1);
        return extras;
    }

    public void saveBundlePackage(String packageName) {
        KeyValueStorage.INSTANCE.putString("cc.bundle.package", packageName);
    }

    /**
     * This is a plain pass-through. The gold amount, remaining value, dismiss listener and
     * tracking host are forwarded unchanged.
     */
    public DialogFragment createScholarshipNoticeDialog(Context context,
                            int gold, long remain,
                            DialogInterface.OnDismissListener listener,
                            UmsActionHost host) {
        return CommonPersonalizedFeedback.Companion.create(context, gold, remain, listener, host);
    }
}
