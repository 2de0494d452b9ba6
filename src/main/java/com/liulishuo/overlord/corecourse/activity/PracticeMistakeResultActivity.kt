/*
 * Shows the result screen after a mistake-collection practice. During setup it uploads the lesson
 * events held in CCEventMgr through the presenter. When those events or the intent ids are
 * missing, it first restores the events from CCLessonStore on a background scheduler. The
 * presenter answers through the view callbacks: progress, an error that opens a retry/ignore
 * dialog, and success, which fills in the counts and populates the layout once. uploadSucceeded
 * survives recreation through the saved state and decides whether leaving returns RESULT_OK with
 * the passed count or simply finishes.
 */
package com.liulishuo.overlord.corecourse.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.api.MistakeCollectionPerformanceResponds
import com.liulishuo.overlord.corecourse.contract.PracticeMistakeResultContract
import com.liulishuo.overlord.corecourse.event.RefreshUnitEvent
import com.liulishuo.overlord.corecourse.eventcache.CCLessonStore
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.EventBus
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr
import com.liulishuo.overlord.corecourse.model.CCEvents
import com.liulishuo.overlord.corecourse.presenter.PracticeMistakeResultPresenter
import com.liulishuo.overlord.corecourse.vpmodel.PracticeMistakeResultActivityModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import java.util.LinkedList
import java.util.concurrent.Callable

class PracticeMistakeResultActivity : BaseLMFragmentActivity(), PracticeMistakeResultContract.PracticeMistakeResultView {

    /**
     * Filled from intent extras in loadData2; isEventsMissing treats an empty levelId, unitId or
     * variationId as missing data, while lessonId is not checked there.
     */
    lateinit var lessonId: String
    lateinit var levelId: String
    lateinit var unitId: String
    lateinit var variationId: String

    /**
     * mistakeCount and totalCoins come from the intent; passedCount, remainCount and
     * passedByBotCount come only from the upload response, and totalCount is derived as passed
     * plus remain.
     */
    private var mistakeCount: Int = 0
    private var totalCount: Int = 0
    private var passedCount: Int = 0
    private var remainCount: Int = 0
    private var passedByBotCount: Int = 0
    private var totalCoins: Int = 0

    private var progressDialog: ProgressDialog? = null

    /**
     * Set at the end of populateView; once true, a further upload success finishes with a result
     * instead of filling the views again.
     */
    private var viewPopulated = false
    /**
     * Restored from saved state, overwritten by respond.success and cleared by showUploadError; it
     * selects both the upload path in uploadEvents and the exit path in exitPractice.
     */
    private var uploadSucceeded = false

    lateinit var presenter: PracticeMistakeResultContract.PracticeMistakeResultPresenterContract

    private lateinit var uploadFailedGroup: Group
    private lateinit var uploadFailedTipLayout: View
    private lateinit var tvUploadFailedTip: TextView

    private lateinit var allPassedGroup: Group
    private lateinit var allPassedCountTv: TextView

    private lateinit var notAllPassedGroup: Group
    private lateinit var practiceCountTv: TextView
    private lateinit var passedCountTv: TextView

    private lateinit var aiPassedCountTv: TextView
    private lateinit var aiPassedLabelGroup: Group

    private lateinit var unPassedCountTv: TextView
    private lateinit var unPassedGroup: Group

    private lateinit var tvGainedCoins: TextView
    private lateinit var tvPracticeIntroduction: TextView
    private lateinit var tvContinue: TextView

    /**
     * Bundle key under which uploadSucceeded is saved and restored across recreation.
     */
    private val uploadResultKey: String = "upload_result"

    override fun getLayoutId(): Int {
        return R.layout.activity_practice_mistake_result
    }

    override fun loadData2(state: Bundle?) {
        super.loadData2(state)
        state?.let {
            uploadSucceeded = it.getBoolean(uploadResultKey, false)
        }
        mistakeCount = intent.getIntExtra("mistake_count", 0)
        totalCoins = intent.getIntExtra("total_coins", 0)
        levelId = intent.getStringExtra("level_id")
        unitId = intent.getStringExtra("unit_id")
        variationId = intent.getStringExtra("variation_id")
        lessonId = intent.getStringExtra("lesson_id")

        // passedCount and totalCount are still 0 here, because they are only filled after the
        // upload response arrives.
        this.initUmsContext("cc", "mistake_collection_result",
                "variation_id" to variationId, "passed_count" to passedCount.toString(), "total_count" to totalCount.toString())
        // uploadEvents calls the presenter, so it has to exist before setupView triggers the
        // upload.
        presenter = PracticeMistakeResultPresenter(this, PracticeMistakeResultActivityModel())
    }

    override fun initView() {
        super.initView()

        bindViews()
        tvContinue.setOnClickListener {
            exitPractice()
            doUmsAction("click_continue")
            BehaviorTracker.trackClick(it)
        }
        // Shows the intent's mistake count until showNotAllPassed overwrites this view with
        // totalCount from the response.
        practiceCountTv.text = getString(R.string.cc_practice_count, mistakeCount)
    }

    override fun setupView(instance: Bundle?) {
        super.setupView(instance)
        uploadEvents()
    }

    /**
     * Picks one of three paths. After a recorded success it only posts a refresh. With missing
     * events or ids it restores from the cache and then uploads. Otherwise it uploads the
     * in-memory events directly.
     */
    private fun uploadEvents() {
        if (uploadSucceeded) {
            EventBus.getEventPool().post(RefreshUnitEvent())
        } else {
            if (isEventsMissing()) {
                // The cache load runs on the computation scheduler, and the result is handled on
                // the default scheduler; a false result means nothing was cached and no upload is
                // attempted.
                addDisposable(restoreCCEvents()
                        .subscribeOn(SchedulerProvider.getComputationScheduler())
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribe({ success ->
                            if (!success) {
                                showDataDamaged()
                            } else {
                                // currentEvents was just assigned by restoreCCEvents on the
                                // success path, which is what this non-null assertion relies on.
                                presenter.uploadCCEvents(CCEventMgr.currentEvents!!)
                                EventBus.getEventPool().post(RefreshUnitEvent())
                            }
                        }, RestoreErrorLogger))
            } else {
                // Events are logged as JSON before upload so the uploaded payload can be seen in
                // the logs.
                CoreCourseLogger.logInfo(TAG, "uploadEvents events:%s", JsonHelper.toString(CCEventMgr.currentEvents))
                presenter.uploadCCEvents(CCEventMgr.currentEvents!!)
                EventBus.getEventPool().post(RefreshUnitEvent())
            }
        }
    }

    /**
     * Single.fromCallable defers the cache read until subscription, so it runs on whichever
     * scheduler subscribeOn supplies.
     */
    private fun restoreCCEvents(): Single<Boolean> {
        // Loads the cached lesson events back into CCEventMgr; false when nothing is cached
        val call = Callable<Boolean> {
            val lessonModel = CCLessonStore.loadLesson()
            if (!lessonModel.isEmpty()) {
                val data = lessonModel.data
                // A cached lesson without an events list gets an empty LinkedList, so later
                // readers of CCEventMgr.currentEvents see an empty list rather than null events.
                if (data?.events == null) {
                    data?.events = LinkedList()
                }

                CCEventMgr.currentEvents = data
                true
            } else {
                false
            }
        }

        return Single.fromCallable(call)
    }

    /**
     * Logs the failure, clears the shared event manager and tells the user with a long toast; no
     * upload follows on this path.
     */
    private fun showDataDamaged() {
        CoreCourseLogger.logInfo(TAG, "uploadEvents data is damaged")
        CCEventMgr.clear()

        ToastUtil.show(this, getString(R.string.data_is_damaged), Toast.LENGTH_LONG)
    }

    override fun showUploadFailedView() {
        uploadFailedGroup.visibility = View.VISIBLE
        // Tapping the tip re-runs the whole uploadEvents flow, and each call replaces the previous
        // listener.
        uploadFailedTipLayout.setOnClickListener {
            uploadEvents()
            BehaviorTracker.trackClick(it)
        }
    }

    override fun showUploadProgress() {
        // Any earlier dialog is dismissed first so that repeated calls do not stack dialogs, and
        // it is not cancelable, so the user waits for the result.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(getString(R.string.cc_upload_user_lesson_data))
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    override fun showUploadError(stringRes: Int) {
        progressDialog?.dismiss()
        // Resetting the flag makes a later exit call plain finish() unless the events count as
        // missing.
        uploadSucceeded = false
        tvUploadFailedTip.text = getString(stringRes)
        showUploadFailedDialog()
    }

    override fun onUploadCCEventsSuccess(respond: MistakeCollectionPerformanceResponds) {
        progressDialog?.dismiss()
        uploadFailedGroup.visibility = View.GONE

        CoreCourseLogger.logInfo(TAG, "dz[onUploadCCEventsSuccess and respond is %s]", respond.toString())
        // A success that arrives after the view was populated only closes the screen with the
        // result. The first success fills the counts, for example passedEvents 3 and remainEvents
        // 2 give totalCount 5 and the not-all-passed layout.
        if (viewPopulated) {
            finishWithResult()
        } else {
            uploadSucceeded = respond.success
            passedCount = respond.passedEvents
            remainCount = respond.remainEvents
            totalCount = passedCount + remainCount
            passedByBotCount = respond.passedByBotSupportEvents
            populateView()
        }
    }

    private fun isEventsMissing(): Boolean {
        val event: CCEvents? = CCEventMgr.currentEvents
        // True when the manager holds no events or any of the three required intent ids is empty.
        return event == null || levelId.isEmpty() || unitId.isEmpty() || variationId.isEmpty()
    }

    private fun populateView() {
        CoreCourseLogger.logInfo(TAG, "[populateView] totalQuestions:%s, passedQuestions:%s", totalCount, passedCount)
        // Equal counts select the all-passed layout, for example 4 of 4; a response with 0 passed
        // and 0 remaining also lands here.
        if (totalCount == passedCount) {
            showAllPassed()
        } else {
            showNotAllPassed()
        }
        updateAiPassedLabel()
        tvGainedCoins.text = getString(R.string.cc_gained_coins_tips, totalCoins)
        viewPopulated = true
    }

    private fun showAllPassed() {
        allPassedGroup.visibility = View.VISIBLE
        notAllPassedGroup.visibility = View.GONE

        allPassedCountTv.text = getString(R.string.cc_practice_count, totalCount)

        // The unpassed label is hidden because nothing remains to practise.
        unPassedGroup.visibility = View.GONE

        tvPracticeIntroduction.text = getString(R.string.cc_finish_all_mistakes_introduction)
    }

    private fun showNotAllPassed() {
        allPassedGroup.visibility = View.GONE
        notAllPassedGroup.visibility = View.VISIBLE

        practiceCountTv.text = getString(R.string.cc_practice_count, totalCount)
        passedCountTv.text = passedCount.toString()

        unPassedGroup.visibility = View.VISIBLE
        unPassedCountTv.text = remainCount.toString()
        tvPracticeIntroduction.text = getString(R.string.cc_finish_partial_mistakes_introduction)
    }

    private fun updateAiPassedLabel() {
        // The AI-assisted label appears only for a positive count; 0 hides the whole group.
        if (passedByBotCount > 0) {
            aiPassedLabelGroup.visibility = View.VISIBLE
            aiPassedCountTv.text = passedByBotCount.toString()
        } else {
            aiPassedLabelGroup.visibility = View.GONE
        }
    }

    private fun bindViews() {
        uploadFailedGroup = findViewById(R.id.group_of_upload_failed)
        uploadFailedTipLayout = findViewById(R.id.upload_failed_tip_layout)
        tvUploadFailedTip = findViewById(R.id.upload_failed_tip_tv)

        allPassedGroup = findViewById(R.id.group_of_all_passed)
        allPassedCountTv = findViewById(R.id.tv_finished_label)

        notAllPassedGroup = findViewById(R.id.group_of_not_all_passed)
        practiceCountTv = findViewById(R.id.tv_practice_count)
        passedCountTv = findViewById(R.id.tv_passed_count)

        aiPassedCountTv = findViewById(R.id.ai_passed_count)
        aiPassedLabelGroup = findViewById(R.id.group_of_ai_passed_label)

        unPassedCountTv = findViewById(R.id.un_passed_count)
        unPassedGroup = findViewById(R.id.group_of_un_passed_label)

        tvGainedCoins = findViewById(R.id.tv_gained_coins)
        tvPracticeIntroduction = findViewById(R.id.tv_practice_introduction)
        tvContinue = findViewById(R.id.tv_continue)
    }

    private fun exitPractice() {
        // With a failed upload and events present, finish() runs without setResult, so the caller
        // gets Android's default RESULT_CANCELED with no data.
        if (uploadSucceeded || isEventsMissing()) {
            finishWithResult()
        } else {
            finish()
        }
    }

    private fun finishWithResult() {
        val intent = Intent()
        // The passed count comes from the response, and the passed_activity_id list is copied from
        // the launching intent into the result.
        intent.putExtra("passed_activity_count", passedCount)
        intent.putStringArrayListExtra("passed_activity_id", getIntent().getStringArrayListExtra("passed_activity_id"))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showUploadFailedDialog() {
        FullAlertDialog.create(activity)
                .setTitleRes(R.string.cc_upload_practice_mistake_failed_dialog_title)
                .setContentRes(R.string.cc_upload_practice_mistake_dialog_content)
                .setNegativeRes(R.string.cc_upload_practice_mistake_dialog_ignore)
                .setPositiveRes(R.string.cc_upload_practice_mistake_dialog_retry)
                .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
                    override fun onClick(isPositive: Boolean, view: View): Boolean {
                        // Retry runs the full upload flow again; ignore has the presenter save the
                        // current events instead of uploading them.
                        if (isPositive) {
                            doUmsAction("click_retry_upload")
                            uploadEvents()
                        } else {
                            doUmsAction("click_ignore_upload")

                            // Saving is attempted only while the manager still holds events.
                            if (CCEventMgr.currentEvents != null) {
                                presenter.saveCCEvents(activity, CCEventMgr.currentEvents!!)
                            }
                        }
                        return false
                    }
                })
                .show()
        doUmsAction("show_upload_failed_dialog")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeping the flag means a recreated screen skips the upload and only posts
        // RefreshUnitEvent.
        outState.putBoolean(uploadResultKey, uploadSucceeded)
    }

    override fun onBackPressed() {
        // super is not called, so Back follows the same result logic as the continue button
        // instead of a bare finish.
        exitPractice()
    }

    override fun getComponent(): UmsActionHost {
        return this
    }

    override fun onDestroy() {
        // The dialog is dismissed before destruction so it is not left on a destroyed window; the
        // presenter is detached afterwards.
        progressDialog?.dismiss()
        super.onDestroy()
        presenter.detach()
    }

    companion object {
        private const val TAG = "PracticeMistakeResultActivity"
    }
}
