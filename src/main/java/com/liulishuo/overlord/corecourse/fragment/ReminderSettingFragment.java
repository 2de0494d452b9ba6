/*
 * Lets the learner turn a daily study reminder on or off and pick its time of day, then submits
 * the choice. The time is held as seconds since midnight in remindTime. The switch drives
 * isReminded, which enables the time row and recolours its text. The bottom button either sends
 * isReminded and remindTime to LearningGoalApi or moves the host CCVideoStudyGuideActivity on
 * without a request. On success, the host advances, the time is stored locally and the local alarm
 * is set. On failure, the host's refreshLayout is turned into a retry button.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.dialog.TimePickerDialog;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.CCVideoStudyGuideActivity;
import com.liulishuo.overlord.corecourse.api.LearningGoalApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.model.goal.Product;
import com.liulishuo.overlord.corecourse.receiver.CCRemindReceiver;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;

@SuppressWarnings({"NullableProblems", "ConstantConditions"})
public class ReminderSettingFragment extends HandlerFragment {
    private CCVideoStudyGuideActivity studyGuideActivity;
    private LinearLayout remindContainer;
    private boolean isReminded;
    private SwitchCompat reminderSwitch;
    private TextView reminderTimeTv;
    private TextView bottomTv;
    private boolean defaultTimeSet;

    private int remindTime;

    // isReminded always starts as true, so the switch opens checked. remindTime is seconds since
    // midnight, where 0 combined with defaultTimeSet false means no time was chosen yet.
    public static ReminderSettingFragment newInstance(CCVideoStudyGuideActivity activity, boolean defaultTimeSet, int remindTime) {
        ReminderSettingFragment fragment = new ReminderSettingFragment();
        fragment.studyGuideActivity = activity;
        fragment.isReminded = true;
        fragment.defaultTimeSet = defaultTimeSet;
        fragment.remindTime = remindTime;
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View mView =
                inflater.inflate(CourseResources.layout.fragment_video_set_reminder,
                        container,
                        false);

        bindViews(mView);

        // The analytics context is set before any click can fire doUmsAction.
        initUmsContext("cc", "cc_plan_success");

        return ThanosSwitch.INSTANCE.isFragment(this) ?
                ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, mView) :
                mView;
    }

    private void bindViews(View mView) {
        bottomTv = mView.findViewById(CourseResources.id.bottom_tv);
        remindContainer = mView.findViewById(CourseResources.id.remind_container_view);
        reminderTimeTv = mView.findViewById(CourseResources.id.reminder_time_view);
        reminderSwitch = mView.findViewById(CourseResources.id.reminder_switch_view);

        // With the reminder off, nothing is sent to the server and the host step is told false.
        // With it on, showReminderSetStep(true) runs only after a successful submit.
        bottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_confirm");
                if (isReminded) {
                    submitReminder();
                } else {
                    studyGuideActivity.showReminderSetStep(false);
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        remindContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        // The switch state is set before its listener is attached, so this initial value does not
        // log click_remind.
        reminderSwitch.setChecked(isReminded);

        reminderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isReminded is read back from the switch after the click, so it always matches
                // what is shown.
                isReminded = reminderSwitch.isChecked();
                doUmsAction("click_remind", new Pair<>("is_reminded", Boolean.toString(isReminded)));
                updateReminderState();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        // This first call also runs formatTime, which applies the 20:00 default, so the picker
        // below never opens at 00:00 for an unset time.
        updateReminderState();
    }

    private void updateReminderState() {
        // With the reminder off, the time row ignores taps, so the picker can only be opened while
        // reminders are on.
        remindContainer.setClickable(isReminded);
        reminderTimeTv.setTextColor(isReminded ?
                getResources().getColor(CourseResources.color.lls_white) :
                getResources().getColor(CourseResources.color.lls_gray_3));

        updateTimeText();
    }

    private void showTimePicker() {

        // Seconds since midnight are split into hour and minute. For example, 27000 gives hour 7
        // and minute 30.
        int hourOfDay = remindTime / 3600;
        int minute = (remindTime % 3600) / 60;

        TimePickerDialog timePickerDialog =
                TimePickerDialog.createBottomSlide(activity, hourOfDay, minute);
        timePickerDialog.setSelectListener(new TimePickerDialog.SelectListener() {
            @Override
            public void onSelected(Dialog dialog, int hourOfDay, int minute) {
                // Picking 7:30 stores 7*3600 + 30*60 = 27000. Seconds are always zero, and the
                // value is kept only in memory until submitReminder succeeds.
                int selectTime = hourOfDay * 3600 + minute * 60;
                remindTime = selectTime;
                updateTimeText();
            }
        });
        timePickerDialog.show();
    }

    private void updateTimeText() {
        reminderTimeTv.setText(formatTime());
    }

    private String formatTime() {
        // Fall back to 20:00 when no reminder time has been set yet.
        if (!defaultTimeSet && remindTime == 0) {
            // formatTime changes state here as well as formatting. The default 72000 is written
            // into remindTime and then submitted like a chosen time. Because defaultTimeSet flips
            // to true, a later explicit pick of 00:00 (0) is kept rather than replaced.
            remindTime = 20 * 3600;
            defaultTimeSet = true;
        }

        int hourOfDay = remindTime / 3600;
        int minute = (remindTime % 3600) / 60;

        // 72000 formats as "20:00", and 27000 as "07:30".
        return String.format("%02d:%02d", hourOfDay, minute);
    }

    private void submitReminder() {
        // The request carries isReminded, remindTime and the current course id. Results are
        // delivered on the main thread because both callbacks touch views, and ProgressObserver is
        // given the host activity.
        Disposable disposable = DWApi.getService(LearningGoalApi.class)
                .setLearningReminder(isReminded, remindTime, CCCourseManager.instance.getCourseId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<Product>(studyGuideActivity) {
                    @Override
                    public void onSuccess(Product product) {
                        super.onSuccess(product);
                        studyGuideActivity.showReminderSetStep(true);
                        // The time is stored locally only after the server accepted it, and then
                        // the alarm is set or cleared according to isReminded.
                        KeyValueStorage.INSTANCE.putInt("key.cc.reminder.time", remindTime);
                        CCRemindReceiver.setRemindAlarm(studyGuideActivity,
                                isReminded);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, the host's refreshLayout becomes a retry button. Tapping it
                        // hides itself and calls submitReminder again with the current isReminded
                        // and remindTime.
                        studyGuideActivity.refreshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.INVISIBLE);
                                submitReminder();
                                BehaviorTracker.INSTANCE.reportClick(v);
                            }
                        });
                        studyGuideActivity.refreshLayout.setVisibility(View.VISIBLE);
                    }
                });
        // The subscription is registered with the fragment's disposable set, so that set owns it
        // and not this method.
        addDisposable(disposable);
    }
}
