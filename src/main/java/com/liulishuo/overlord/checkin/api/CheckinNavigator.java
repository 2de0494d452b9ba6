/*
 * Navigation entry points for the check-in screens, each starting from a Context.
 */
package com.liulishuo.overlord.checkin.api;

import android.content.Context;

public interface CheckinNavigator {
    void openCheckin(Context context);

    void openHistory(Context context);

    void showCheckinReward(Context context, int dayNum, int longestDayNum);
}
