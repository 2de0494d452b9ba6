/*
 * Shows the daily-goal-completed screen. The static open() either launches this activity with the
 * study status and enterprise as extras or, when there is no enterprise, opens a web goal-achieved
 * page and never starts the activity. Once launched, loadData2 reads the extras and builds the
 * presenter, and initView binds the views and renders four things: a Monday-to-Sunday progress
 * row, today's study time, the accumulated day count, and a reward card chosen from three status
 * flags. Close and back are handed to the presenter, share goes to the enterprise or web share
 * path, and setDialogVisible always ends the screen.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.adapter.WeekTargetAdapter;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.contract.DialogContract;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.presenter.FinishTodayTargetPresenter;
import com.liulishuo.overlord.corecourse.util.ShareCheckInHelper;
import com.liulishuo.overlord.corecourse.vpmodel.FinishTodayTargetActivityModel;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinishTodayTargetActivity extends BaseLMFragmentActivity implements
        DialogContract.FinishTodayTargetView {

    private RecyclerView weekTargetRv;
    private TextView todayStudyDurationTv;
    private TextView accumulativeDaysTv;

    private ImageView awardIv;
    private TextView titleTv;
    private TextView firstLineTv;
    private TextView secondLineTv;
    private View eventLayout;

    private CCStudyStatusModel studyStatusModel;
    /**
     * Backend weekday numbers of this week's goal-met days, where 0 is Sunday, copied from the
     * intent's status model; renderContent uses them only to mark the progress row.
     */
    private List<Integer> achievedDays;
    /**
     * Taken from the size of the model's achievedDaysThisWeek list, not from achievedDays, and
     * used only for the remaining-days text.
     */
    private int achievedDaysCount;

    private DialogContract.FinishTodayTargetPresenterContract presenter;

    /**
     * Null sends share() to the web daily share page; non-null uses the enterprise check-in share.
     */
    private CCCourseModel.Enterprise enterprise;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.cc_activity_finish_today_target;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        initIntentData();
        initUmsContext("cc", "cc_daily_goal_completed");
        CoreCourseLogger.logInfo(this, "cc[initData] show day complete");

        // The presenter is created only after initIntentData has run; onBackPressed and onDestroy
        // null-check it because back or destroy can arrive before this point.
        presenter = new FinishTodayTargetPresenter(this, new FinishTodayTargetActivityModel());
    }

    private void initIntentData() {
        // Both extras are cast without checks, so a missing study status extra leaves
        // studyStatusModel null and the list access below throws a NullPointerException.
        Serializable commonData = getIntent().getSerializableExtra("study_status_model");
        studyStatusModel = (CCStudyStatusModel) commonData;
        enterprise = (CCCourseModel.Enterprise) getIntent().getSerializableExtra("enterprise_info");

        achievedDays = new ArrayList<>(studyStatusModel.achievedDaysThisWeek);
        int size = studyStatusModel.achievedDaysThisWeek.size();
        for (int i = 0; i < size; i++) {
            achievedDays.add(studyStatusModel.achievedDaysThisWeek.get(i));
        }
        achievedDaysCount = size;
    }

    /**
     * The show time is stored under the day-complete key before the branch, so it is written even
     * when no activity is launched. With an enterprise, both objects travel as serializable extras
     * that initIntentData reads back under the same keys. Without one, the web goal-achieved page
     * opens with the course id and the last lesson id, each replaced by an empty string when
     * unset.
     */
    public static void open(BaseLMFragmentActivity activity, CCStudyStatusModel studyStatusModel,
                            CCCourseModel.Enterprise enterprise) {
        //记录弹窗展示时间
        KeyValueStorage.INSTANCE.putLong("key.cc.show.day.complete_time", System
                .currentTimeMillis());
        if (enterprise != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("study_status_model", studyStatusModel);
            bundle.putSerializable("enterprise_info", enterprise);
            activity.launchActivity(FinishTodayTargetActivity.class, bundle);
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

    @Override
    protected void initView() {
        super.initView();
        bindViews();
        renderContent();
    }

    /**
     * Close hands control to the presenter exactly as back does. The views found here are the ones
     * renderContent writes to, so it must run before renderContent.
     */
    private void bindViews() {
        //关闭
        findViewById(CourseResources.IdRes2.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDialogOpen(activity);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        //分享
        findViewById(CourseResources.IdRes2.bottom_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        //周目标
        weekTargetRv = findViewById(CourseResources.IdRes2.week_target_complete_rv);
        //今日学习时长
        todayStudyDurationTv = findViewById(CourseResources.IdRes2.tv_today_study_duration);
        //累计达标天数
        accumulativeDaysTv = findViewById(CourseResources.IdRes2.tv_accumulative_standards_days);
        //分享赢奖励卡片布局
        eventLayout = findViewById(CourseResources.IdRes2.event_layout);
        //分享赢奖励卡片标题
        titleTv = findViewById(CourseResources.IdRes2.title_tv);
        //分享赢奖励卡片第一行文案
        firstLineTv = findViewById(CourseResources.IdRes2.first_line_tv);
        //分享赢奖励卡片第二行文案
        secondLineTv = findViewById(CourseResources.IdRes2.second_line_tv);
        //分享赢奖励卡片图片
        awardIv = findViewById(CourseResources.IdRes2.award_iv);
    }

    /**
     * Logs the share action first. With an enterprise it shares the enterprise check-in with type
     * 0, while the weekly screen passes 1. Otherwise it opens the web daily share page, with blank
     * ids sent as empty strings.
     */
    private void share() {
        doUmsAction("click_share");
        if (enterprise != null) {
            ShareCheckInHelper.shareEnterpriseCheckIn(
                    activity,
                    "cc_daily_goal_completed",
                    studyStatusModel,
                    enterprise,
                    0);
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

    private void renderContent() {
        // The horizontal layout manager lays the seven day cells out in a single row.
        weekTargetRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //构造一个周一到周日的完成进度 布尔表示
        ArrayList<Boolean> weekDayIsComplete = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            weekDayIsComplete.add(false);
        }

        // Example: backend days [1, 3, 0] (Monday, Wednesday, Sunday) set indexes 0, 2 and 6. A
        // negative value, or one above 7, makes set() throw IndexOutOfBoundsException.
        for (int i = 0; i < achievedDays.size(); i++) {
            int achievedDay = achievedDays.get(i);
            //后台的是从0 = 周日到6 = 周六 所以0需要置换到索引6上面
            if (achievedDay == 0) {
                weekDayIsComplete.set(6, true);
            } else {
                weekDayIsComplete.set(achievedDay - 1, true);
            }
        }
        WeekTargetAdapter adapter = new WeekTargetAdapter(this, weekDayIsComplete);
        weekTargetRv.setAdapter(adapter);

        // Integer division by 60 truncates, so 150 shows as 2 and anything under 60 shows as 0.
        int studyTimeToday = studyStatusModel.studyTimeToday / 60;
        String todayStudyDurationStr = String.valueOf(studyTimeToday);
        todayStudyDurationTv.setText(todayStudyDurationStr);

        String totalDaysForSharingStr = String.valueOf(studyStatusModel.totalDaysForSharing);
        accumulativeDaysTv.setText(totalDaysForSharingStr);
        // Tapping the card always opens the check-in award web page, whichever of the three states
        // it shows.
        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getService(WebNavigator.class)
                        .share(activity, UrlHelper.Links.Hybrid.CoreCourseUrls.getCheckinAwardUrl(), "");
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        // There are three card states: streak met with the award gained (treasure box, first line
        // depending on the weekly goal), streak met without the award, and streak not met. The
        // last two render identically.
        if (studyStatusModel.consecutiveShareAchieved) {
            if (studyStatusModel.awardGained) {
                //该周的周目标任务已完成
                if (studyStatusModel.goalAchievedThisWeek) {
                    titleTv.setText(CourseResources.StringRes2.cc_21_day_event_title_week_achieved);
                    firstLineTv.setText(CourseResources.StringRes2.cc_21_day_event_first_line_week_achieved);
                } else {
                    int targetDay = studyStatusModel.userGoal.studyDayPerWeek;
                    // Days still needed this week: a goal of 5 with 3 achieved days gives remain
                    // 2, which fills the first-line format argument.
                    int remain = targetDay - achievedDaysCount;
                    titleTv.setText(CourseResources.StringRes2.cc_21_day_event_title_done);
                    firstLineTv.setText(getString(CourseResources.StringRes2.cc_21_day_event_first_line_todo_days, remain));
                }
                secondLineTv.setText(CourseResources.StringRes2.cc_21_day_event_second_line_done);
                awardIv.setImageResource(CourseResources.DrawableRes2.ic_cc_treasure_box);
            } else {
                //连续达标已达成，但尚未获得奖励
                titleTv.setText(CourseResources.StringRes2.cc_21_day_event_title_doing);
                firstLineTv.setText(CourseResources.StringRes2.cc_21_day_event_first_line_doing);
                secondLineTv.setText(CourseResources.StringRes2.cc_21_day_event_second_line_doing);
                awardIv.setImageResource(CourseResources.DrawableRes2.ic_cc_award);
            }
        } else {
            //连续达标未达成
            titleTv.setText(CourseResources.StringRes2.cc_21_day_event_title_doing);
            firstLineTv.setText(CourseResources.StringRes2.cc_21_day_event_first_line_doing);
            secondLineTv.setText(CourseResources.StringRes2.cc_21_day_event_second_line_doing);
            awardIv.setImageResource(CourseResources.DrawableRes2.ic_cc_award);
        }
    }

    /**
     * Back does not call super, so the system never closes the screen directly; the presenter
     * decides. Before the presenter exists, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.onDialogOpen(activity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter once the activity is destroyed. The null check covers a destroy
        // that comes before loadData2 created it.
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Returns the activity itself as the UmsActionHost.
     */
    @Override
    public UmsActionHost getComponent() {
        return this;
    }

    /**
     * Contract callback that finishes the activity whether visible is true or false. True first
     * opens the check-in award web page, so that page is launched just before this screen closes.
     */
    @Override
    public void setDialogVisible(boolean visible) {
        if (visible) {
            ServiceLocator.getService(WebNavigator.class).share(activity, UrlHelper.Links.Hybrid.CoreCourseUrls.getCheckinAwardUrl(), "");
        }
        finish();
    }
}
