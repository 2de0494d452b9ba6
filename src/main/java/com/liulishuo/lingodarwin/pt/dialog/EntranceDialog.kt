/*
 * Entrance dialog that offers close, quit and history actions. The constructor inflates the layout
 * and wires the three click handlers, then fills the release-time and hint text from its
 * arguments. The caller passes the host as a UmsActionHost for analytics, and it can also be a
 * BaseActivity that gets finished. Callbacks handle history navigation and an animation after
 * closing.
 */
package com.liulishuo.lingodarwin.pt.dialog

import android.content.Context
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.pt.PtResource
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.pt_dialog_entrance.*

class EntranceDialog(context: Context, releaseTime: Int, hasScholarship: Boolean, private val ums: UmsActionHost, private val toHistory: () -> Unit, private val playAnim: () -> Unit) : BaseDialog(context, PtResource.style.Engzo_Dialog) {
    init {
        setContentView(PtResource.layout.pt_dialog_entrance)
        initView()
        setCanceledOnTouchOutside(true)
        // releaseTime is in seconds, and multiplying by 1000L makes the product a Long so large
        // values do not overflow Int. Zero or a negative value hides the release-time line.
        if (releaseTime > 0) {
            val releaseTimeStr = DateUtils.formatTime("yyyy-MM-dd", releaseTime * 1000L)
            tvReleaseTime.text = String.format(context.getString(PtResource.string.pt_release_time, releaseTimeStr))
        } else {
            tvReleaseTime.makeGone()
        }
        if (hasScholarship) {
            tvHint.text = context.getString(PtResource.string.pt_dialog_hint_scholarship)
        } else {
            tvHint.text = context.getString(PtResource.string.pt_dialog_hint_no_scholarship)
        }
    }

    private fun initView() {
        // Close cancels instead of dismissing, then runs playAnim.
        imgClose.setOnClickListener {
            cancel()
            playAnim()
            BehaviorTracker.instance.trackClick(it)
        }
        tvQuit.setOnClickListener {
            dismiss()
            (ums as? BaseActivity)?.finish()
            BehaviorTracker.instance.trackClick(it)
        }
        tvCheckHistory.setOnClickListener {
            ums.doUmsAction("click_pt_history", "entrance" to "pop_up")
            dismiss()
            toHistory()
            BehaviorTracker.instance.trackClick(it)
        }
    }

    companion object {
        fun show2(context: Context, releaseTime: Int, hasScholarship: Boolean, ums: UmsActionHost, toHistory: () -> Unit, playAnim: () -> Unit) {
            EntranceDialog(context, releaseTime, hasScholarship, ums, toHistory, playAnim).show()
        }
    }
}
