/*
 * Full-screen dialog that asks the user to continue, skip to a study plan or quit. Each choice
 * logs an analytics event tagged with resumeCount, dismisses the dialog and runs the matching
 * callbacks. Analytics calls go through a delegated UmsActionHost whose context is set in
 * onCreate. Because onCreate runs before onStart when the dialog is shown, the show event logged
 * in onStart already carries that context. onStart and onStop pair resume and pause calls for the
 * delegate.
 */
package com.liulishuo.lingodarwin.pt.dialog

import android.content.Context
import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.pt.PtResource
import com.liulishuo.lingodarwin.pt.model.PTDetainModel
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.dialog.prepareFullScreen
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.pt_dialog_detain.*

class PTDetainDialog(context: Context, private val remainResumeTimes: Int, private val resumeCount: Int, private val detainModel: PTDetainModel, private val onContinueClick: () -> Unit, private val onQuitClick: () -> Unit, private val onSkipClick: (String) -> Unit) : BaseDialog(context, PtResource.style.Theme_AppCompat_Light_Dialog_NoTitleBar_Full), UmsActionHost by UmsActionHost.UmsActionDelegate() {
    override fun onCreate(savedInstanceState: Bundle?) {
        prepareFullScreen()
        setFullScreen()
        super.onCreate(savedInstanceState)
        setContentView(PtResource.layout.pt_dialog_detain)
        initContentView()

        initUmsContext("pt", "show_quit_pt_dialog")

        // 只能通过点击事件dismiss
        setCancelable(false)
    }

    private fun initContentView() {
        // A null title hides the description button instead of showing empty text.
        if (detainModel.title != null) {
            btnSkipDesc.makeVisible()
            btnSkipDesc.text = detainModel.title
        } else btnSkipDesc.makeGone()

        // More than one remaining resume picks the first message, so 2 gives the first; 1, 0 or a
        // negative value gives the second.
        tvSubtitle.setText(if (remainResumeTimes > 1) PtResource.string.pt_detain_quit_first else PtResource.string.pt_detain_quit_second)
        llContinuePt?.setOnClickListener {
            doUmsAction("ol_click_quitptpage_continue", "count" to resumeCount)
            dismiss()
            onContinueClick()
            BehaviorTracker.instance.trackClick(it)
        }

        // Skip runs onQuitClick as well, then passes targetUrl to onSkipClick.
        llSkipPt?.setOnClickListener {
            doUmsAction("ol_click_quitptpage_studyplan", "count" to resumeCount)
            dismiss()
            onQuitClick()
            onSkipClick(detainModel.targetUrl)
            BehaviorTracker.instance.trackClick(it)
        }

        tvQuit?.setOnClickListener {
            doUmsAction("ol_click_quitptpage_quit", "count" to resumeCount)
            dismiss()
            onQuitClick()
            BehaviorTracker.instance.trackClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        umsOnResume(context)
        // This runs on every start, so showing the dialog again records another show event.
        doUmsAction("ol_show_quit_pt_dialog", "count" to resumeCount)
    }

    override fun onStop() {
        super.onStop()
        umsOnPause(context)
    }
}
