/*
 * Groups two listener interfaces for the check-in screen. One receives the loaded data, history
 * changes, and the start and outcome of a check-in. The other receives refresh requests and
 * progress updates.
 */
package com.liulishuo.lingodarwin.checkin.callback;

import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin;
import com.liulishuo.lingodarwin.checkin.api.StudyStatus;
import com.liulishuo.lingodarwin.checkin.model.AwardRule;
import com.liulishuo.lingodarwin.checkin.model.CheckInRecordModel;
import com.liulishuo.lingodarwin.checkin.model.DailyRank;
import com.liulishuo.lingodarwin.checkin.model.GroupingInfo;

import java.util.List;

public interface CheckinCallbacks {
    interface CheckinDataListener {
        /**
         * Carries the whole loaded state in one call: today's and yesterday's rank, the records,
         * whether the user has checked in, the needed and actual finish days, coins, study status,
         * grouping, goal check-in and award rule.
         */
        void onDataLoaded(DailyRank todayRankInfo, DailyRank yesterdayRankInfo,
                          List<CheckInRecordModel> recordModels, boolean isChecked, int needFinishDays,
                          int actualFinishDays, int coinInTag, StudyStatus status, GroupingInfo groupingInfo,
                          ContinuousCheckin goalCheckin, AwardRule awardRule);

        void onCheckinStarted();

        void onHistoryLoaded(List<CheckInRecordModel> records);

        void onHistoryUpdated(List<CheckInRecordModel> records);

        void onCheckinSucceeded();

        void onCheckinFailed();
    }

    interface CheckinActionListener {
        void onRefresh();

        /**
         * Takes the target first, then the progress.
         */
        void onProgressChanged(int target, int progress);
    }

}
