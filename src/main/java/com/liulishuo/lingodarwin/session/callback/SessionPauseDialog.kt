/*
 * Builds the in-session pause menu with save-and-exit, continue and feedback actions. Each action
 * logs a click_pause_menu event with the activity id, session id and a type code, then calls the
 * matching SessionFinishListener method and dismisses. The private constructor is reached only
 * through create, which fixes the theme. init sets the content, shifts the root layout on notched
 * screens and wires the buttons. Listener and event host are cleared when the window detaches.
 */
package com.liulishuo.lingodarwin.session.callback

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.ui.dialog.bindView

class SessionPauseDialog private constructor(
    private var listener: SessionFinishListener?,
    private val activity: BaseActivity,
    themeResId: Int,
    private var umsAction: UmsActionHost?,
    private val activityId: String,
    private val sessionId: String
) : Dialog(activity, themeResId) {

    private val continueTv by bindView<TextView>(SessionResources.ResourceIds.continue_tv)
    private val quitTv by bindView<TextView>(SessionResources.ResourceIds.quit_tv)
    private val feedbackTv by bindView<TextView>(SessionResources.ResourceIds.activity_feedback_tv)

    init {
        // fitNotch finds root_layout in this content view, so the content must be set before it
        // runs.
        setContentView(SessionResources.LayoutRes2.dialog_session_pause)
        fitNotch()
        quitTv.setText(SessionResources.StringRes2.save_and_exit)
        quitTv.setOnClickListener {
            // Type codes are sent as strings: 1 for quit here, 0 for continue and 2 for feedback
            // below.
            umsAction?.doUmsAction(
                "click_pause_menu",
                "activity_id" to activityId,
                "type" to 1.toString(),
                "darwin_session_id" to sessionId
            )
            listener?.onFinish()
            dismiss()
        }
        continueTv.setOnClickListener {
            umsAction?.doUmsAction(
                "click_pause_menu",
                "activity_id" to activityId,
                "type" to 0.toString(),
                "darwin_session_id" to sessionId
            )
            listener?.onIdle()
            dismiss()
        }
        feedbackTv.setOnClickListener {
            umsAction?.doUmsAction(
                "click_pause_menu",
                "activity_id" to activityId,
                "type" to 2.toString(),
                "darwin_session_id" to sessionId
            )
            // Feedback ends through onSessionFinished, not onFinish as quit does.
            listener?.onSessionFinished()
            dismiss()
        }
    }

    // Keeps the content clear of the notch: left inset in landscape, top inset otherwise.
    private fun fitNotch() {
        // Only notched devices are adjusted; on others, the root layout keeps its margins.
        if (StatusBarHelper.hasNotchCompat(context)) {
            val rootLayout = findViewById<ViewGroup>(SessionResources.ResourceIds.root_layout)
            (rootLayout.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                when (activity.requestedOrientation) {
                    // Only SCREEN_ORIENTATION_LANDSCAPE exactly gets a left margin. Sensor or
                    // reverse landscape falls to else and gets a top margin instead. The cast
                    // above throws if the root's layout params carry no margins.
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> params.leftMargin =
                        StatusBarHelper.getStatusBarHeight(context)
                    else -> params.topMargin = StatusBarHelper.getStatusBarHeight(context)
                }
                // Assigning the params back makes the view apply the new margins.
                rootLayout.layoutParams = params
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once detached, the null-safe calls in the click handlers do nothing, so a late tap
        // neither logs nor reaches the listener.
        listener = null
        umsAction = null
    }

    companion object {
        /**
         * Takes a non-null listener and event host even though the fields are nullable, and they
         * stay set until the window detaches.
         */
        fun create(
            activity: BaseActivity,
            dialogListener: SessionFinishListener,
            umsAction: UmsActionHost,
            activityId: String,
            sessionId: String
        ): SessionPauseDialog {
            return SessionPauseDialog(
                dialogListener,
                activity,
                SessionResources.StyleRes.SessionPauseDialogStyle,
                umsAction,
                activityId,
                sessionId
            )
        }
    }
}
