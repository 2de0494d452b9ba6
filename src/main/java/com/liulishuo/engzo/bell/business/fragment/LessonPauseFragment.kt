/*
 * Shows a full-screen pause menu over a running lesson that the user cannot cancel. Once its view
 * exists, it posts a PAUSE command on BellApplication.service, picks labels for a normal lesson or
 * a stage quiz, and animates the menu in. Resume and quit post their command and close the menu.
 * Restart first asks for confirmation using strings set by the label binders. Feedback logs an
 * action, closes the menu and opens a session whose callback posts RESUME, while the companion
 * holds flags that other code reads about the menu's state.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.safeOnClick
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.logging.LessonLifecycleTag
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.plugin.ServiceLocator

class LessonPauseFragment : BaseDialogFragment() {
    private lateinit var menuContainer: View
    /**
     * These four strings are set only by bindNormalLabels or bindStageQuizLabels during
     * onViewCreated, and showRestartConfirm reads them, so they hold values only when type is
     * TYPE_NORMAL or TYPE_STAGE_QUIZ.
     */
    lateinit var titleStr: String
    lateinit var negativeStr: String
    lateinit var positiveStr: String
    lateinit var contentStr: String

    /**
     * Starts at 1, the TYPE_NORMAL value, and keeps it when no arguments bundle was set.
     */
    private var type: Int = 1
    private var activityId: String = ""
    /**
     * Filled once in onCreate, then sent with the feedback UMS action as key/value pairs and
     * passed to the feedback session.
     */
    private val eventParams = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt(ARG_TYPE)
            activityId = it.getString(ARG_ACTIVITY_ID, "")

            eventParams["activity_id"] = activityId
            // The stored ints are turned back into proto enum values with fromValue, and their
            // toString text goes into the event map.
            eventParams["activity_type"] = ActivityType.Enum.fromValue(it.getInt(ARG_ACTIVITY_TYPE)).toString()
            eventParams["segment_type"] = SegmentType.Type.fromValue(it.getInt(ARG_SEGMENT_TYPE)).toString()
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Engzo_Dialog_Full_NoBG)
        // With cancelling turned off, back presses and outside taps do not close the menu, so it
        // closes only through a button that posts a command or opens feedback.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_lesson_pause, container, false)
        // Each click binding's return value goes to addSubscription, and every button routes
        // through handleCommand except feedback.
        addSubscription(view.findViewById<View>(R.id.view_resume_lesson).safeOnClick(View.OnClickListener {
            handleCommand(LessonCommandEvent.Command.RESUME)
        }))

        addSubscription(view.findViewById<View>(R.id.view_restart_lesson).safeOnClick(View.OnClickListener {
            handleCommand(LessonCommandEvent.Command.RESTART)
        }))

        addSubscription(view.findViewById<View>(R.id.view_quit_lesson).safeOnClick(View.OnClickListener {
            handleCommand(LessonCommandEvent.Command.QUIT)
        }))

        // The map is spread as a vararg array of pairs, for example activity_id to its id, plus
        // activity_type and segment_type.
        addSubscription(view.findViewById<View>(R.id.activity_feedback).safeOnClick(View.OnClickListener {
            (requireActivity() as? UmsActionHost)?.doUmsAction("lesson_pause_feedback", *eventParams.toList().toTypedArray())
            openFeedback()
        }))

        menuContainer = view.findViewById(R.id.menuContainer)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before PAUSE is posted so isLaunched is already true for anything reacting to the
        // pause, and cleared again in onDestroyView.
        launched = true
        LessonLifecycleTag.debug("Lesson command PAUSE triggered by user")
        BellApplication.service.post(LessonCommandEvent(LessonCommandEvent.Command.PAUSE))

        // This has no else branch, so any other type leaves the layout's own labels and skips the
        // confirm strings.
        when (type) {
            TYPE_NORMAL -> bindNormalLabels()
            TYPE_STAGE_QUIZ -> bindStageQuizLabels()
        }

        menuContainer.let {
            // The menu's children stay disabled while it grows from 15% scale and are re-enabled
            // only in onAnimationEnd below.
            DimensionUtils.setChildrenEnabled(it, false)

            it.alpha = 0f
            // A pivot of (0, 0) makes the scale grow out from the top-left corner rather than the
            // centre.
            it.pivotX = 0f
            it.pivotY = 0f
            it.scaleX = 0.15f
            it.scaleY = 0.15f

            val animDuration = 275L
            animDuration.let { duration ->
                it.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(duration)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            DimensionUtils.setChildrenEnabled(it, true)
                        }
                    })
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built with the theme chosen by setStyle in onCreate.
        return ListenerFreeDialog(activity!!, theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        launched = false
    }

    private fun bindNormalLabels() {
        // The view is non-null here because this runs only from onViewCreated.
        view!!.findViewById<TextView>(R.id.view_resume_lesson).setText(R.string.bell_resume_lesson)
        view!!.findViewById<TextView>(R.id.view_restart_lesson).setText(R.string.bell_restart_lesson)
        view!!.findViewById<TextView>(R.id.view_quit_lesson).setText(R.string.bell_quit_lesson)
        negativeStr = getString(R.string.bell_dialog_negative)
        positiveStr = getString(R.string.bell_dialog_positive)
        contentStr = getString(R.string.bell_confirm_restart_lesson)
        titleStr = ""
    }

    private fun bindStageQuizLabels() {
        view!!.findViewById<TextView>(R.id.view_resume_lesson).setText(R.string.bell_resume_stage_quiz)
        view!!.findViewById<TextView>(R.id.view_restart_lesson).setText(R.string.bell_restart_stage_quiz)
        view!!.findViewById<TextView>(R.id.view_quit_lesson).setText(R.string.bell_quit_stage_quiz)
        negativeStr = getString(R.string.bell_stage_quiz_test_restart_negative)
        positiveStr = getString(R.string.bell_stage_quiz_test_restart_positive)
        contentStr = getString(R.string.bell_stage_quiz_test_restart_desc)
        titleStr = getString(R.string.bell_stage_quiz_test_restart_title)
    }

    /**
     * Only RESTART is held back for confirmation, while RESUME and QUIT are posted at once and
     * then the menu closes.
     */
    private fun handleCommand(command: LessonCommandEvent.Command) {
        LessonLifecycleTag.debug("Lesson command $command triggered by user")
        when (command) {
            LessonCommandEvent.Command.RESTART -> showRestartConfirm()
            else -> {
                BellApplication.service.post(LessonCommandEvent(command))
                dismiss()
            }
        }
    }

    private fun openFeedback() {
        // The menu closes before the session launches, and the lesson is not resumed here but by
        // the lambda passed below.
        dismiss()
        (ServiceLocator.get(SessionController::class.java)).launchSessionWithCallback(
            requireActivity(),
            activityId,
            SESSION_REQUEST_CODE,
            listOf(
                R.string.bell_feedback_audio_recognize,
                R.string.bell_feedback_program_problem,
                R.string.bell_feedback_too_difficult
            ),
            eventParams
        ) {
            // Posts RESUME when launchSessionWithCallback invokes this lambda.
            BellApplication.service.post(LessonCommandEvent(LessonCommandEvent.Command.RESUME))
        }
    }

    private fun showRestartConfirm() {
        // The title, buttons and text come from the label binder that matched type. A positive
        // answer posts RESTART and closes the menu, and a negative answer only logs and leaves the
        // pause menu open.
        DialogBuilder.create(requireContext())
            .setTitleText(titleStr)
            .setNegativeText(negativeStr)
            .setPositiveText(positiveStr)
            .setContentText(contentStr)
            .setButtonClickListener { isPositive, _ ->
                if (isPositive) {
                    BellApplication.service.post(LessonCommandEvent(LessonCommandEvent.Command.RESTART))
                    dismiss()
                } else {
                    BellSegmentTag.debug("cancel restart lesson")
                }
                false
            }
            .show()
    }

    companion object launcher {
        /**
         * The setter logs every change, so each toggle of the flag shows up in the lifecycle log.
         */
        var isInterceptShow = false
            set(value) {
                field = value
                LessonLifecycleTag.debug("set interceptShow $value")
            }

        /** While the word page covers the lesson, a pause only pauses (no menu). */
        fun setWordPageShowing(showing: Boolean) {
            // Stores the same flag that interceptPauseDialog returns.
            isInterceptShow = showing
        }

        fun interceptPauseDialog() = isInterceptShow

        /** Whether the pause menu is on screen. */
        private var launched = false

        fun isLaunched() = launched

        private const val TYPE_NORMAL = 1
        private const val TYPE_STAGE_QUIZ = 2
        private const val ARG_TYPE = "type"
        private const val ARG_ACTIVITY_ID = "activity_id"
        private const val ARG_ACTIVITY_TYPE = "activity_type"
        private const val ARG_SEGMENT_TYPE = "segment_type"
        private const val SESSION_REQUEST_CODE = 42

        /**
         * Packs the values into arguments that onCreate reads back, and type is expected to be
         * TYPE_NORMAL (1) or TYPE_STAGE_QUIZ (2).
         */
        fun create(type: Int, activityType: Int, activityId: String, segmentType: Int) = LessonPauseFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
                putString(ARG_ACTIVITY_ID, activityId)
                putInt(ARG_ACTIVITY_TYPE, activityType)
                putInt(ARG_SEGMENT_TYPE, segmentType)
            }
        }
    }
}
