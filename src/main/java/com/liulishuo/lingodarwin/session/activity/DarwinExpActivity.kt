/*
 * Runs one practice session for a given activity id and course type. On creation it shows a
 * preload dialog that fetches the activity list. When the list arrives it closes the dialog and
 * builds a SessionDispatcher, whose listener swaps in one exercise fragment per activity, or calls
 * gotoDownload when an activity's assets are missing. The dispatcher, countdown agent and progress
 * agent are all registered with the agent manager before the session starts, and finishing the
 * session returns RESULT_OK to the caller.
 */
package com.liulishuo.lingodarwin.session.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.isAllAssetAvailable
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.session.R

class DarwinExpActivity : BaseExerciseActivity() {

    companion object {
        /**
         * The two extra keys set here must match the keys onCreate reads, or the screen gets a
         * null id and course type 0.
         */
        fun createIntent(context: Context, activityId: String, courseType: Int): Intent {
            return Intent(context, DarwinExpActivity::class.java)
                .putExtra("extra.activity_id", activityId)
                .putExtra("extra.course_type", courseType)
        }
    }

    override val layoutId get() = R.layout.activity_exp_darwin

    /**
     * The pause dialog is a bare Dialog because tapping the pause icon finishes the screen instead
     * of pausing.
     */
    override fun createPauseDialog() = Dialog(this)

    override fun onPauseIconClicked(view: View) {
        finish()
    }

    /**
     * Assigned in onCreate and dismissed in onDestroy, so it exists for the whole life of the
     * activity.
     */
    private lateinit var dialog: PreloadDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getStringExtra gives null when the extra is absent, and courseType falls back to 0.
        val activityId = intent.getStringExtra("extra.activity_id")
        val courseType = intent.getIntExtra("extra.course_type", 0)

        dialog = PreloadDialog.create(this)
        // While the list is preloading, back closes the whole screen; returning false for other
        // keys leaves them to the dialog's default handling.
        dialog.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    finish()
                    return@setOnKeyListener true
                }
                else -> return@setOnKeyListener false
            }
        }
        // Double-back stays off while the preload dialog is up and is turned back on once the
        // activities have loaded.
        setDoubleBackEnabled(false)
        dialog.show()
        dialog.fetchActivities(
            activityId,
            courseType,
            object : PreloadDialog.FetchListener {
                override fun onActivitiesLoaded(activityList: List<ActivityData>) {
                    dialog.dismiss()
                    setDoubleBackEnabled(true)

                    val sessionDispatcher =
                        SessionDispatcher(activityList, object : SessionDispatcherListener {
                            override fun onSessionFinished() {
                                // RESULT_OK is set before finish so the caller learns that the
                                // whole session was completed.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                            // This screen does not react to individual answers.
                            override fun onAnswer(answerModel: AnswerModel) {}

                            override fun onActivityUpdated(activityData: ActivityData) {
                                // The exercise is shown only when every asset is present;
                                // otherwise the same ActivityData is passed to gotoDownload.
                                if (activityData.isAllAssetAvailable()) {
                                    val fragment = ExerciseViewFactory.create(
                                        activityData,
                                        activityData.config
                                    )
                                    // The countdown length is taken from each activity's config
                                    // before its fragment is committed, so every exercise gets its
                                    // own duration.
                                    countDownAgent.durationMs = activityData.config
                                        .countdownDurationMillSecond
                                    fragment.activityId = activityData.activityId
                                    fragment.activityType = activityData.activityType
                                    val transaction = supportFragmentManager.beginTransaction()
                                    // An enter animation of 0 means no animation, so only the
                                    // outgoing fragment animates.
                                    transaction.setCustomAnimations(0, R.anim.cc_fragment_exit)
                                    // Replacing under one fixed tag keeps a single exercise
                                    // fragment in the container. Allowing state loss lets the swap
                                    // go through even if this callback arrives after the state has
                                    // been saved.
                                    transaction
                                        .replace(R.id.content_layout, fragment, "current_fragment_tag")
                                        .commitAllowingStateLoss()
                                } else {
                                    this@DarwinExpActivity.gotoDownload(activityData)
                                }
                            }
                        })

                    // The session dispatcher is added first, then the countdown agent, then the
                    // base's progress agent; start runs only after the whole chain is built.
                    agentManager.addAgent(sessionDispatcher)
                    agentManager.setCountDownAgent(countDownAgent)
                    agentManager.addAgent(progressAgent)
                    sessionDispatcher.start()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog.dismiss()
    }

    /**
     * Back is consumed on key-up: the fragment gets the first chance to handle it, and the screen
     * finishes otherwise. Back key-down and all other keys fall through to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        if (!handleFragmentOnBackPressed()) {
                            finish()
                        }
                        return true
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first one after onCreate.
        resumeExercise()
    }
}
