/*
 * Manages the learning goal, weekly study plan, daily reminder and weekly-report switch. loadData
 * fetches the goal once and fills in the target, plan and reminder, then stores the reminder time
 * and sets the alarm. It next resolves WeChat binding, caching the result in haveBindWeChat, and
 * this binding gates the report switch. Callbacks from WechatBindHelper (onBindSuccess,
 * onFollowStatusChecked, onWeeklyReportToggled) update the shared flags needOpenReport,
 * followAfterBind and weeklyReportEnabled, and each path rebuilds the switch listener.
 * Target-level changes arrive as "event.study.target" events; the listener for these is added in
 * loadData2 and removed in onDestroy.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.model.BehaviorModel;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.util.WeChatHelper;
import com.liulishuo.lingodarwin.ui.dialog.TimePickerDialog;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.LearningGoalApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CCRouter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;
import com.liulishuo.overlord.corecourse.migrate.StudyTargetEvent;
import com.liulishuo.overlord.corecourse.model.goal.Goal;
import com.liulishuo.overlord.corecourse.model.goal.Plan;
import com.liulishuo.overlord.corecourse.model.goal.Product;
import com.liulishuo.overlord.corecourse.receiver.CCRemindReceiver;
import com.liulishuo.overlord.corecourse.util.WechatBindHelper;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;

public class StudyPlanActivity extends BaseLMFragmentActivity implements PriorityCallbackTask.TaskCallback, WechatBindHelper.BindActionListener {

    public int targetLevel;
    /**
     * Seconds since midnight, built as hour * 3600 + minute * 60; for example, 07:30 is 27000.
     */
    public int remindTime;
    public boolean remindEnabled;
    public int studyDayPerWeek;
    /**
     * Index into the goals list shown by the plan dialog. It is read when the user saves.
     */
    int selectedPlanIndex;
    private Switch weekReportSwitch, remindSwitch;
    /**
     * A Boolean, so null means the binding has not been checked yet; loadData queries WeChat only
     * in that case.
     */
    private Boolean haveBindWeChat;
    private boolean haveFollowOfficialAccount;
    /**
     * Set after a successful bind, so the next not-followed result shows the follow dialog once.
     */
    private boolean followAfterBind;
    /**
     * Records that the user tried to turn the report on while it was blocked.
     * onFollowStatusChecked consumes or clears it.
     */
    private boolean needOpenReport;
    /**
     * Server-side state of the weekly report. The switch is reset to this value whenever its
     * listener is rebuilt.
     */
    private boolean weeklyReportEnabled;
    private TextView remindTimeDescView, remindTimeView, targetText, planText;
    private ViewGroup remindTimeLayout, planLayout;
    /**
     * Passed, together with the target level, to ModifyStudyTargetActivity.
     */
    private int currentLevel;
    private LearningGoalApi courseApi = DWApi.createService(LearningGoalApi.class);
    /**
     * Kept in a field so the same instance can be removed from the event pool in onDestroy.
     */
    private PriorityCallbackTask eventCallback;
    private WechatBindHelper wechatHelper;


    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_cc_study_plan;
    }

    @Override
    protected void loadData2(Bundle bundle) {
        super.loadData2(bundle);

        eventCallback = new PriorityCallbackTask(this);
        // Paired with removeListener in onDestroy; callback handles this event id.
        EventBus.getEventPool().addListener("event.study.target", eventCallback);

        wechatHelper = new WechatBindHelper();
        // This activity receives bind, follow and report callbacks until onDestroy clears the
        // listener.
        wechatHelper.setListener(this);

        initUmsContext("cc", "cc_goal_and_plan");
    }

    @Override
    protected void initView() {
        initHeadView(CourseResources.IdRes2.study_plan_header_view);

        weekReportSwitch = (Switch) contentView.findViewById(CourseResources.IdRes2.week_report_switch);
        remindTimeLayout = (ViewGroup) findViewById(CourseResources.IdRes2.rl_remind_time);
        remindSwitch = (Switch) findViewById(CourseResources.IdRes2.config_study_remind_switch);
        remindTimeDescView = (TextView) findViewById(CourseResources.IdRes2.reminder_time_desc_view);
        remindTimeView = (TextView) findViewById(CourseResources.IdRes2.reminder_time_view);
        targetText = (TextView) findViewById(CourseResources.IdRes2.current_target_text);
        planLayout = (ViewGroup) findViewById(CourseResources.IdRes2.rl_study_plan_layout);
        planText = (TextView) findViewById(CourseResources.IdRes2.study_plan_text);

        findViewById(CourseResources.IdRes2.klass_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_support_group");
                CCRouter.openBehaviorPage(activity, new BehaviorModel(1));
                BehaviorTracker.getInstance().trackClick(view);
            }
        });

        //加载数据
        loadData();
    }

    @Override
    protected void onLifecycleResume() {
        super.onLifecycleResume();
        CoreCourseLogger.logInfo(this, "[safeOnResume] mHaveBindWeChat:%s", haveBindWeChat);
        // The check is null-safe on the boxed flag. Once bound, every resume rechecks the follow
        // status, which picks up a follow made while the user was away in WeChat.
        if (haveBindWeChat != null && haveBindWeChat) {
            //检测是否绑定过公众号
            wechatHelper.checkFollowOfficialAccount(this);
        }
    }

    private void loadData() {
        addDisposable(courseApi.getMineGoal()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<MineGoalResponse>(activity) {
                    @Override
                    public void onSuccess(MineGoalResponse mineGoalResponse) {
                        super.onSuccess(mineGoalResponse);

                        CoreCourseLogger.logInfo(StudyPlanActivity.class, "[loadData] minGoalResponse:%s", mineGoalResponse);

                        // Without a learning goal, the target and plan rows keep their layout text
                        // and studyDayPerWeek keeps its previous value.
                        if (mineGoalResponse.userLearningGoal != null) {
                            showTargetLevel(mineGoalResponse.userLearningGoal.targetLevel);
                            showStudyPlan(mineGoalResponse.userLearningGoal.studyTime, mineGoalResponse.userLearningGoal.studyDayPerWeek);
                        }

                        // updateRemindView sets remindTime and remindEnabled, and the two lines
                        // after it read those fields, so this call must come first.
                        updateRemindView(mineGoalResponse.learningReminder, mineGoalResponse.reminderTime);

                        KeyValueStorage.instance.putInt("key.cc.reminder.time", remindTime);
                        CCRemindReceiver.setRemindAlarm(StudyPlanActivity.this, remindEnabled);

                        currentLevel = mineGoalResponse.currentLevel;
                        if (mineGoalResponse.userLearningGoal != null) {
                            studyDayPerWeek = mineGoalResponse.userLearningGoal.studyDayPerWeek;
                        }

                        weeklyReportEnabled = mineGoalResponse.weeklyReport;
                        doUmsAction("study_report_set", new Pair<>("is_reported", weeklyReportEnabled ? "true" : "false"));

                        // Only the first load queries the binding; later results reuse the cached
                        // value.
                        if (haveBindWeChat == null) {
                            // The RxJava 2 binding check is bridged to an RxJava 1 observable so
                            // it can use ModalSubscriber and addSubscription.
                            addSubscription(hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(wechatHelper.checkWechatBound().toFlowable()).observeOn(Schedulers2.mainThread()).subscribe(new ModalSubscriber<Boolean>(activity) {
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    super.onNext(aBoolean);
                                    // This logs the cached value before the assignment below, so
                                    // the first entry shows null.
                                    CoreCourseLogger.logInfo(StudyPlanActivity.class, "[loadData] mHaveBindWeChat:%s", haveBindWeChat);
                                    haveBindWeChat = aBoolean;
                                    updateWeChatBinding(haveBindWeChat);
                                }
                            }));
                        } else {
                            updateWeChatBinding(haveBindWeChat);
                        }
                    }
                }));
    }

    /**
     * When not bound, the switch is forced off and any attempt to turn it on opens the bind dialog
     * instead. When bound, the follow status is checked and the result arrives in
     * onFollowStatusChecked.
     */
    public void updateWeChatBinding(Boolean bindWeChat) {
        if (!bindWeChat) {
            // The listener is detached before setChecked, so the programmatic change does not run
            // a handler. The same pattern appears at every place the switch is reset.
            weekReportSwitch.setOnCheckedChangeListener(null);
            weekReportSwitch.setChecked(false);
            weekReportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    CoreCourseLogger.logInfo(StudyPlanActivity.class, "[loadData-onCheckedChanged] isChecked:%s", isChecked);
                    if (isChecked) {
                        // Remembered so that, after binding and following, onFollowStatusChecked
                        // can open the report directly.
                        needOpenReport = true;
                        wechatHelper.showBindWechatDialog(StudyPlanActivity.this);
                        // This reset re-enters the listener with isChecked false, which the check
                        // above ignores.
                        weekReportSwitch.setChecked(false);
                    }
                }
            });
        } else {
            wechatHelper.checkFollowOfficialAccount(this);
        }
    }

    @Override
    public void onBindSuccess() {
        //绑定成功后检测是否关注公众号
        CoreCourseLogger.logWarn(StudyPlanActivity.this, "[bindWeChatFinish]");
        // The not-bound handler is removed, so switch taps run no handler until the follow check
        // installs a new one.
        weekReportSwitch.setOnCheckedChangeListener(null);
        haveBindWeChat = true;
        // This makes the coming follow result, if not followed, prompt the user to follow.
        followAfterBind = true;
        wechatHelper.checkFollowOfficialAccount(activity);
    }

    @Override
    public void onFollowStatusChecked(boolean followed) {
        CoreCourseLogger.logInfo(this, "[onFollowWeChatOfficialAccount] haveFollowOfficialAccount:%s, mWeekReportEnable:%s, mNeedOpenReport:%s, mFollowAfterBind:%s",
                followed, weeklyReportEnabled, needOpenReport, followAfterBind);
        this.haveFollowOfficialAccount = followed;
        if (haveFollowOfficialAccount) {
            if (weeklyReportEnabled) {
                //已经设置周,更新UI
                updateWeeklyReportView();
            } else {
                if (needOpenReport) {
                    //用户在开通状态管理页面点击开通周报，且已经关注公众号，则直接打开周报生成
                    needOpenReport = false;
                    wechatHelper.openWechatWeeklyReport(StudyPlanActivity.this, true);
                } else {
                    updateWeeklyReportView();
                }
            }
        } else {
            //绑定流程完成后检测未关注提示关注公众号
            if (followAfterBind) {
                // Cleared so that the follow dialog appears only for the first check after
                // binding.
                followAfterBind = false;
                handleFollowState();
                wechatHelper.showFollowOfficialAccountDialog(StudyPlanActivity.this);
            } else {
                needOpenReport = false;
                handleFollowState();
            }
        }
    }

    /**
     * Blocks the switch while the account is not followed; when followed, it shows the server
     * state instead.
     */
    private void handleFollowState() {
        CoreCourseLogger.logInfo(this, "[handleIfFollowOfficialAccount] mHaveBindWeChat:%s, follow:%s", haveBindWeChat, haveFollowOfficialAccount);
        if (haveFollowOfficialAccount) {
            updateWeeklyReportView();
        } else {
            //微信绑定到开放平台，但未关注公众号，需要拦截用户打开周报
            weekReportSwitch.setOnCheckedChangeListener(null);
            weekReportSwitch.setChecked(false);
            weekReportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        doUmsAction("click_report");
                        needOpenReport = true;
                        // Tapping the blocked switch shows the follow reminder and records the
                        // request, then resets the switch to off.
                        wechatHelper.showWechatReminder(StudyPlanActivity.this, CourseResources.StringRes2.cc_bind_wx_official_account_title);
                        weekReportSwitch.setChecked(false);
                    }
                }
            });
            // Marks the analytics context as not reported while the switch is blocked.
            putCommonParams(new Pair<String, String>("is_reported", String.valueOf(false)));
        }
    }

    @Override
    public void onFollowClicked() {
        WeChatHelper.launchWeChat(this, WeChatHelper.getAppId());
    }

    /**
     * Reflects weeklyReportEnabled on the switch. The handler acts only when the new state differs
     * from that field, so a tap that returns to the stored value does nothing. The field itself
     * changes through onWeeklyReportToggled.
     */
    private void updateWeeklyReportView() {
        CoreCourseLogger.logInfo(this, "[updateWeeklyReportView] mWeekReportEnable:%s", weeklyReportEnabled);
        weekReportSwitch.setOnCheckedChangeListener(null);
        weekReportSwitch.setChecked(weeklyReportEnabled);
        weekReportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CoreCourseLogger.logInfo(StudyPlanActivity.class, "[updateWeeklyReportView-onCheckedChanged] isChecked:%s, mWeekReportEnable:%s", isChecked, weeklyReportEnabled);
                if (isChecked != weeklyReportEnabled) {
                    doUmsAction("click_report", new Pair<>("is_open", Boolean.toString(isChecked)));
                    CoreCourseLogger.logInfo(StudyPlanActivity.class, "[updateWeeklyReportView] mHaveFollowOfficialAccount:%s, mWeekReportEnable:%s", haveFollowOfficialAccount, weeklyReportEnabled);
                    // Turning the report on needs a followed account; otherwise the follow
                    // reminder is shown and needOpenReport is set for later.
                    if (!weeklyReportEnabled) {
                        //当前关闭周报，处于开启计划
                        if (haveFollowOfficialAccount) {
                            wechatHelper.openWechatWeeklyReport(StudyPlanActivity.this, true);
                        } else {
                            needOpenReport = true;
                            wechatHelper.showWechatReminder(StudyPlanActivity.this, CourseResources.StringRes2.cc_bind_wx_official_account_title);
                        }
                    } else {
                        //当前开启周报，处于关闭计划
                        wechatHelper.openWechatWeeklyReport(StudyPlanActivity.this, false);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super, so no target event reaches a destroyed screen, and
        // the helper drops its reference to this activity.
        EventBus.getEventPool().removeListener("event.study.target", eventCallback);
        if (wechatHelper != null) {
            wechatHelper.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean callback(Task task) {
        // Only the study-target event updates the view. Returning false is the result for every
        // task.
        if ("event.study.target".equals(task.getId())) {
            showTargetLevel(((StudyTargetEvent) task).getTargetLevel());
        }
        return false;
    }

    private void showReminderTimePicker(int h, int m) {
        // The picker opens only while reminders are switched on; h and m prefill it with the
        // current time.
        if (remindSwitch.isChecked()) {
            TimePickerDialog pickerDialog = TimePickerDialog.createBottomSlide(activity, h, m);
            pickerDialog.setSelectListener(new TimePickerDialog.SelectListener() {
                @Override
                public void onSelected(Dialog dialog, int hour, int minute) {
                    // Converted to seconds since midnight; for example, 21:15 gives 21 * 3600 + 15
                    // * 60 = 76500.
                    updateRemindSetting(true, hour * 3600 + minute * 60);
                }
            });
            pickerDialog.show();
        }
    }

    /**
     * Sends the reminder setting to the server. The view, stored time and alarm change only after
     * it succeeds.
     */
    private void updateRemindSetting(final boolean enable, final int remindTime) {
        addDisposable(courseApi.setLearningReminder(enable, remindTime, CCCourseManager.instance.getCourseId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<Product>(activity) {
                    @Override
                    public void onSuccess(Product product) {
                        super.onSuccess(product);

                        // This runs before the storage write, because that write reads
                        // this.remindTime, which updateRemindView has just set.
                        updateRemindView(enable, remindTime);

                        KeyValueStorage.instance.putInt("key.cc.reminder.time", StudyPlanActivity.this.remindTime);
                        CCRemindReceiver.setRemindAlarm(StudyPlanActivity.this, enable);
                    }
                }));
    }

    private void updateRemindTimeEnabled(boolean enabled) {
        int color;
        if (enabled) {
            color = ContextCompat.getColor(activity, CourseResources.ColorRes.fc_dft);
        } else {
            color = ContextCompat.getColor(activity, CourseResources.ColorRes.fs_summary_tip);
        }

        remindTimeView.setTextColor(color);
        remindTimeDescView.setTextColor(color);
        remindTimeLayout.setEnabled(enabled);
    }

    private void showStudyPlanDialog(final List<Goal> goals) {
        // Each label turns studyTime from minutes into hours; for example, 180 minutes and 5 days
        // gives the label values 3 and 5.
        String items[] = new String[goals.size()];
        // Stays -1 when no plan matches the current days per week, which leaves the dialog with
        // nothing preselected. If several plans match, the last one wins.
        int index = -1;
        for (int i = 0; i < goals.size(); i++) {
            items[i] = getString(CourseResources.StringRes2.cc_plan_study_per_week, goals.get(i).studyTime / 60, goals.get(i).studyDayPerWeek);
            if (goals.get(i).studyDayPerWeek == studyDayPerWeek) {
                index = i;
            }
        }

        selectedPlanIndex = Math.max(index, 0);
        new AlertDialog.Builder(activity).setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // selectedPlanIndex starts at the preselected plan, or 0 when none matches, so
                // saving without picking uses that plan.
                selectedPlanIndex = which;
            }
        })
                .setNegativeButton(CourseResources.StringRes2.cc_plan_cancel, null)
                .setPositiveButton(CourseResources.StringRes2.cc_plan_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are passed, but updateStudyPlan sends only the days to the
                        // server.
                        updateStudyPlan(goals.get(selectedPlanIndex).studyTime, goals.get(selectedPlanIndex).studyDayPerWeek);
                    }
                })
                .setCustomTitle(LayoutInflater.from(activity).inflate(CourseResources.LayoutRes2.cc_view_choose_study_plan_header, null, false))
                .show();
    }

    /**
     * Stores the level and shows its title. The click listener is rebound on each call, so it
     * always carries the latest level.
     */
    private void showTargetLevel(final int level) {
        targetLevel = level;

        String[] levelNames = activity.getResources().getStringArray(CourseResources.ArrayRes.pt_result_level_title);
        // Levels start at 1; for example, level 3 reads levelNames[2], and out-of-range levels
        // leave the text unchanged.
        if (level > 0 && level <= levelNames.length) {
            targetText.setText(levelNames[level - 1].replace("\n", " "));
        }

        findViewById(CourseResources.IdRes2.rl_target_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_view_goal");
                ModifyStudyTargetActivity.start(activity, currentLevel, level);
                BehaviorTracker.getInstance().trackClick(view);
            }
        });
    }

    /**
     * The time is in minutes and shown in hours; for example, 120 and 4 give 2 hours over 4 days.
     */
    private void showStudyPlan(final int time, final int days) {
        planText.setText(getString(CourseResources.StringRes2.cc_plan_study_per_week, time / 60, days));
        planLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_view_plan");

                // Plans are fetched on every click, using the current targetLevel.
                Disposable disposable = courseApi.getLearningPlans(targetLevel, CCCourseManager.instance.getCourseId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ProgressObserver<Plan>(activity) {
                            @Override
                            public void onSuccess(Plan plan) {
                                super.onSuccess(plan);

                                // Without goals, no dialog is shown.
                                if (plan.goals != null) {
                                    showStudyPlanDialog(plan.goals);
                                }
                            }
                        });

                addDisposable(disposable);
                BehaviorTracker.getInstance().trackClick(v);
            }
        });
    }

    /**
     * Records the server reminder state and rebinds the controls. The switch handler compares
     * against the enabled value captured here, and a successful update calls this method again
     * with the new value.
     */
    private void updateRemindView(final boolean enabled, final int time) {
        this.remindEnabled = enabled;
        this.remindTime = time;

        remindSwitch.setChecked(enabled);
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (enabled != isChecked) {
                    doUmsAction("click_remind", new Pair<>("is_reminded", String.valueOf(remindSwitch.isChecked())));
                    // The time is kept as it is; only the on/off state changes.
                    updateRemindSetting(remindSwitch.isChecked(), remindTime);
                }
            }
        });

        // Splits seconds into clock parts; for example, 27000 gives 7 and (27000 % 3600) / 60 =
        // 30, shown as "07:30".
        final int hour = time / 3600;
        final int minute = (time % 3600) / 60;

        remindTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReminderTimePicker(hour, minute);
                BehaviorTracker.getInstance().trackClick(view);
            }
        });

        remindTimeDescView.setText(String.format("%02d:%02d", hour, minute));

        // Row colour and clickability follow the switch; when off, the summary colour is used and
        // the layout is disabled.
        updateRemindTimeEnabled(remindSwitch.isChecked());
    }

    /**
     * Only the days per week go to the server; on success, the label is redrawn from both values.
     */
    private void updateStudyPlan(final int time, final int days) {
        addDisposable(courseApi.updateStudyDaysPerWeek(days, CCCourseManager.instance.getCourseId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<Product>(activity) {
                    @Override
                    public void onSuccess(Product product) {
                        super.onSuccess(product);
                        showToastRes(CourseResources.StringRes2.cc_reminder_set_target_level_success);
                        showStudyPlan(time, days);
                    }
                }));
    }

    @Override
    public void onWeeklyReportToggled(boolean enabled) {
        this.weeklyReportEnabled = enabled;
        updateWeeklyReportView();
    }
}
