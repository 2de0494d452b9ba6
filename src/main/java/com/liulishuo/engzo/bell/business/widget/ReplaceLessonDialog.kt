/*
 * Shows a non-cancelable full-screen dialog whose texts depend on type. Type 1 gets a title, a
 * body and two buttons, and type 2 gets a title, a body and a single OK button. Strings are picked
 * in init before initView inflates the layout. Each button dismisses the dialog, then runs its
 * optional callback, then reports the click.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReplaceLessonDialog(context: Context,
                          private val type: Int,
                          private val positiveCallback: (() -> Unit)?,
                          private val negativeCallback: (() -> Unit)?) : BaseDialog(context,
        R.style.Engzo_Dialog_Full) {

    /**
     * String resource ids chosen by type in init; negativeResId is only set and read for type 1.
     */
    private var dialogTitle: Int = 0
    private var contentResId: Int = 0
    private var positiveResId: Int = 0
    private var negativeResId: Int = 0

    init {
        // With cancel disabled, the back press does not close the dialog, so pressing a button is
        // the way out.
        setCancelable(false)
        when (type) {
            1 -> {
                dialogTitle = R.string.bell_pre_quiz_result_replace_lesson_dialog_title_replace
                contentResId = R.string.bell_pre_quiz_result_replace_lesson_dialog_content_replace
                positiveResId = R.string.bell_pre_quiz_result_replace_lesson_dialog_positive
                negativeResId = R.string.bell_pre_quiz_result_replace_lesson_dialog_negative
            }
            2 -> {
                dialogTitle = R.string.bell_pre_quiz_result_replace_lesson_dialog_title_continue
                contentResId = R.string.bell_pre_quiz_result_replace_lesson_dialog_content_continue
                positiveResId = R.string.bell_ok
            }
        }
        initView()
    }

    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_bell_pre_quiz_result_replace_lesson, null)

        rootView.findViewById<TextView>(R.id.tvTitle)
                .setText(dialogTitle)
        rootView.findViewById<TextView>(R.id.tvContent)
                .setText(contentResId)
        val positiveButton = rootView.findViewById<Button>(R.id.btnPositive)
        positiveButton.setText(positiveResId)
        positiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                positiveCallback?.invoke()

                BehaviorTracker.reportClick(view)
            }
        })

        // Only type 1 wires up and reveals the negative button; for other types it keeps whatever
        // visibility the layout gives it.
        if (type == 1) {
            val negativeButton = rootView.findViewById<Button>(R.id.btnNegative)
            negativeButton.setText(negativeResId)
            negativeButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    negativeCallback?.invoke()

                    BehaviorTracker.reportClick(view)
                }
            })
            negativeButton.visibility = View.VISIBLE
        }
        // The content view is set after every view is configured, because the views come from the
        // locally inflated rootView rather than from the dialog.
        setContentView(rootView)
    }

    companion object
}
