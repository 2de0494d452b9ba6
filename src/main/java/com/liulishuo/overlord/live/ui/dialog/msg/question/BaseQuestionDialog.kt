package com.liulishuo.overlord.live.ui.dialog.msg.question

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.overlord.live.ui.dialog.msg.BaseMsgDialog
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A question of the live room in a bottom sheet: its status follows the user's answer, it reports
 * when it is shown, closes itself when nobody touches it, and counts down to close once the answer
 * has been judged right.
 */
abstract class BaseQuestionDialog(
    context: Context,
    umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner
) : BaseMsgDialog(context, umsFragment, lifecycleOwner) {

    abstract val questionId: Long?

    protected val dialog get() = bottomSheetDialog

    protected var status: MsgDialogStatus
        get() = msgDialogStatus
        set(value) {
            msgDialogStatus = value
        }

    private var countdown: Job? = null

    override fun showDialog() {
        umsFragment.doUmsAction("show_question_floating", "question_id" to questionId)
        super.showDialog()
        // Nobody touched the question: it closes after the status' delay.
        lifecycleScope.launch(exceptionHandler) {
            delay(status.autoDismissDialogNoOperateDelay)
            if (status == MsgDialogStatus.Initial) {
                dismiss()
            }
        }
    }

    fun dismiss() {
        if (isShowing()) {
            dismissDialog()
        }
    }

    /** The answer was right: the dialog closes after the answered delay unless stopped. */
    protected fun startCountdown() {
        countdown?.cancel()
        countdown = lifecycleScope.launch(exceptionHandler) {
            delay(status.autoDismissDialogNoOperateAndAnswered2RemoteDelay)
            dismiss()
        }
    }

    protected fun stopCountdown() {
        countdown?.cancel()
        countdown = null
    }

    /** A disabled view is shown at half opacity. */
    protected fun View.setViewEnabled(enabled: Boolean) {
        alpha = if (enabled) 1f else 0.5f
        isEnabled = enabled
    }
}
