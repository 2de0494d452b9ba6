/*
 * Turns live-class question messages into question dialogs and decides which one is on screen. A
 * start message shows the question button, picks its icon, builds and binds a dialog, queues it
 * and calls showNextDialog. Stop and answer messages reach currentDialog only when it has the
 * matching dialog type. End messages ask currentDialog to dismiss through dismissOnReceivedMsg,
 * then show whatever was queued. Tapping the question button reopens the current or next dialog,
 * and registration as a lifecycle observer lets onDestroy drop both references.
 */
package com.liulishuo.overlord.live.ui.dialog.msg

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.util.setVisibleOrGone
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.chat.ChatMsgs.ReceivedMsg
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.ui.dialog.msg.question.mct.BaseQuestionMCTDialog
import com.liulishuo.overlord.live.ui.dialog.msg.question.mct.OptionQuestionDialog
import com.liulishuo.overlord.live.ui.dialog.msg.question.mct.OptionQuestionDialogImpl
import com.liulishuo.overlord.live.ui.dialog.msg.question.mct.SingleSelectQuestionDialog
import com.liulishuo.overlord.live.ui.dialog.msg.question.mct.SingleSelectQuestionDialogImpl
import com.liulishuo.overlord.live.ui.dialog.msg.question.record.BaseQuestionRecordDialog
import com.liulishuo.overlord.live.ui.dialog.msg.question.record.QuestionORDialog
import com.liulishuo.overlord.live.ui.dialog.msg.question.record.QuestionOpenSpeakingDialog
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import com.liulishuo.overlord.live.ui.view.LingoVideoLiveView

class QuestionMsgController(
    private val context: Context,
    private val umsFragment: BaseLiveFragment,
    private val lifecycleOwner: LifecycleOwner,
    private val liveChatViewModel: LiveChatViewModel,
    private val ivShowQuestion: AppCompatImageView,
    private val videoLiveView: LingoVideoLiveView
) : LifecycleObserver {

    /**
     * The dialog last taken from the queue; it stays set after being dismissed, which is what lets
     * a button tap reopen it.
     */
    private var currentDialog: BaseMsgDialog? = null
    /**
     * Dialogs built from start messages but not yet taken; pollNextDialog empties the whole list
     * each time it takes one.
     */
    private val pendingDialogs = ArrayList<BaseMsgDialog>(4)

    init {
        // Registration is what makes onDestroy run on ON_DESTROY.
        lifecycleOwner.lifecycle.addObserver(this)
        // A tap does nothing while currentDialog is showing; otherwise it shows a queued dialog or
        // reopens the current one.
        ivShowQuestion.safeClickWithCallback {
            showNextDialog()
        }
    }

    /**
     * Only the six start messages count here, and stop, answer and end messages return false even
     * though handleReceivedMsg acts on them.
     */
    fun isQuestionMsg(receivedMsg: ReceivedMsg): Boolean {
        return receivedMsg is ReceivedMsg.MctQuestionMsgs.MctQuestionStart ||
            receivedMsg is ReceivedMsg.SpeakingQuestionMsgs.SpeakingQuestionStart ||
            receivedMsg is ReceivedMsg.QuestionAnswerMsgs.QuestionAnswerStart ||
            receivedMsg is ReceivedMsg.McqQuestionMsgs.McqQuestionStart ||
            receivedMsg is ReceivedMsg.RecordQuestionMsgs.OpenSpeakingMsgs.OpenSpeakingStart ||
            receivedMsg is ReceivedMsg.RecordQuestionMsgs.OrQuestionMsgs.OrQuestionStart
    }

    fun handleReceivedMsg(receivedMsg: ReceivedMsg) {
        // Messages matching no branch are ignored; stop and answer messages are dropped if
        // currentDialog is missing or of the other dialog family.
        when (receivedMsg) {
            is ReceivedMsg.MctQuestionMsgs.MctQuestionStart -> {
                // The id only feeds the UMS event that setQuestionButtonVisible logs.
                setQuestionButtonVisible(true, receivedMsg.mctQuestionMsg.id)
                // true selects the MCT icon for the four choice-style starts, and the two
                // record-question starts pass false.
                updateQuestionIcon(true)
                val dialog = SingleSelectQuestionDialog(
                    context,
                    umsFragment,
                    lifecycleOwner,
                    liveChatViewModel
                ).apply {
                    // Content is bound when the dialog is built, before it is queued or shown.
                    showQuestion(receivedMsg.mctQuestionMsg)
                }
                // The dialog is queued first and shown only if nothing is on screen; otherwise it
                // waits for an end message or a button tap.
                pendingDialogs.add(dialog)
                showNextDialog()
            }
            is ReceivedMsg.SpeakingQuestionMsgs.SpeakingQuestionStart -> {
                setQuestionButtonVisible(true, receivedMsg.mctQuestionMsg.id)
                updateQuestionIcon(true)
                val dialog = SingleSelectQuestionDialogImpl(
                    context,
                    umsFragment,
                    lifecycleOwner,
                    liveChatViewModel
                ).apply {
                    showQuestion(receivedMsg.mctQuestionMsg)
                }
                pendingDialogs.add(dialog)
                showNextDialog()
            }
            is ReceivedMsg.QuestionAnswerMsgs.QuestionAnswerStart -> {
                setQuestionButtonVisible(true, receivedMsg.mctQuestionMsg.id)
                updateQuestionIcon(true)
                val dialog = OptionQuestionDialog(
                    context,
                    umsFragment,
                    lifecycleOwner,
                    liveChatViewModel
                ).apply {
                    showQuestion(receivedMsg.mctQuestionMsg)
                }
                pendingDialogs.add(dialog)
                showNextDialog()
            }
            is ReceivedMsg.McqQuestionMsgs.McqQuestionStart -> {
                setQuestionButtonVisible(true, receivedMsg.mctQuestionMsg.id)
                updateQuestionIcon(true)
                val dialog = OptionQuestionDialogImpl(
                    context,
                    umsFragment,
                    lifecycleOwner,
                    liveChatViewModel
                ).apply {
                    showQuestion(receivedMsg.mctQuestionMsg)
                }
                pendingDialogs.add(dialog)
                showNextDialog()
            }
            is ReceivedMsg.MctQuestionStop -> {
                (currentDialog as? BaseQuestionMCTDialog)?.markAnsweredRemote()
            }
            is ReceivedMsg.MctQuestionAnswer -> {
                (currentDialog as? BaseQuestionMCTDialog)?.showFeedback(receivedMsg.mctQuestionFeedbackMsg)
            }
            is ReceivedMsg.RecordQuestionMsgs.OpenSpeakingMsgs.OpenSpeakingStart -> {
                setQuestionButtonVisible(true, receivedMsg.speakingQuestionMsg.id)
                updateQuestionIcon(false)
                val dialog = QuestionOpenSpeakingDialog(
                    context,
                    umsFragment,
                    lifecycleOwner,
                    liveChatViewModel,
                    { videoLiveView.setVolume(it) },
                    { videoLiveView.setVolume(it) }
                ).apply {
                    bindSpeakingQuestion(receivedMsg.speakingQuestionMsg)
                }
                pendingDialogs.add(dialog)
                showNextDialog()
            }
            is ReceivedMsg.RecordQuestionMsgs.RecordQuestionStop -> {
                (currentDialog as? BaseQuestionRecordDialog)?.onAnswered()
            }
            is ReceivedMsg.RecordQuestionMsgs.OrQuestionMsgs.OrQuestionStart -> {
                setQuestionButtonVisible(true, receivedMsg.speakingQuestionMsg.id)
                updateQuestionIcon(false)
                val dialog = QuestionORDialog(
                    context,
                    umsFragment,
                    lifecycleOwner,
                    liveChatViewModel,
                    { videoLiveView.setVolume(it) },
                    { videoLiveView.setVolume(it) }
                ).apply {
                    bindSpeakingQuestion(receivedMsg.speakingQuestionMsg)
                }
                pendingDialogs.add(dialog)
                showNextDialog()
            }
            is ReceivedMsg.QuestionAnswerMsgs.QuestionAnswerEnd,
            is ReceivedMsg.MctQuestionMsgs.MctQuestionEnd,
            is ReceivedMsg.SpeakingQuestionMsgs.SpeakingQuestionEnd,
            is ReceivedMsg.McqQuestionMsgs.McqQuestionEnd,
            is ReceivedMsg.RecordQuestionMsgs.OpenSpeakingMsgs.OpenSpeakingEnd,
            is ReceivedMsg.RecordQuestionMsgs.OrQuestionMsgs.OrQuestionEnd -> {
                // The button is hidden only when no newer question is queued. The later
                // pollNextDialog then shows a dialog that a new start message queued; with none,
                // it returns null, currentDialog stays as it was, and nothing new is shown.
                if (pendingDialogs.isEmpty()) {
                    setQuestionButtonVisible(false)
                }
                // With currentDialog null the block never runs, so nothing queued is shown by this
                // message.
                currentDialog?.dismissOnReceivedMsg {
                    pollNextDialog()?.showDialog()
                }
            }
        }
    }

    private fun showNextDialog() {
        if (currentDialog != null) {
            // The new dialog stays queued rather than replacing one on screen.
            if (currentDialog!!.isShowing()) {
                return
            }
        }
        // If the queue is empty, currentDialog keeps its old value, so the dialog the user closed
        // is shown again; for example, a tap after closing question A reopens A.
        pollNextDialog()
        currentDialog?.showDialog()
    }

    /**
     * Takes the oldest queued dialog and discards the rest; for example, with [A, B] queued, A
     * becomes current and B is dropped.
     */
    private fun pollNextDialog() = pendingDialogs.firstOrNull()?.let {
        pendingDialogs.clear()
        currentDialog = it
        currentDialog
    }

    private fun setQuestionButtonVisible(
        visible: Boolean,
        questionId: Long? = null
    ) {
        ivShowQuestion.setVisibleOrGone(visible)
        if (visible) {
            // The event is logged only when showing, with the question id; hiding passes no id and
            // logs nothing.
            umsFragment.doUmsAction(
                "show_question_button",
                "question_id" to questionId
            )
        }
    }

    private fun updateQuestionIcon(isSelection: Boolean) {
        if (isSelection) {
            ivShowQuestion.setImageResource(R.drawable.ic_live_question_mct)
        } else {
            ivShowQuestion.setImageResource(R.drawable.ic_live_question_speaking)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Only the references are dropped; no dialog is dismissed here.
        currentDialog = null
        pendingDialogs.clear()
    }
}
