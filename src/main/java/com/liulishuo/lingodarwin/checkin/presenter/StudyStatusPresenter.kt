/*
 * Holds a study status and optional continuous check-in data. attach passes both to the status
 * callback in a single onStatusUpdated call, and continuousCheckin may be null there.
 */
package com.liulishuo.lingodarwin.checkin.presenter

import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.callback.CheckinStatusCallbacks

class StudyStatusPresenter(val studyStatus: StudyStatus,
        private val continuousCheckin: ContinuousCheckin?,
        private val hasOld: Boolean,
        private val isFirst: Boolean,
        private val view: CheckinStatusCallbacks.StatusCallback) {

    fun attach() {
        view.onStatusUpdated(studyStatus, continuousCheckin)
    }
}
