/*
 * Drives the floating entry button from chat entry events. An info event logs a tracking action,
 * builds a fresh EntryMsgDialog, shows the button and wires it to open that dialog. An empty event
 * only hides the button. The controller registers itself with the given lifecycle when constructed
 * and clears its dialog reference on destroy, so a later click opens nothing.
 */
package com.liulishuo.overlord.live.ui.dialog.msg.entry

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.live.chat.ChatMsgs

class EntryMsgController(
    private val context: Context,
    private val ums: UmsActionHost?,
    lifecycleOwner: LifecycleOwner,
    private val ivShowEntry: AppCompatImageView
) : LifecycleObserver {
    private var entryDialog: EntryMsgDialog? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun handleMsg(receiveMsg: ChatMsgs.EntryEvent) {
        when (receiveMsg) {
            is ChatMsgs.EntryEvent.EntryInfoEvent -> {
                ums?.doUmsAction("show_trial_button")
                // Each entry-info event builds a new dialog and replaces the reference. An earlier
                // dialog is dismissed first if it is showing.
                hideEntryDialog()
                entryDialog =
                    EntryMsgDialog(context, ums, receiveMsg.entryInfo).also {
                        ivShowEntry.makeVisible()
                        ivShowEntry.safeClickWithCallback {
                            ums?.doUmsAction("click_trial_button")
                            // Reads the field at click time instead of capturing the new dialog,
                            // so the button opens whichever dialog is current and does nothing
                            // once onDestroy has nulled it.
                            entryDialog?.showDialog()
                        }
                    }
            }
            is ChatMsgs.EntryEvent.EntryEmptyEvent -> {
                // The dialog reference is kept here, so a dialog that is already open stays open.
                ivShowEntry.makeGone()
            }
        }
    }

    fun hideEntryDialog() {
        entryDialog?.apply {
            if (isShowing()) {
                dismiss()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        entryDialog = null
    }
}
