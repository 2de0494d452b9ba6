/*
 * Shows a bottom-anchored, full-width dialog where the user picks a target level and submits it.
 * `launch` clamps both levels to at least 1 and starts the activity for a result. `onCreate` reads
 * those levels, seeds `targetLevel` from the preview level, then wires the buttons and the level
 * picker, whose callback updates `targetLevel` and toggles the confirm button. Confirming sends an
 * update request and then fetches plans. Only once a `Plan` arrives does `finishWithResult` post
 * an event and return the level under `resultKey`.
 */
package com.liulishuo.lingodarwin.profile.goal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalTargetLevelRequest
import com.liulishuo.lingodarwin.profile.goal.model.Plan
import com.liulishuo.lingodarwin.profile.setting.StudyTargetEvent
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.ui.widget.TargetLevelView

class TargetLevelDialogActivity : BaseActivity() {

    /**
     * Floor level: only levels above this one can be confirmed.
     */
    private var currentLevel = 0
    /**
     * Level shown as selected when the dialog opens.
     */
    private var previewLevel = 0
    /**
     * Changed by the picker and read when the user confirms or cancels.
     */
    private var targetLevel = 0

    private val confirmBtnLazy = lazy {
        findViewById<TextView>(R.id.confirm)
    }
    private val cancelBtnLazy = lazy {
        findViewById<TextView>(R.id.cancel)
    }
    private val titleLazy = lazy {
        findViewById<TextView>(R.id.title)
    }
    private val descriptionsLazy = lazy {
        resources.getStringArray(R.array.level_brief_descriptions)
    }

    /**
     * Views are found on first access, so these must not be read before `setContentView` runs in
     * `onCreate`.
     */
    private val confirmBtn: TextView by confirmBtnLazy
    private val cancelBtn: TextView by cancelBtnLazy
    private val titleView: TextView by titleLazy
    private val descriptions: Array<String> by descriptionsLazy

    companion object {
        /**
         * Callers read the chosen level from the returned Intent with this key in
         * `onActivityResult`.
         */
        val resultKey: String
            get() = extraResultLevelKey
        private const val extraCurrentLevelKey = "extra_current_target_level"
        private const val extraPreviewLevelKey = "extra_preview_target_level"
        private const val extraResultLevelKey = "extra_result_target_level"

        fun launch(activity: Activity, target: Int, currentPlan: Int, requestCode: Int) {
            val intent = Intent(activity, TargetLevelDialogActivity::class.java)
            // Example: a target of 0 and a currentPlan of -3 are both sent as 1.
            intent.putExtra(extraCurrentLevelKey, if (target < 1) 1 else target)
            intent.putExtra(extraPreviewLevelKey, if (currentPlan < 1) 1 else currentPlan)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun unifiedTransition() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setGravity(Gravity.BOTTOM)
        overridePendingTransition(R.anim.bottom_in, 0)

        // The defaults of 1 match the lower bound that `launch` applies.
        currentLevel = intent.getIntExtra(extraCurrentLevelKey, 1)
        previewLevel = intent.getIntExtra(extraPreviewLevelKey, 1)
        // Confirming without touching the picker submits the preview level.
        targetLevel = previewLevel

        // Must run before `bindClickListeners` and `init`, because both look up views in this
        // layout.
        setContentView(R.layout.dialog_profile_target_level)
        bindClickListeners()
        init()
        applyFullWidthLayout()
        initUmsContext("darwin", "confirm_goal")
    }

    private fun applyFullWidthLayout() {
        val dm = windowManager.defaultDisplay
        val wl = window.attributes
        // Setting the width to the display width makes the dialog span the screen, and an alpha of
        // 1 keeps it opaque.
        wl.width = dm.width
        wl.alpha = 1f
        window.attributes = wl
    }

    private fun init() {
        // Only levels above the current one, up to 7, can be confirmed
        val levelRange = (currentLevel + 1..7)
        // Example: with currentLevel 3 the range is 4..7, so picking 3 disables confirm and
        // picking 5 enables it. If currentLevel is 7 or more the range is empty and no pick
        // enables confirm. The title is set only on a valid pick and is never reset.
        findViewById<TargetLevelView>(R.id.targetLevelView).setupLevels(currentLevel, previewLevel, levelRange.first, levelRange.last) {
            targetLevel = it
            if (levelRange.contains(targetLevel)) {
                enableConfirmButton()
                titleView.setText(R.string.cc_target_check_target_level)
            } else {
                disableConfirmButton()
            }
            findViewById<TextView>(R.id.levelDesc)
                    .setText(descriptions.getOrNull(it - 1))
        }
        AppLogger.log("TargetLevelDialogActivity", "layout start...")
        findViewById<View>(R.id.content_layout).onceLayoutThen {
            AppLogger.log("TargetLevelDialogActivity", "layout end...")
        }
    }

    private fun bindClickListeners() {
        confirmBtn.setOnClickListener {
            // Logs the selection as it stands at click time.
            doUmsAction("click_confirm", "goal_level" to targetLevel.toString())
            submitTargetLevel()
        }
        cancelBtn.setOnClickListener {
            doUmsAction("click_cancel", "goal_level" to targetLevel.toString())
            finish()
        }
    }

    override fun finish() {
        // Every path that calls `finish` here plays the bottom_out exit animation, including the
        // result path.
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

    private fun submitTargetLevel() {
        // Snapshots the level so both requests and the returned result use the same value.
        val options = targetLevel
        ProfileLog.log("TargetLevelDialogActivity", "request submitTargetLevel $options")

        addSubscription(
                DWApi.getInstance().createService(GoalApi::class.java)
                        .updateTargetLevel(LearningGoalTargetLevelRequest(options))
                        .flatMap { DWApi.getInstance().createService(GoalApi::class.java).getPlans(options) }
                        .subscribeOn(Schedulers2.network())
                        .observeOn(Schedulers2.ui())
                        .subscribe(object : BaseSubscriber<Plan>() {
                            override fun onNext(t: Plan) {
                                // The result level is the value that was submitted, not a later
                                // selection made while the request was in flight.
                                targetLevel = options
                                finishWithResult()
                            }

                            override fun onError(e: Throwable) {
                                // A failure is only logged. No result is set and the dialog stays
                                // open for another try.
                                logSubmitFailure(e)
                            }
                        }))
    }

    private fun enableConfirmButton() {
        confirmBtn.isEnabled = true
    }

    private fun disableConfirmButton() {
        confirmBtn.isEnabled = false
    }

    private fun logSubmitFailure(e: Throwable?) {
        ProfileLog.d("TargetLevelDialogActivity", "submitTargetLevel failed", e)
    }

    private fun finishWithResult() {
        val studyTargetEvent = StudyTargetEvent()
        studyTargetEvent.targetLevel = targetLevel
        studyTargetEvent.setAction(StudyTargetEvent.StudyTargetAction.update)
        // The event bus and the result Intent carry the same level, so listeners and the launching
        // activity both learn of the change.
        ProfileEventBus.getEventPool().post(studyTargetEvent)
        val intent = Intent().also {
            it.putExtra(resultKey, targetLevel)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
