/*
 * Builds a sheet of check boxes from the option strings in its arguments, plus a free-text box,
 * and on submit posts the checked texts and the typed text as one feedback request. newInstance
 * packs the type, game id and options into the arguments bundle; onViewCreated reads them back to
 * set the title and make the boxes, and send runs the request and closes the dialog once it
 * succeeds. The host set through setUmsActionHost is used only to report the submit action.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.data.model.request.C2CFeedbackReq
import com.liulishuo.lingodarwin.customtocustom.data.model.request.FeedbackType
import com.liulishuo.lingodarwin.customtocustom.data.remote.api.C2CApiService

/**
 * The game's report / question sheet from the exercise screen's menu: the options of the config
 * ([com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig.reportConfig] or
 * feedbackConfig) as check boxes and a free text, sent as `ncc/feedback` with the game id as its
 * extraId. Its actions are reported through the host that the screen hands over.
 */
class FeedbackDialog : BaseDialogFragment() {
    /**
     * Held only in this instance and not in the arguments, so a dialog that the system rebuilds
     * has no host until setUmsActionHost is called again; while it is null, no action is reported.
     */
    private var umsHost: UmsActionHost? = null

    fun setUmsActionHost(host: UmsActionHost?) {
        umsHost = host
    }

    /**
     * Reads back the ordinal stored by newInstance as an index into values(); with no stored
     * value, getInt gives 0, which is the first constant.
     */
    private val type: FeedbackType
        get() = FeedbackType.values()[requireArguments().getInt(EXTRA_TYPE)]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_c2c_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.feedbackTitleView).setText(
            if (type == FeedbackType.REPORT) R.string.c2c_menu_report_title else R.string.c2c_menu_feedback_title
        )
        val optionsLayout = view.findViewById<LinearLayout>(R.id.feedbackOptionsLayout)
        // A null options list gives no boxes; otherwise each string becomes one check box, added
        // to the layout in list order.
        val options = requireArguments().getStringArrayList(EXTRA_OPTIONS).orEmpty().map { option ->
            CheckBox(requireContext()).apply { text = option }.also { optionsLayout.addView(it) }
        }
        view.findViewById<Button>(R.id.feedbackSubmitButton).setOnClickListener {
            // The boxes are read at tap time, so the request carries only the texts checked at
            // that moment, in option order; the free text may be empty.
            val selected = options.filter { it.isChecked }.map { it.text.toString() }
            val custom = view.findViewById<EditText>(R.id.feedbackCustomEditText).text.toString()
            umsHost?.doUmsAction("submit_feedback", "type" to type.value)
            send(C2CFeedbackReq(
                question = type.value,
                feedbackObject = C2CFeedbackReq.FeedbackObject(selected, custom),
                extraId = requireArguments().getString(EXTRA_GAME_ID).orEmpty()
            ))
        }
    }

    private fun send(request: C2CFeedbackReq) {
        addDisposable(DWApi.create(C2CApiService::class.java).sendFeedback(request)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                ToastUtil.show(requireContext(), R.string.c2c_feedback_sent)
                dismissAllowingStateLoss()
            }, {
                // On failure the dialog stays open with its choices, so the user can tap submit
                // again.
                ToastUtil.show(requireContext(), R.string.c2c_feedback_failed)
            }))
    }

    companion object {
        private const val EXTRA_TYPE = "extra_feedback_type"
        private const val EXTRA_GAME_ID = "extra_game_id"
        private const val EXTRA_OPTIONS = "extra_options"

        fun newInstance(type: FeedbackType, gameId: String, options: List<String>?): FeedbackDialog =
            FeedbackDialog().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_TYPE, type.ordinal)
                    putString(EXTRA_GAME_ID, gameId)
                    // Bundles store string lists as an ArrayList, which is why the list is copied;
                    // a null list stays null and later shows as no options.
                    putStringArrayList(EXTRA_OPTIONS, options?.let { ArrayList(it) })
                }
            }
    }
}
