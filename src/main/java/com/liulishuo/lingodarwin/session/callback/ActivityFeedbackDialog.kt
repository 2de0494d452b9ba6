/*
 * Shows a feedback form for one activity: three checkable option labels whose texts come from
 * string resources, plus a free-text field. Checking an option or typing rechecks whether Send is
 * enabled. Send gathers the checked labels' texts and the typed text into a FeedbackRequest and
 * fires it through FeedbackApi on the network scheduler. The dialog closes 300 ms later whatever
 * the outcome, and the result reaches two stateless callback objects on the main thread. Each user
 * step is reported through doUmsAction, which only reaches a host when the activity implements
 * UmsActionHost.
 */
package com.liulishuo.lingodarwin.session.callback

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.FeedbackApi
import com.liulishuo.lingodarwin.session.model.remote.FeedbackRequest
import com.liulishuo.lingodarwin.ui.dialog.bindView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import rx.Observable

/**
 * The options are string resource ids for the option labels, matched to them by position;
 * extraData is merged into every tracking event this dialog sends.
 */
class ActivityFeedbackDialog(
    private val activity: Activity,
    val activityId: String,
    private val question: Int,
    private val options: List<Int>,
    private val extraData: Map<String, Any>? = null
) : Dialog(
    activity, SessionResources.StyleRes.ActivityFeedbackDialogStyle
) {
    private val cancelButton by bindView<TextView>(SessionResources.ResourceIds.cancel)
    private val sendButton by bindView<TextView>(SessionResources.ResourceIds.send)

    private val wrongContentOptionText by bindView<CheckedTextView>(
        SessionResources.ResourceIds.option_wrong_content
    )
    private val tooDifficultOptionText by bindView<CheckedTextView>(
        SessionResources.ResourceIds.option_too_difficult
    )
    private val hardControlOptionText by bindView<CheckedTextView>(
        SessionResources.ResourceIds.option_hard_control
    )

    private val extraContentEditText by bindView<EditText>(SessionResources.ResourceIds.extra_content)
    private val sentImageView by bindView<ImageView>(SessionResources.ResourceIds.sent_image)

    init {
        setContentView(SessionResources.LayoutRes2.dialog_activity_feedback)
        // Runs after setContentView because fitNotch looks up the root layout inside the inflated
        // content.
        fitNotch()
        fillOptionLabels()

        cancelButton.setOnClickListener {
            doUmsAction("activity_feedback_cancel")
            dismiss()
            BehaviorTracker.reportClick(it)
        }
        sendButton.setOnClickListener {
            val options = arrayListOf<String>()
            val hideWrongContent = wrongContentOptionText.isChecked
            val tooDifficult = tooDifficultOptionText.isChecked
            val hardControl = hardControlOptionText.isChecked
            val extraContent = extraContentEditText.editableText.toString()

            // Swapping the send button for the sent image removes the button, so the same form
            // cannot be sent a second time.
            sentImageView.visibility = View.VISIBLE
            sendButton.visibility = View.GONE

            // Checked labels are added in a fixed order (wrong content, too difficult, hard
            // control), and each entry is the label's shown text, not its resource id.
            if (hideWrongContent) {
                options.add(wrongContentOptionText.text.toString())
            }
            if (tooDifficult) {
                options.add(tooDifficultOptionText.text.toString())
            }
            if (hardControl) {
                options.add(hardControlOptionText.text.toString())
            }
            val request = FeedbackRequest(
                question, null,
                FeedbackRequest.FeedbackObject(
                    options, extraContent
                ), activityId
            )

            // The returned subscription is not kept, so nothing here unsubscribes it when the
            // dialog is dismissed.
            DWApi.getInstance().createService(FeedbackApi::class.java)
                .sendFeedback(request)
                .subscribeOn(Schedulers2.getNetworkScheduler())
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(FeedbackSentAction, FeedbackErrorAction)

            // Close shortly after sending, without waiting for the response
            Observable
                .timer(300, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe {
                    dismiss()
                }

            doUmsAction("activity_feedback_send")
            BehaviorTracker.reportClick(it)
        }

        // The listener flips the check itself, then recomputes the send state and logs the label
        // text as tag_content.
        val onOptionClickLister = View.OnClickListener {
            val currentState = (it as CheckedTextView).isChecked
            it.isChecked = !currentState
            updateSendState()

            doUmsAction(
                "activity_feedback_tag",
                "tag_content" to it.text.toString()
            )
            BehaviorTracker.reportClick(it)
        }

        wrongContentOptionText.setOnClickListener(onOptionClickLister)
        tooDifficultOptionText.setOnClickListener(onOptionClickLister)
        hardControlOptionText.setOnClickListener(onOptionClickLister)

        // Logs only when the field gains focus, so each new focus produces one event.
        extraContentEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                doUmsAction("activity_feedback_type")
            }
        }

        extraContentEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSendState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // Fires only when the dialog is cancelled, such as by back or an outside touch, not on the
        // dismiss() calls made by the buttons.
        setOnCancelListener {
            doUmsAction("activity_feedback_close")
        }
    }

    /**
     * Uses the shorter of the two lists, so extra ids are ignored and unmatched labels keep their
     * layout text; with two ids, only the first two labels are set.
     */
    private fun fillOptionLabels() {
        val optionLabels = listOf(
            wrongContentOptionText, tooDifficultOptionText, hardControlOptionText
        )

        val size = Math.min(options.size, optionLabels.size)
        if (size > 0) {
            for (index in 0 until size) {
                optionLabels[index].setText(options[index])
            }
        }
    }

    /**
     * Send is enabled when any option is checked or the text field is non-empty; otherwise it is
     * disabled and drawn at half opacity.
     */
    private fun updateSendState() {
        val checked = wrongContentOptionText.isChecked ||
                tooDifficultOptionText.isChecked ||
                hardControlOptionText.isChecked ||
                !TextUtils.isEmpty(extraContentEditText.editableText.toString())

        sendButton.isEnabled = checked
        if (checked) {
            sendButton.alpha = 1.0f
        } else {
            sendButton.alpha = 0.5f
        }
    }

    /**
     * On notched screens the root layout gets a top margin equal to the status bar height, which
     * pushes the content below the cutout.
     */
    private fun fitNotch() {
        if (StatusBarHelper.hasNotchCompat(context)) {
            val rootLayout = findViewById<ViewGroup>(SessionResources.ResourceIds.root_layout)
            val layoutParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams

            layoutParams.topMargin = StatusBarHelper.getStatusBarHeight(context)
            rootLayout.layoutParams = layoutParams
        }
    }

    /**
     * Keys from extra are written after extraData, so on a clash the per-call value wins. For
     * example, extraData {a=1} with "tag_content" to "X" yields the pairs a=1 and tag_content=X,
     * in HashMap order.
     */
    private fun doUmsAction(action: String, vararg extra: Pair<String, Any>) {
        (activity as? UmsActionHost)?.let {
            val args = HashMap<String, Any>()
            extraData?.let {
                args.putAll(it)
            }
            extra.forEach { args[it.first] = it.second }
            val pairs = args.map {
                Pair<String, Any>(it.key, it.value)
            }.toTypedArray()
            it.doUmsAction(action, *pairs)
        }
    }
}

/**
 * Success callback for the feedback request; it holds no reference to the dialog, which may
 * already be dismissed when it runs.
 */
private object FeedbackSentAction : rx.functions.Action1<ResponseBody> {
    override fun call(t: ResponseBody?) {
        handleResponse(t)
    }

    private fun handleResponse(t: ResponseBody?) {
    }
}

/**
 * Failures are only logged with the dialog's tag; the user sees nothing, since the dialog closes
 * on its own timer.
 */
private object FeedbackErrorAction : rx.functions.Action1<Throwable> {
    override fun call(t: Throwable) {
        SessionLogger.logException(
            "ActivityFeedbackDialog",
            t,
            "activity feedback failed"
        )
    }
}
