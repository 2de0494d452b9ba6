/*
 * Shows the weekly-goal-completed screen. The static open() stamps both the week and the day show
 * times, then either launches this activity with the study status and enterprise as extras or,
 * without an enterprise, opens a web goal-achieved page. Once launched, the number of goal-met
 * days from the extras is formatted into an HTML description. Share picks the enterprise check-in
 * or the web daily share page. Close and back both go through handleClose: for an enterprise it
 * finishes at once; otherwise it first asks the lottery API for remaining chances, may open the
 * check-in award page, and then finishes.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.api.LotteryApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.model.LotteryTimesModel;
import com.liulishuo.overlord.corecourse.util.ShareCheckInHelper;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.io.Serializable;

public class FinishWeekTargetActivity extends BaseLMFragmentActivity {

    private TextView descTv;
    /**
     * Size of the model's achievedDaysThisWeek list; it is the only number in the description
     * text.
     */
    private int achievedDaysCount;
    /**
     * Null selects the lottery check on close and the web daily share; non-null finishes directly
     * and uses the enterprise check-in share.
     */
    private CCCourseModel.Enterprise enterprise;
    private CCStudyStatusModel studyStatusModel;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_finish_week_target;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        initIntentData();
        initUmsContext("cc", "cc_weekly_goal_completed");
        CoreCourseLogger.logInfo(this, "cc[initData] show week complete");
    }

    private void initIntentData() {
        Serializable commonData = getIntent().getSerializableExtra("study_status_model");
        studyStatusModel = (CCStudyStatusModel) commonData;
        enterprise = (CCCourseModel.Enterprise) getIntent().getSerializableExtra("enterprise_info");
        // A missing study status extra leaves the model null, and this size() call then throws a
        // NullPointerException.
        achievedDaysCount = studyStatusModel.achievedDaysThisWeek.size();
    }

    @Override
    protected void initView() {
        super.initView();
        bindViews();
        renderContent();
    }

    private void bindViews() {
        findViewById(CourseResources.IdRes2.bottom_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        findViewById(CourseResources.IdRes2.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close button logs click_continue; back reaches handleClose without
                // logging anything.
                doUmsAction("click_continue");
                handleClose();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        descTv = findViewById(CourseResources.IdRes2.week_complete_desc_tv);
    }

    /**
     * Enterprise users skip the lottery request entirely. All other users see the screen stay open
     * until the lottery response or error arrives.
     */
    private void handleClose() {
        if (enterprise != null) {
            finish();
        } else {
            checkLotteryThenFinish();
        }
    }

    /**
     * The subscription is registered through addDisposable and observed on the default scheduler.
     * Both onSuccess and onError end in finish(), so once a response or error arrives the screen
     * closes.
     */
    private void checkLotteryThenFinish() {
        addDisposable(DWApi.getService(LotteryApi.class)
                .getLotteryTimes()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ProgressObserver<LotteryTimesModel>(this, false) {
                    @Override
                    public void onSuccess(LotteryTimesModel lotteryTimesModel) {
                        super.onSuccess(lotteryTimesModel);
                        CoreCourseLogger.logWarn(FinishWeekTargetActivity.class, "goLotteryIfTimesEnough left times:%s", lotteryTimesModel.getLeftChances());
                        // Only a positive number of left chances opens the award page; zero or
                        // fewer goes straight to finish().
                        if (lotteryTimesModel.getLeftChances() > 0) {
                            ServiceLocator.getService(WebNavigator.class)
                                    .share(FinishWeekTargetActivity.this.activity, UrlHelper.Links.Hybrid.CoreCourseUrls.getCheckinAwardUrl(), "");
                        }
                        FinishWeekTargetActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CoreCourseLogger.logException(FinishWeekTargetActivity.class, e, "cc[onError]");
                        // Only RuntimeExceptions are sent to the crash reporter; any other
                        // throwable is only logged before the screen finishes.
                        if (e instanceof RuntimeException) {
                            CrashReporter2.reportCaught(e);
                        }
                        FinishWeekTargetActivity.this.finish();
                    }
                }));
    }

    private void renderContent() {
        String desc = buildDescription();
        // The formatted text is parsed as HTML, so markup in the string resource is rendered
        // rather than shown as literal text.
        descTv.setText(HtmlUtils.fromHtml(desc));
    }

    private String buildDescription() {
        // String.format fills the resource's placeholder with the achieved-day count; with 4 days
        // this week, the placeholder becomes 4.
        String rawDesc = getString(CourseResources.StringRes2.cc_study_target_format);
        return String.format(rawDesc, achievedDaysCount);
    }


    /**
     * Logs click_share first. The enterprise share passes type 1, while the daily screen passes 0.
     * The web fallback uses the daily share URL, with blank ids sent as empty strings.
     */
    private void share() {
        doUmsAction("click_share");
        if (enterprise != null) {
            ShareCheckInHelper.shareEnterpriseCheckIn(
                    activity,
                    "cc_weekly_goal_completed",
                    studyStatusModel,
                    enterprise,
                    1);
        } else {
            String courseId = CCCourseManager.instance.getCourseId();
            String lastWorkId = KeyValueStorage.INSTANCE.getString("key.cc.last.learn.lesson.id");
            ServiceLocator.getService(WebNavigator.class)
                    .share(activity, UrlHelper.Links.Hybrid.CoreCourseUrls.getDailyShareUrl(
                            TextUtils.isEmpty(courseId) ? "" : courseId,
                            TextUtils.isEmpty(lastWorkId) ? "" : lastWorkId),
                            "");
        }
    }

    /**
     * Back does not call super, so it follows the same close path as the close button, including
     * the lottery check for non-enterprise users.
     */
    @Override
    public void onBackPressed() {
        handleClose();
    }

    /**
     * Stores the current time under both the week and day show keys, so showing this screen also
     * updates the day-complete time. The two values come from separate currentTimeMillis calls.
     * With an enterprise the activity is launched with serializable extras; without one, only the
     * web goal-achieved page opens.
     */
    public static void open(BaseLMFragmentActivity activity, CCStudyStatusModel studyStatusModel,
                            CCCourseModel.Enterprise enterprise) {
        //更新上一次弹出周完成的时间
        KeyValueStorage.INSTANCE.putLong("key.cc.show.week.complete_time", System
                .currentTimeMillis());
        //更新上一次弹出日完成的时间
        KeyValueStorage.INSTANCE.putLong("key.cc.show.day.complete_time", System
                .currentTimeMillis());
        if (enterprise != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("study_status_model", studyStatusModel);
            bundle.putSerializable("enterprise_info", enterprise);
            activity.launchActivity(FinishWeekTargetActivity.class, bundle);
        } else {
            String courseId = CCCourseManager.instance.getCourseId();
            String lastWorkId = KeyValueStorage.INSTANCE.getString("key.cc.last.learn.lesson.id");
            ServiceLocator.getService(WebNavigator.class)
                    .share(activity, UrlHelper.Links.Hybrid.CoreCourseUrls
                            .getGoalAchievedUrl(
                                    TextUtils.isEmpty(courseId) ? "" : courseId,
                                    TextUtils.isEmpty(lastWorkId) ? "" : lastWorkId),
                            "");
        }
    }
}
