package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.model.Task

/**
 * The newbie task screen's button for a task (the major task or a sub-task row): it goes to the
 * task while it is to do, claims the award once the task is finished, and shows a claimed award
 * without an action.
 */
class NewBieTaskPrizeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * [subTaskType] 0 is the major task, whose claimed award is [Task.TaskState_TaskStateAwarded];
     * a sub-task's claimed award is state 1 (what the screen sets after a claim). A finished task
     * ([Task.TaskState_TaskStateFinished]) claims with [onClaim], given this button; any other
     * state goes to the task with [onAction].
     */
    fun bind(
        isLoading: Boolean,
        state: Int,
        subTaskType: Int,
        onAction: (() -> Unit)?,
        onClaim: ((View) -> Unit)?
    ) {
        if (isLoading) {
            showLoading()
            return
        }
        isEnabled = true
        val awarded = if (subTaskType == 0) Task.TaskState_TaskStateAwarded else 1
        when (state) {
            Task.TaskState_TaskStateFinished -> {
                setText(R.string.new_bie_task_claim)
                setOnClickListener { onClaim?.invoke(it) }
            }
            awarded -> {
                setText(R.string.new_bie_task_claimed)
                setOnClickListener(null)
                isEnabled = false
            }
            else -> {
                setText(R.string.new_bie_task_go)
                setOnClickListener { onAction?.invoke() }
            }
        }
    }

    /** While a claim is under way: an ellipsis and no action. */
    fun showLoading() {
        text = "…"
        setOnClickListener(null)
        isEnabled = false
    }
}
