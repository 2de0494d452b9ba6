/*
 * Declares one callback that receives an updated StudyStatus together with the goal's
 * ContinuousCheckin.
 */
package com.liulishuo.lingodarwin.checkin.callback;

import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin;
import com.liulishuo.lingodarwin.checkin.api.StudyStatus;

public interface CheckinStatusCallbacks {
    interface StatusCallback {
        void onStatusUpdated(StudyStatus status, ContinuousCheckin goalCheckin);
    }
}
