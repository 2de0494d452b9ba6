/*
 * Builds a bottom share chooser. Its init inflates the layout and wires each button. Each button
 * then reports to the optional listener, dismisses the dialog and records the click. The download
 * and report rows show only when their flags are true. Call showAtBottom rather than show to get
 * the full-width bottom placement.
 */
package com.liulishuo.lingodarwin.dubbingcourse.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ShareDialog(context: Context, private val shareEnabled: Boolean, showReport: Boolean, showDownload: Boolean, private val listener: ShareDialogCallback?) : Dialog(context, DubbingCourseResource.style.Engzo_Dialog_Full) {
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Inflated with a null root, so the root's own layout params are dropped. showAtBottom
        // sets the width later.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setContentView(inflater.inflate(DubbingCourseResource.layout.dialog_dubbing_share, null))
        // A tap outside the panel only dismisses. Unlike cancel, it does not call onClose.
        findViewById<View>(DubbingCourseResource.id.dialog_outside).setOnClickListener {
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        findViewById<View>(DubbingCourseResource.id.btn_cancel).setOnClickListener {
            listener?.onClose()
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        findViewById<View>(DubbingCourseResource.id.wechat_friends).setOnClickListener {
            // Each channel button passes its own ShareApi channel. With a null listener, the
            // button only dismisses.
            listener?.onShareChannelSelected(ShareApi.ShareChannel.WECHAT_FRIEND)
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        findViewById<View>(DubbingCourseResource.id.wechat_moments).setOnClickListener {
            listener?.onShareChannelSelected(ShareApi.ShareChannel.WECHAT_CIRCLE)
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        findViewById<View>(DubbingCourseResource.id.qq_view).setOnClickListener {
            listener?.onShareChannelSelected(ShareApi.ShareChannel.QQ_FRIEND)
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        findViewById<View>(DubbingCourseResource.id.weibo_view).setOnClickListener {
            listener?.onShareChannelSelected(ShareApi.ShareChannel.WEIBO)
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        // GONE takes no space in the layout. This row's click reports onRetry.
        findViewById<View>(DubbingCourseResource.id.download_view).run {
            visibility = if (showDownload) View.VISIBLE else View.GONE
            setOnClickListener {
                listener?.onRetry()
                dismiss()
                BehaviorTracker.instance.trackClick(it)
            }
        }
        // The report row's click reports onShow, again only when the row is visible.
        findViewById<View>(DubbingCourseResource.id.report_view).run {
            visibility = if (showReport) View.VISIBLE else View.GONE
            setOnClickListener {
                listener?.onShow()
                dismiss()
                BehaviorTracker.instance.trackClick(it)
            }
        }
    }

    /**
     * show() comes first so the window is in place before its attributes change. The width is the
     * full display width, for example 1080 px on a 1080-pixel-wide screen.
     */
    fun showAtBottom() {
        show()
        val dm = context.applicationContext.resources.displayMetrics
        // If there is no window, params stays null and neither width nor gravity is applied.
        val params = window?.attributes
        params?.width = dm.widthPixels
        window?.setAttributes(params)
        window?.setGravity(Gravity.BOTTOM)
    }
}
