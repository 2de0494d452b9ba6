/*
 * Hosts the screen shown when a study goal is reached, swapping fragments in one root container as
 * the flow moves on. onCreate reads the study status, an optional continuous checkin and two flags
 * from the intent, then builds a StudyStatusPresenter with this activity as its callback and
 * attaches it. The callback onStatusUpdated shows the second page, and showFriendCircleCheckin and
 * showWeeklyTargetReach replace it with later pages. On finish the two flags are sent back as an
 * OK result to the fragment that started the activity.
 */
package com.liulishuo.lingodarwin.checkin.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.checkin.CheckinLogger
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.callback.CheckinStatusCallbacks
import com.liulishuo.lingodarwin.checkin.fragment.CheckinSuccessFragment
import com.liulishuo.lingodarwin.checkin.fragment.ReachTargetSecondPageFragment
import com.liulishuo.lingodarwin.checkin.fragment.WeeklyCheckFragment
import com.liulishuo.lingodarwin.checkin.presenter.StudyStatusPresenter
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.plugin.ServiceLocator

class ReachTargetActivity : BaseActivity(), CheckinStatusCallbacks.StatusCallback {

    private lateinit var presenter: StudyStatusPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("darwin", "goal_completed")

        // Before any layout is set, the road map service found through ServiceLocator is told to
        // dismiss.
        ServiceLocator.getService(RoadMapApi::class.java).dismiss()

        setContentView(R.layout.activity_reach_target)
        StatusBarUtil.setActivityStatusBarTransparent(this)

        // The status extra is required: if it is missing, the cast of null to StudyStatus throws.
        val status = intent.getSerializableExtra(
                STUDY_STATUS_MODEL) as StudyStatus
        // The safe cast turns a missing or different Parcelable into null, so the presenter then
        // gets no checkin.
        val continuousCheckin = intent.getParcelableExtra<Parcelable>(CONTINUOUS_CHECKIN) as? ContinuousCheckin
        val withStudyTimeAppend = intent.getBooleanExtra(WITH_STUDY_TIME_APPEND, false)
        val withStudyDialogAppend = intent.getBooleanExtra(WITH_STUDY_DIALOG_APPEND, false)
        presenter = StudyStatusPresenter(status, continuousCheckin, withStudyTimeAppend, withStudyDialogAppend, this)
        presenter.attach()
    }

    /**
     * Called through StatusCallback. The status and checkin passed in, not those from the intent,
     * go into the second page's arguments. All replaces here use commitAllowingStateLoss, so a
     * transaction after state is saved does not throw, but it may be lost if the activity is
     * restored.
     */
    override fun onStatusUpdated(studyStatus: StudyStatus, checkin: ContinuousCheckin?) {
        supportFragmentManager.beginTransaction().replace(R.id.root_layout, ReachTargetSecondPageFragment().apply {
            arguments = Bundle().apply {
                putSerializable(STUDY_STATUS_MODEL, studyStatus)
                putParcelable(CONTINUOUS_CHECKIN, checkin)
            }
        }, REACH_TARGET_SECOND_PAGE_FRAGMENT_TAG).commitAllowingStateLoss()
    }

    /**
     * Overridden so every way of closing the screen returns RESULT_OK carrying the two flags as
     * read from the launch intent, false when absent.
     */
    override fun finish() {
        val withStudyDialogAppend = intent.getBooleanExtra(WITH_STUDY_DIALOG_APPEND, false)
        val withStudyTimeAppend = intent.getBooleanExtra(WITH_STUDY_TIME_APPEND, false)
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(WITH_STUDY_DIALOG_APPEND, withStudyDialogAppend)
            putExtra(WITH_STUDY_TIME_APPEND, withStudyTimeAppend)
        })
        CheckinLogger.logDebug("ReachTargetActivity", "withStudyDialogAppend:$withStudyDialogAppend,withStudyTimeAppend:$withStudyTimeAppend")
        super.finish()
    }

    fun showFriendCircleCheckin(checkin: ContinuousCheckin, withDialog: Boolean) {
        supportFragmentManager.beginTransaction().replace(R.id.root_layout, CheckinSuccessFragment.newInstance(checkin, withDialog), FRIEND_CIRCLE_CHECKIN_FRAGMENT_TAG).commitAllowingStateLoss()
    }

    /**
     * The slide animations apply only to this transition. The weekly page reads
     * presenter.studyStatus when this is called, so the call must come after onCreate has set the
     * lateinit presenter.
     */
    fun showWeeklyTargetReach() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit)
                .replace(R.id.root_layout, WeeklyCheckFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(STUDY_STATUS_MODEL, presenter.studyStatus)
                    }
                }, WEEKLY_TARGET_REACH_FRAGMENT_TAG).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // disable pressing back
    }

    override fun unifiedTransition(): Boolean {
        return false
    }

    companion object {

        private const val STUDY_STATUS_MODEL = "study_status_model"

        private const val CONTINUOUS_CHECKIN = "continuous_checkin"

        private const val WITH_STUDY_TIME_APPEND = "with_study_time_append"

        private const val WITH_STUDY_DIALOG_APPEND = "with_study_dialog_append"

        private const val REACH_TARGET_SECOND_PAGE_FRAGMENT_TAG = "reach_target_second_page_fragment_tag"

        private const val FRIEND_CIRCLE_CHECKIN_FRAGMENT_TAG = "friend_circle_checkin_fragment_tag"

        private const val WEEKLY_TARGET_REACH_FRAGMENT_TAG = "weekly_target_reach_fragment_tag"

        /**
         * Launched for a result through the fragment, so the result goes back to that fragment
         * with requestCode. Only the status and checkin are put here, so the two append flags read
         * later default to false. The cast picks the Parcelable overload of putExtra, matching
         * getParcelableExtra in onCreate.
         */
        fun start(fragment: Fragment, studyStatus: StudyStatus, continuousCheckin: ContinuousCheckin?, requestCode: Int) {
            val intent = Intent(fragment.context, ReachTargetActivity::class.java)
            intent.putExtra(STUDY_STATUS_MODEL, studyStatus)
            intent.putExtra(CONTINUOUS_CHECKIN, continuousCheckin as Parcelable?)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
