/*
 * A full-screen tip dialog whose only in-dialog control is the close icon, which dismisses it and
 * reports the click. The companion show() builds a new instance on every call.
 */
package com.liulishuo.engzo.bell.business.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class NonKpTipDialog(context: Context) :
    BaseDialog(context, R.style.Engzo_Dialog_Full) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_non_kp_tip)
        findViewById<ImageView>(R.id.ivCloseTip).setOnClickListener {
            dismiss()
            BehaviorTracker.reportClick(it)
        }
    }

    companion object {
        /**
         * Each call creates and shows a separate dialog, so repeated calls stack dialogs.
         */
        fun show(context: Context) {
            NonKpTipDialog(context).show()
        }
    }
}
