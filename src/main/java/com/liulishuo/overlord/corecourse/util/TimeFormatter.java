/*
 * Turns a duration in seconds into display text: a one-decimal hour string, or a DurationText that
 * pairs a number with a unit type whose localized label is resolved later from a Context.
 */
package com.liulishuo.overlord.corecourse.util;

import android.content.Context;

import com.liulishuo.overlord.corecourse.CourseResources;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TimeFormatter {

    public static String formatHours(int durationSecond) {
        if (durationSecond <= 0) {
            return "";
        }
        // Example: 5400 seconds gives 1.5, printed as "1.5"; the decimal mark follows the default
        // locale.
        float duration = durationSecond / (60 * 60f);
        return String.format("%.1f", duration);
    }

    public static DurationText formatDuration(int durationSecond) {
        DurationText durationText = new DurationText();
        if (durationSecond < 3600) {
            durationText.unitType = 2;
            // Integer division drops leftover seconds: 125 seconds gives "2", and anything under
            // 60 gives "0".
            durationText.time = String.valueOf(durationSecond / 60);
        } else {
            durationText.unitType = 3;
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(1);
            // Rounds down, so 5399 seconds (about 1.4997 hours) shows "1.4" rather than "1.5".
            df.setRoundingMode(RoundingMode.FLOOR);
            durationText.time = df.format(durationSecond / 3600f);
        }
        return durationText;
    }

    public static class DurationText {
        private int unitType; // 1:秒 2:分钟 3:小时
        private String time;

        public String getTime() {
            return time;
        }

        public String getUnitText(Context context) {
            // Any unit type other than 1, 2 or 3, including the default 0, gives an empty label.
            switch (unitType) {
                case 1:
                    return context.getString(CourseResources.StringRes2.second_unit);
                case 2:
                    return context.getString(CourseResources.StringRes2.minute_unit);
                case 3:
                    return context.getString(CourseResources.StringRes2.hour_unit);
                default:
                    return "";
            }
        }
    }
}
