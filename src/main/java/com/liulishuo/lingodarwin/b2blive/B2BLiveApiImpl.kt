package com.liulishuo.lingodarwin.b2blive

import android.content.Context
import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.ClassScheduleRepository
import com.liulishuo.lingodarwin.b2blive.schedule.ui.CoronaScheduleActivity
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveCourse
import io.reactivex.Single

class B2BLiveApiImpl : B2BLiveApi {
    override fun getLatestSession(): Single<B2BLiveCourse> = fetchCourse()

    override fun getLiveCourseSingle(): Single<B2BLiveCourse> = fetchCourse()

    /** This version of the plugin has no reminders of live sessions to turn on or off. */
    override fun setEnabled(context: Context, enabled: Boolean) {
    }

    /** This version of the plugin has no subscription to live sessions to turn on or off. */
    override fun updateSubscription(context: Context, enabled: Boolean) {
    }

    /**
     * Only forwards to the activity. Whether the classroom is entered automatically is decided
     * there.
     */
    fun openSchedule(context: Context, autoEnterClassroom: Boolean) {
        CoronaScheduleActivity.start(context, autoEnterClassroom)
    }

    fun fetchCourse(): Single<B2BLiveCourse> {
        // A new repository is built on every fetch, so no state carries over between calls.
        return ClassScheduleRepository().fetchClassInfo()
    }
}
