/*
 * Acts as the roadmap module's plugin. init installs the task service, the roadmap store and a
 * data-binding component, then reacts to server error codes, and getPlugin hands out the instance
 * itself. Many RoadMapApi calls wrap their arguments in an event object and pass it to the shared
 * service's cancelTask, so they depend on the service that init installs. Other methods read or
 * write RoadmapStore or a MilestoneStore, or start screens.
 */
package com.liulishuo.lingodarwin.roadmap;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.liulishuo.defaults.GsonHelper;
import com.liulishuo.lingodarwin.center.base.BaseSubscriber;
import com.liulishuo.lingodarwin.center.binding.DwBindingComponent;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.roadmap.activity.LevelResultActivity;
import com.liulishuo.lingodarwin.roadmap.api.ResultType;
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi;
import com.liulishuo.lingodarwin.roadmap.api.TaskBriefService;
import com.liulishuo.lingodarwin.roadmap.api.UserMilestone;
import com.liulishuo.lingodarwin.roadmap.version.MilestoneStore;
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore;
import com.liulishuo.lingodarwin.roadmap.version.ServiceHolder;
import com.liulishuo.lingodarwin.roadmap.event.AwardEvent;
import com.liulishuo.lingodarwin.roadmap.event.CCCourseEvent;
import com.liulishuo.lingodarwin.roadmap.event.LevelTestEvent;
import com.liulishuo.lingodarwin.roadmap.event.PackageEvent;
import com.liulishuo.lingodarwin.roadmap.event.RoadMapRefreshEvent;
import com.liulishuo.lingodarwin.roadmap.event.SessionCancelEvent;
import com.liulishuo.lingodarwin.roadmap.event.SessionSuccessEvent;
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel;
import com.liulishuo.lingodarwin.roadmap.model.VersionModel;
import com.liulishuo.plugin.Plugin;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RoadMapPlugin implements Plugin, RoadMapApi {
    @Override
    public Object getPlugin() {
        return getRoadMapApi();
    }

    @Override
    public void init(final Context context) {
        // Installs the service that every event method below reaches through
        // ServiceHolder.getService().
        ServiceHolder.setService(new AsyncTaskRunner());
        RoadmapStore.setInstance(new RoadmapStore(context));
        DataBindingUtil.setDefaultComponent(new DwBindingComponent());

        // Error codes are delivered on the main thread because the handlers show toasts and start
        // an activity.
        DWApi.getInstance().observeErrorCodes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer code) {
                        super.onNext(code);
                        // Only 402, 412 and 451 are handled. Any other code is ignored after the
                        // base subscriber's onNext sees it.
                        switch (code) {
                            case 402: {
                                Intent intent = new Intent(context, RoadMapActivity.class);
                                intent.putExtra("go_verify_course_code", true);
                                // NEW_TASK is required because the context given to init need not
                                // be an Activity. CLEAR_TOP brings an existing RoadMapActivity
                                // forward by clearing the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                break;
                            }
                            case 412: {
                                ToastUtil.show(context, R.string.rest_error_412);
                                break;
                            }
                            case 451: {
                                ToastUtil.show(context, R.string.rest_error_451);
                                break;
                            }
                        }
                    }
                });
    }

    public void openLevelResult(Context context, int level, int openType) {
        LevelResultActivity.start(context, level, openType);
    }

    /**
     * Builds a fresh MilestoneStore on each call and copies the six stored fields into a new
     * UserMilestone. Returns null when no milestone is stored.
     */
    public UserMilestone getUserMilestone(Context context) {
        MilestoneStore store = new MilestoneStore(context);
        UserMilestoneModel model = store.getMilestone();
        if (model != null) {
            UserMilestone userMilestone = new UserMilestone();
            userMilestone.id = model.id;
            userMilestone.seq = model.seq;
            userMilestone.level = model.level;
            userMilestone.progress = model.progress;
            userMilestone.exp = model.exp;
            userMilestone.newUnlocked = model.newUnlocked;
            return userMilestone;
        }
        return null;
    }

    @Override
    public void clearCache() {
        CCCourseEvent event = new CCCourseEvent();
        event.setAction(CCCourseEvent.CCCourseAction.clearCache);
        ServiceHolder.getService().cancelTask(event);
    }

    /**
     * Unlike clearCache, the event here also carries the given level in ptLevel.
     */
    public void finishPtLevel(int plevel) {
        CCCourseEvent event = new CCCourseEvent();
        event.setAction(CCCourseEvent.CCCourseAction.finishPt);
        event.ptLevel = plevel;
        ServiceHolder.getService().cancelTask(event);
    }

    @Override
    public void onLevelTestQuit() {
        LevelTestEvent event = new LevelTestEvent();
        event.setAction(LevelTestEvent.LevelTestAction.level_test_break);
        ServiceHolder.getService().cancelTask(event);
    }

    @Override
    public int getProgressValue() {
        RoadmapStore store = RoadmapStore.getInstance();
        // Reads the cached version JSON, with an empty default when nothing is stored.
        String json = store.getString("key.cc.version.info", "");
        try {
            VersionModel versionModel = (VersionModel) GsonHelper.INSTANCE.getInstance().fromJson(json, VersionModel.class);
            return versionModel.getCourse().getMaxLevel();
        } catch (Exception e) {
            // Any failure while parsing or while reading the course's max level makes the method
            // return 7.
            return 7;
        }
    }

    /**
     * Differs from sendStudyContinueEvent only in packageId, which is 1 here and 2 there.
     */
    public void sendStudyStartEvent() {
        PackageEvent event = new PackageEvent();
        event.packageId = 1;
        ServiceHolder.getService().cancelTask(event);
    }

    public void sendStudyContinueEvent() {
        PackageEvent event = new PackageEvent();
        event.packageId = 2;
        ServiceHolder.getService().cancelTask(event);
    }

    @Override
    public void reportResult(boolean checkPhase, ResultType resultType) {
        SessionSuccessEvent event = new SessionSuccessEvent(checkPhase, resultType);
        ServiceHolder.getService().cancelTask(event);
    }

    @Override
    public void notifySessionFinished(boolean accept) {
        SessionCancelEvent event = new SessionCancelEvent(accept);
        ServiceHolder.getService().cancelTask(event);
    }

    @Override
    public void dismiss() {
        ServiceHolder.getService().cancelTask(new AwardEvent());
    }

    /**
     * Posts the same event that notifySessionFinished(false) does.
     */
    public void postVerifyStateFalse() {
        SessionCancelEvent event = new SessionCancelEvent(false);
        ServiceHolder.getService().cancelTask(event);
    }

    @Override
    public void clearState() {
        // Overwrites the completion key with the current wall-clock time in milliseconds. Nothing
        // is removed.
        RoadmapStore.getInstance().putLong("key.cc.show.day.complete_time", System.currentTimeMillis());
    }

    @Override
    public Observable<Boolean> updateProfileTaskState() {
        boolean stored = RoadmapStore.getInstance().getBoolean("profile_task_finished", false);
        if (!stored) {
            return DWApi.getInstance()
                    .createService(TaskBriefService.class)
                    .updateProfileTask().map(new Func1<ResponseBody, Boolean>() {
                        @Override
                        public Boolean call(ResponseBody responseBody) {
                            return true;
                        }
                    });
        }
        RoadmapLogger.info("RoadMapPlugin", "新手任务已完成，无需更新");
        return Observable.just(false);
    }

    @Override
    public void refresh() {
        RoadMapRefreshEvent event = new RoadMapRefreshEvent();
        ServiceHolder.getService().cancelTask(event);
    }

    @Override
    public Fragment obtainRoadMapFragment() {
        // Creates a new fragment on every call, passing false.
        return RoadMapFragment.Companion.newInstance(false);
    }

    @Override
    public void dispose() {
        // Disposal is reported as a SESSION result with false as the first argument, so it goes
        // through the same cancelTask path.
        reportResult(false, ResultType.SESSION);
    }

    /**
     * Both refresh spellings route to refresh and post the same RoadMapRefreshEvent.
     */
    @Override
    public void refreshRoadmap() {
        refresh();
    }

    @Override
    public void refreshRoadMap() {
        refresh();
    }

    /**
     * notifyResult and notifyStudyResult both pass their flag unchanged as reportResult's first
     * argument.
     */
    @Override
    public void notifyResult(boolean passed, ResultType type) {
        reportResult(passed, type);
    }

    @Override
    public void notifyStudyResult(boolean passed, ResultType type) {
        reportResult(passed, type);
    }

    /**
     * Returns this instance, so the plugin object and the RoadMapApi are one and the same.
     */
    public RoadMapApi getRoadMapApi() {
        return this;
    }
}
