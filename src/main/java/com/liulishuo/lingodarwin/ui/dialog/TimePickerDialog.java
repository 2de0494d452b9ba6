/*
 * A dialog holding a TimePicker preset to a given hour and minute, with a save button that reports
 * the chosen time and a cancel button. The two factories pick the theme: createBottomSlide uses
 * the bottom-slide style and always a 12-hour picker, while create uses the full style and lets
 * the caller choose 24-hour mode. Both listeners are optional and are read only when a button is
 * tapped, so they may be set after creation.
 */
package com.liulishuo.lingodarwin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class TimePickerDialog extends BaseDialog {

    private SelectListener selectListener;
    private CancelListener cancelListener;

    /**
     * Private, so instances come only from the two factories, which fix the theme.
     */
    private TimePickerDialog(Context context, int themeResId, int hourOfDay, int minute,
        boolean is24HourView) {
        super(context, themeResId);
        initPicker(hourOfDay, minute, is24HourView);
    }

    public static TimePickerDialog createBottomSlide(Context context, int hourOfDay,
        int minute) {
        return new TimePickerDialog(context, LingoDarwinResources.StyleRes2.Engzo_Dialog_Full_Slide_Bottom, hourOfDay, minute,
            false);
    }

    public static TimePickerDialog create(Context context, int hourOfDay, int minute,
        boolean is24HourView) {
        return new TimePickerDialog(context, LingoDarwinResources.StyleRes2.Engzo_Dialog_Full, hourOfDay, minute, is24HourView);
    }

    private void initPicker(int hourOfDay, int minute, boolean is24HourView) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View reminderView = inflater.inflate(LingoDarwinResources.LayoutRes2.dialog_reminder, null);
        setContentView(reminderView);
        final TimePicker timePicker = findViewById(LingoDarwinResources.IdRes2.timePicker);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setIs24HourView(is24HourView);
        this.findViewById(LingoDarwinResources.IdRes2.time_save_btn)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen time is reported before dismissing, and the dialog closes on save
                    // even when no listener is set.
                    if (selectListener != null) {
                        selectListener
                            .onSelected(TimePickerDialog.this, timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute());
                    }
                    dismiss();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });

        this.findViewById(LingoDarwinResources.IdRes2.cancel)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    // cancel rather than dismiss, so any standard Dialog cancel listener also
                    // runs, after CancelListener.
                    cancel();
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            });
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface SelectListener {
        /**
         * hourOfDay comes from TimePicker, which gives 0 to 23 even when the picker shows 12-hour
         * time.
         */
        void onSelected(Dialog dialog, int hourOfDay, int minute);
    }

    public interface CancelListener {
        void onCancel();
    }
}
