/*
 * Shows a non-cancelable full-width questionnaire with one checkbox row per option, and collects
 * the ids of the checked options. A check or uncheck, made on the box itself or by clicking its
 * row, updates selectedIds and recolors the option text. It then enables the submit button only
 * while at least one id is selected. Submit dismisses the dialog and hands the selected ids to the
 * listener, while the exit text dismisses it and calls onDismissed instead.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog
import com.liulishuo.overlord.corecourse.model.PTQuestionnaireOptionModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class ExitQuestionnaireDialog(
    private val activity: Context,
    style: Int,
    private val options: List<PTQuestionnaireOptionModel>,
    val listener: SelectionListener?
) : FullWidthDialog(activity, style) {

    private var optionsGroup: LinearLayout? = null
    private var submitButton: Button? = null
    private var exitTextView: TextView? = null

    /**
     * Holds ids in the order they were checked. The change listener fires only when the state
     * flips, so each checked option's id appears once.
     */
    private val selectedIds = ArrayList<Int>()

    /**
     * The content view must be set before the bind methods run, because they look up their views
     * in this layout.
     */
    init {
        setContentView(R.layout.dialog_pt_exit_questionnaire)
        setCancelable(false)

        bindOptions()
        bindActionButtons()
    }


    private fun bindOptions() {
        optionsGroup = findViewById(R.id.options_group)
        submitButton = findViewById(R.id.submit_btn)
        exitTextView = findViewById(R.id.exit_tv)

        options.forEach {
            // Each row is inflated without a parent and then appended to optionsGroup, so the rows
            // keep the order of the options list.
            val checkboxView = LayoutInflater.from(activity).inflate(R.layout.item_checkbox_pt_exit_questionnaire, null)
            val rootView = checkboxView.findViewById<LinearLayout>(R.id.root_view)
            val checkbox = checkboxView.findViewById<CheckBox>(R.id.checkbox)
            val optionTv = checkboxView.findViewById<TextView>(R.id.option_text)
            optionTv.text = it.text

            checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedIds.add(it.id)
                    optionTv.setTextColor(context.resources.getColor(R.color.lls_white))
                } else {
                    selectedIds.remove(it.id)
                    optionTv.setTextColor(context.resources.getColor(R.color.lls_white_30))
                }
                updateSubmitButton()
            }

            // A click anywhere on the row flips the checkbox. That flip fires the change listener
            // above, so row clicks and direct taps share one path.
            rootView.setOnClickListener(CheckBoxClickListener(checkbox))
            optionsGroup?.addView(checkboxView)
        }
    }

    private fun updateSubmitButton() {
        // For example, checking one box makes the size 1, which enables the button in lls_white.
        // Unchecking it brings the size back to 0, which disables the button and shows it in
        // lls_white_50.
        submitButton?.let { it.isEnabled = selectedIds.size > 0 }
        if (submitButton?.isEnabled == true) {
            submitButton?.setTextColor(context.resources.getColor(R.color.lls_white))
        } else {
            submitButton?.setTextColor(context.resources.getColor(R.color.lls_white_50))
        }
    }

    private fun bindActionButtons() {
        submitButton?.setOnClickListener {
            dismiss()
            // The dialog is dismissed first, then the listener receives the selectedIds list
            // itself rather than a copy.
            listener?.onIndexesChanged(selectedIds)
            BehaviorTracker.reportClick(it)
        }
        exitTextView?.setOnClickListener {
            dismiss()
            listener?.onDismissed()
            BehaviorTracker.reportClick(it)
        }
    }

    companion object Factory {

        fun create(activity: Context,
                   options: List<PTQuestionnaireOptionModel>,
                   listener: SelectionListener?): ExitQuestionnaireDialog {
            return ExitQuestionnaireDialog(activity, R.style.CC_Dialog_Full, options, listener)
        }
    }
}
