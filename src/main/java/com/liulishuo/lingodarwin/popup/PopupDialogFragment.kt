/*
 * Shows a popup described by a PopupModel and reports when it is shown, clicked or closed. It also
 * tells the shared page timer when the user confirms the popup. onCreateDialog picks one of two
 * layouts from model.style and sends taps on the popup content to a shared handler. That handler
 * stores the confirm in clickType before dismissing, so the dismiss override and onDismiss, which
 * both read clickType, can tell a confirm from a close.
 */
package com.liulishuo.lingodarwin.popup

import com.liulishuo.lingodarwin.R

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.dialog.PopupDialog
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import org.json.JSONObject

class PopupDialogFragment : PopupDialog() {
    var boxId: Int = 0
    var resourceId: Int = 0
    var strategyId: Int = 0
    /**
     * Stays null until the popup content is tapped; the close button and outside taps leave it
     * null.
     */
    private var clickType: Int? = null
    var model: PopupModel? = null
    /**
     * When null, sendUmsEvent sends nothing, so no show, click or close event is reported.
     */
    var extras: MutableMap<String, String>? = null
    private val clickTypeConfirm = 2
    var pageName = ""
    var extraJson = JSONObject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.FragmentDialog)
        val contentView = View.inflate(activity, R.layout.popup_dialog_layout, null)
        val content = contentView.findViewById<TextView>(R.id.content)
        val confirm = contentView.findViewById<TextView>(R.id.confirm)
        val title = contentView.findViewById<TextView>(R.id.title)
        val customImage = contentView.findViewById<ImageView>(R.id.customImage)
        val image = contentView.findViewById<ImageView>(R.id.image)
        val close = contentView.findViewById<View>(R.id.close)
        // Shared by the button in style 1 and the full image in other styles; the target URL is
        // routed only when both model and targetUrl are non-null.
        val onClick = View.OnClickListener { v ->
            model?.let { model ->
                model.targetUrl?.let { targetUrl -> targetUrl.toRouter(v.context) }

            }
            // Must be set before dismiss(), since both dismiss and onDismiss use this value to
            // choose between click and close.
            clickType = clickTypeConfirm
            dismiss()
            BehaviorTracker.reportClick(v)

        }
        // Dismisses without setting clickType, so this is reported as close_pop_up.
        close.setOnClickListener {
            dismiss()
            BehaviorTracker.reportClick(it)
        }
        if (model == null)
            dismiss()
        // A missing model falls through to the image-only layout
        if (model?.style == 1) {
            title.text = model?.title
            content.text = model?.text
            confirm.text = model?.btnTitle
            image.loadImgFromNetWorkScaled(model?.coverUrl)
            confirm.setOnClickListener(onClick)
        } else {
            title.visibility = View.GONE
            content.visibility = View.GONE
            confirm.visibility = View.GONE
            image.visibility = View.GONE
            customImage.visibility = View.VISIBLE
            customImage.loadImgFromNetWorkScaled(model?.coverUrl)
            customImage.setOnClickListener(onClick)
        }
        // Sent on every dialog creation, even when model is null and dismiss was already called.
        sendUmsEvent("show_pop_up")
        DmpClient.report(boxId, resourceId, strategyId)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Any value other than 2, including null, counts as a close.
        if (clickType == null || clickType != clickTypeConfirm) {
            sendUmsEvent("close_pop_up")
        } else {
            sendUmsEvent("click_pop_up")
        }

        super.onDismiss(dialog)
    }

    override fun dismiss() {
        super.dismiss()
        clickType?.let {
            if (it == clickTypeConfirm)
                // Passes 28, one above this dialog's priority of 27, for the main queue, and does
                // so only after a confirm.
                PageTimer.getInstance(getQueueKey()).blockAfterPriority(getPriority() + 1)
        }
    }

    private fun sendUmsEvent(action: String) {
        extras?.let { extras ->
            extras["diva_box_id"] = boxId.toString()
            extras["diva_resource_id"] = resourceId.toString()
            extras["diva_strategy_id"] = strategyId.toString()
            // Empty when there is no model or no target URL.
            extras["uri"] = model?.targetUrl ?: ""
            doUmsAction(action, *extras.map { it.key to it.value }.toTypedArray())
        }
    }

    override fun canShow() = true

    override fun getQueueKey() = "main"

    override fun getPriority() = 27
}
