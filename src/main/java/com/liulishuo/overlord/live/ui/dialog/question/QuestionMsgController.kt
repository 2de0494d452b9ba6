/*
 * Turns live-chat question messages into question dialogs and shows them one at a time. Each Start
 * message builds a dialog of the matching type, binds the question, queues it in pendingDialogs
 * and calls showNextDialog, which moves the head of the queue into currentDialog unless a dialog
 * is already showing. MctClose, MctUpdate and SpeakingRecordEnd messages go only to currentDialog.
 * End messages let the current dialog show a queued one once it is dismissed. The ivShowQuestion
 * button reopens the current dialog, and ON_DESTROY drops every held dialog.
 */
package com.liulishuo.overlord.live.ui.dialog.question

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.ui.util.clicks
import com.liulishuo.lingodarwin.ui.util.setVisible
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.chat.LiveChatMessage.ReceivedMsg
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.ui.dialog.question.mct.BaseQuestionMCTDialog
import com.liulishuo.overlord.live.ui.dialog.question.mct.ChoiceQuestionDialog
import com.liulishuo.overlord.live.ui.dialog.question.mct.ImageMctQuestionDialog
import com.liulishuo.overlord.live.ui.dialog.question.mct.McqQuestionDialog
import com.liulishuo.overlord.live.ui.dialog.question.mct.TrueFalseQuestionDialog
import com.liulishuo.overlord.live.ui.dialog.question.record.BaseQuestionRecordDialog
import com.liulishuo.overlord.live.ui.dialog.question.record.QuestionORDialog
import com.liulishuo.overlord.live.ui.dialog.question.record.QuestionOpenSpeakingDialog
import com.liulishuo.overlord.live.ui.fragment.UmsFragment
import com.liulishuo.overlord.live.ui.view.LingoVideoLiveView

/**
 * Every dialog it builds gets the same context, fragment, lifecycle owner and view model, while
 * videoLiveView only receives volume changes from the recording dialogs.
 */
class QuestionMsgController(private val context: Context,
                            private val umsFragment: UmsFragment,
                            private val lifecycleOwner: LifecycleOwner,
                            private val liveChatViewModel: LiveChatViewModel,
                            private val ivShowQuestion: AppCompatImageView,
                            private val videoLiveView: LingoVideoLiveView) : LifecycleObserver {

    /**
     * The dialog last taken from the queue. It stays set after its question ends, so a button
     * click can show it again. Close, update and record-end messages reach it only when it has the
     * matching base type.
     */
    private var currentDialog: BaseQuestionDialog? = null
    /**
     * Holds dialogs that arrived while another one was showing. Only the head is ever shown,
     * because taking it clears the rest.
     */
    private val pendingDialogs = ArrayList<BaseQuestionDialog>(4)

    private fun getDialogFromQueue(): BaseQuestionDialog? {
        // Takes the head of the queue and drops every other queued dialog, so if two Start
        // messages arrive while a dialog is open, only the first of them is shown later. With an
        // empty queue it returns null and leaves currentDialog unchanged.
        return pendingDialogs.firstOrNull()?.also {
            pendingDialogs.clear()
            currentDialog = it
        }
    }

    init {
        // Registering here makes onDestroy run when the owner is destroyed. The click listener
        // shares showNextDialog with incoming Start messages.
        lifecycleOwner.lifecycle.addObserver(this)
        ivShowQuestion.clicks {
            showNextDialog()
        }
    }

    fun receiveQuestionMsg(receivedMsg: ReceivedMsg) {
        // Each Start branch shows the button, picks the icon, then queues the new dialog. If no
        // dialog is showing it opens at once, otherwise it waits in pendingDialogs.
        if (receivedMsg is ReceivedMsg.Mcq.Start) {
            setQuestionButtonVisible(true, receivedMsg.question.id)
            setQuestionIcon(true)
            McqQuestionDialog(context, umsFragment, lifecycleOwner, liveChatViewModel).also {
                it.bindQuestion(receivedMsg.question)
                pendingDialogs.add(it)
                showNextDialog()
            }
        } else if (receivedMsg is ReceivedMsg.Choice.Start) {
            setQuestionButtonVisible(true, receivedMsg.question.id)
            setQuestionIcon(true)
            ChoiceQuestionDialog(context, umsFragment, lifecycleOwner, liveChatViewModel).also {
                it.bindQuestion(receivedMsg.question)
                pendingDialogs.add(it)
                showNextDialog()
            }
        } else if (receivedMsg is ReceivedMsg.ImageMct.Start) {
            setQuestionButtonVisible(true, receivedMsg.question.id)
            setQuestionIcon(true)
            ImageMctQuestionDialog(context, umsFragment, lifecycleOwner, liveChatViewModel).also {
                it.bindQuestion(receivedMsg.question)
                pendingDialogs.add(it)
                showNextDialog()
            }
        } else if (receivedMsg is ReceivedMsg.TrueFalse.Start) {
            setQuestionButtonVisible(true, receivedMsg.question.id)
            setQuestionIcon(true)
            TrueFalseQuestionDialog(context, umsFragment, lifecycleOwner, liveChatViewModel).also {
                it.bindQuestion(receivedMsg.question)
                pendingDialogs.add(it)
                showNextDialog()
            }
        } else if (receivedMsg is ReceivedMsg.MctClose) {
            (currentDialog as? BaseQuestionMCTDialog)?.onMctEnd()
        } else if (receivedMsg is ReceivedMsg.MctUpdate) {
            (currentDialog as? BaseQuestionMCTDialog)?.updateAnswer(receivedMsg.answer)
        } else if (receivedMsg is ReceivedMsg.Record.Speaking.Start) {
            setQuestionButtonVisible(true, receivedMsg.question.id)
            // Recording questions pass false for the speaking icon, while the four choice-type
            // Start branches pass true for the MCT icon.
            setQuestionIcon(false)
            // Both callbacks forward the volume the dialog reports to videoLiveView.setVolume.
            QuestionOpenSpeakingDialog(context, umsFragment, lifecycleOwner, liveChatViewModel, { volume ->
                videoLiveView.setVolume(volume)
            }, { volume ->
                videoLiveView.setVolume(volume)
            }).also {
                it.bindQuestion(receivedMsg.question)
                pendingDialogs.add(it)
                showNextDialog()
            }
        } else if (receivedMsg is ReceivedMsg.Record.SpeakingRecordEnd) {
            (currentDialog as? BaseQuestionRecordDialog)?.onAnswerSent()
        } else if (receivedMsg is ReceivedMsg.Record.Or.Start) { //进入OR题
            setQuestionButtonVisible(true, receivedMsg.question.id)
            setQuestionIcon(false)
            QuestionORDialog(context, umsFragment, lifecycleOwner, liveChatViewModel, { volume ->
                videoLiveView.setVolume(volume)
            }, { volume ->
                videoLiveView.setVolume(volume)
            }).also {
                it.bindQuestion(receivedMsg.question)
                pendingDialogs.add(it)
                showNextDialog()
            }
        } else if (receivedMsg is ReceivedMsg.Mcq.End
                || receivedMsg is ReceivedMsg.Choice.End || receivedMsg is ReceivedMsg.ImageMct.End || receivedMsg is ReceivedMsg.TrueFalse.End
                || receivedMsg is ReceivedMsg.Record.Speaking.End || receivedMsg is ReceivedMsg.Record.Or.End) {
            // The button is hidden only when no newer question is queued. The callback's
            // getDialogFromQueue then shows a dialog that a new Start message queued.
            // The ended dialog stays in currentDialog until it is replaced.
            if (pendingDialogs.isEmpty()) {
                setQuestionButtonVisible(false, null)
            }
            // Runs only once some dialog has been taken from the queue. With none, the End message
            // only hides the button.
            currentDialog?.onDismissDialogMessage {
                getDialogFromQueue()?.showDialog()
            }
        }
    }

    private fun showNextDialog() {
        // Keeps an open dialog on screen. A queued dialog then waits for an End message's dismiss
        // callback or a later call.
        if (currentDialog?.isShowing() == true) {
            return
        }
        // With an empty queue this leaves currentDialog as it was, so the next line shows the last
        // dialog again. This is how a button click reopens a dialog that was closed.
        getDialogFromQueue()
        currentDialog?.showDialog()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Drops the references to the current and queued dialogs. No dialog is dismissed here.
        currentDialog = null
        pendingDialogs.clear()
    }

    /**
     * Logs the show_question_button action with the question id only when showing. Hiding passes
     * null and logs nothing.
     */
    private fun setQuestionButtonVisible(visible: Boolean, questionId: Long?) {
        ivShowQuestion.setVisible(visible)
        if (visible) {
            umsFragment.doUmsAction("show_question_button",
                    "question_id" to questionId
            )
        }
    }

    /**
     * True selects the MCT drawable for choice questions, and false selects the speaking drawable
     * for recording questions.
     */
    private fun setQuestionIcon(mct: Boolean) {
        if (mct) {
            ivShowQuestion.setImageResource(R.drawable.ic_live_question_mct)
        } else {
            ivShowQuestion.setImageResource(R.drawable.ic_live_question_speaking)
        }
    }
}
