/*
 * Shows one month of check-in records as a title, six week rows of seven cells starting on Monday,
 * and a divider. setData needs onFinishInflate to have run, since it uses the title, the divider
 * and the six rows looked up there. For each of the 42 cells, it either blanks the cell or sets
 * its day number, checked-in state, today flag and future flag. It then hides the fifth and sixth
 * rows when the month needs fewer weeks. Two static GMT+8 calendars are shared by all instances:
 * one is reset to the current time on every today getter and one holds the month being shown.
 */
package com.liulishuo.lingodarwin.checkin.widget;

import com.liulishuo.lingodarwin.checkin.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.checkin.model.CheckInRecordModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * 按月展示签到日历，每周一行，周一为一周的第一天
 */
public class MonthView extends LinearLayout {

    TextView titleView;

    private View divider;

    CheckInRecordModel checkInRecord;

    /**
     * Static, so every MonthView and each today getter share and overwrite this single instance.
     */
    private static Calendar todayCalendar = new GregorianCalendar();

    private static Calendar monthCalendar = new GregorianCalendar();

    /**
     * Filled in onFinishInflate in week order, so index 0 is the first week and index 5 the sixth.
     */
    private List<CalendarRowView> weekRows = new ArrayList<>(6);

    static {
        todayCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        monthCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public MonthView(Context context) {
        super(context);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getTodayYear() {
        // The calendar is reset to the current time on each call, so these getters always read the
        // present moment in GMT+8.
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        return todayCalendar.get(Calendar.YEAR);
    }

    public static int getTodayMonth() {
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        return todayCalendar.get(Calendar.MONTH);
    }

    public static int getTodayDay() {
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        return todayCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public void setData(CheckInRecordModel checkInRecord) {

        this.checkInRecord = checkInRecord;

        // The calendar is set to the first day of the record's month; the month is 0-based, which
        // is why the title adds 1.
        monthCalendar.set(checkInRecord.getYear(), checkInRecord.getMonth(), 1);
        monthCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday first and one minimal day, the week holding the 1st is week 1, so
        // WEEK_OF_MONTH gives the number of rows the month spans.
        monthCalendar.setMinimalDaysInFirstWeek(1);

        titleView.setText(String.valueOf(checkInRecord.getYear() + " " + "年" + (checkInRecord
                .getMonth() + 1) + " " + "月"));

        // This is the column of the 1st: a month starting on Wednesday gives offset 2.
        int firstDayOffset = dayOfWeekToColumn(monthCalendar.get(Calendar.DAY_OF_WEEK));
        int max = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int weekMax = monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);

        // 42 is six rows of seven cells; every cell's today and future flags are cleared before it
        // is set again.
        for (int i = 0; i < 42; i++) {

            CalendarRowView rowView = weekRows.get(i / 7);
            CalendarCellView cellView = (CalendarCellView) rowView.getChildAt(i % 7);

            cellView.setIsToday(false);
            cellView.setFuture(false);

            // With offset 2 and 31 days, cells 0-1 and 33-41 are blanked and lose their click
            // listener.
            if (i < firstDayOffset || i >= firstDayOffset + max) {
                cellView.setOnClickListener(null);
                cellView.setText("");
            } else {
                // The cell index maps to the day number: with offset 2, cell 2 is day 1 and cell
                // 32 is day 31.
                int day = i + 1 - firstDayOffset;
                // 这里是 for 42 次，内部又 foreach
                boolean checked = false;
                // The first record with a matching day decides the state; a day with no record
                // stays unchecked.
                Iterator<CheckInRecordModel.CheckInRecordDayModel> iterator = checkInRecord.getDays().iterator();
                while (iterator.hasNext()) {
                    CheckInRecordModel.CheckInRecordDayModel checkInRecordDayModel = iterator.next();
                    if (checkInRecordDayModel.getDay() == day) {
                        checked = checkInRecordDayModel.isCheckedIn();
                        break;
                    }
                }

                // Today is checked first, so a today cell is never flagged as future; any later
                // year, later month, or later day in the current month counts as future.
                if (monthCalendar.get(Calendar.YEAR) == getTodayYear() && monthCalendar.get(Calendar.MONTH) == getTodayMonth() && day == getTodayDay()) {
                    // is today
                    cellView.setIsToday(true);
                } else {
                    if (monthCalendar.get(Calendar.YEAR) > getTodayYear() || (monthCalendar.get(Calendar.YEAR) == getTodayYear() && monthCalendar.get(Calendar.MONTH) > getTodayMonth()) || (monthCalendar.get(Calendar.YEAR) == getTodayYear() && monthCalendar.get(Calendar.MONTH) == getTodayMonth() && day > getTodayDay())) {
                        cellView.setFuture(true);
                    }
                }
                // setCheckedIn also switches the cell's text color.
                cellView.setCheckedIn(checked);
                cellView.setText(String.valueOf(day));
            }
        }

        // A 28-day month starting on Monday spans 4 weeks, so rows 5 and 6 are hidden; other
        // counts show only as many rows as needed.
        if (weekMax < 5) {
            weekRows.get(4).setVisibility(View.GONE);
            weekRows.get(5).setVisibility(View.GONE);
        } else if (weekMax == 5) {
            weekRows.get(4).setVisibility(View.VISIBLE);
            weekRows.get(5).setVisibility(View.GONE);
        } else if (weekMax == 6) {
            weekRows.get(4).setVisibility(View.VISIBLE);
            weekRows.get(5).setVisibility(View.VISIBLE);
        }

        // The divider is shown only when the displayed month is January.
        if (monthCalendar.get(Calendar.MONTH) == 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        divider = findViewById(R.id.line);
        weekRows.add((CalendarRowView) findViewById(R.id.first_week));
        weekRows.add((CalendarRowView) findViewById(R.id.second_week));
        weekRows.add((CalendarRowView) findViewById(R.id.third_week));
        weekRows.add((CalendarRowView) findViewById(R.id.fourth_week));
        weekRows.add((CalendarRowView) findViewById(R.id.fifth_week));
        weekRows.add((CalendarRowView) findViewById(R.id.sixth_week));
    }

    /**
     * Turns Calendar's Sunday=1 through Saturday=7 into Monday-first columns, so Monday is column
     * 0 and Sunday is column 6; any other value also falls to column 6.
     */
    private int dayOfWeekToColumn(int dow) {
        switch (dow) {
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            case 7:
                return 5;
            case 1:
                return 6;
            default:
                return 6;
        }
    }


}
