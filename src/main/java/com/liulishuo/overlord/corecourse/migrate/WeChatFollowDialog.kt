/*
 * Presents a reminder dialog that fills the screen and shows a title, an image, text and a single
 * button, all taken from the caller. The static show builds the fragment, configures it and adds
 * it under the tag weChatFollowDialog. The values wait in fields until onViewCreated calls
 * initView, which writes them into the cc_dialog_wechat_remind layout and wires the clicks. The
 * button invokes the ok listener, closes the dialog and reports the click, and the backdrop view
 * closes and reports. onStart clears the window background and sizes it to the screen.
 */
package com.liulishuo.overlord.corecourse.migrate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class WeChatFollowDialog : DialogFragment() {

    companion object {

        @JvmStatic
        fun show(
            context: BaseLMFragmentActivity,
            title: String,
            @DrawableRes imageRes: Int,
            content: String,
            buttonText: String,
            okListener: View.OnClickListener?,
            dismissListener: View.OnClickListener?
        ) {
            WeChatFollowDialog().apply {
                configure(title, imageRes, content, buttonText, okListener, dismissListener)
            }.show(context.supportFragmentManager, "weChatFollowDialog")
        }
    }

    /**
     * The values stay null until configure sets them, and they are bound to views only during
     * onViewCreated.
     */
    private var title: String? = null
    @DrawableRes
    private var imageRes: Int? = null
    private var content: String? = null
    private var buttonText: String? = null
    private var okListener: View.OnClickListener? = null
    private var dismissListener: View.OnClickListener? = null

    /**
     * Any of these may be null: a null text leaves its TextView empty, a null image falls back to
     * resource 0, and a null listener is skipped.
     */
    fun configure(
        title: String?,
        @DrawableRes imageRes: Int?,
        content: String?,
        buttonText: String?,
        okListener: View.OnClickListener?,
        dismissListener: View.OnClickListener?
    ) {
        this.title = title
        this.imageRes = imageRes
        this.content = content
        this.buttonText = buttonText
        this.okListener = okListener
        this.dismissListener = dismissListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val onCreateView =
            inflater.inflate(CourseResources.LayoutRes.cc_dialog_wechat_remind, container, false)
        // If ThanosSwitch counts this fragment as a page, the dispatcher is notified with the
        // current microsecond time and the page id, and its returned view takes the place of the
        // inflated one.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.getMicroSecondTime(),
                com.liulishuo.lingodarwin.R.id.thanos_random_page_id_fragment_sakurajiang,
                onCreateView
            )
        } else {
            onCreateView
        }
    }

    private fun initView() {
        isCancelable = true
        dialog?.setCanceledOnTouchOutside(true)
        // The dismiss callback receives null, not a view, since nothing was clicked.
        dialog?.setOnDismissListener {
            dismissListener?.onClick(null)
        }

        view?.findViewById<TextView>(CourseResources.IdRes.title_tv)?.text = title

        // A missing image resolves to 0, so no drawable is shown rather than a stale one.
        view?.findViewById<ImageView>(CourseResources.IdRes.content_image)
            ?.setImageResource(imageRes ?: 0)
        view?.findViewById<TextView>(CourseResources.IdRes.content_tv)?.text = content

        view?.findViewById<TextView>(CourseResources.IdRes.ok_btn)?.let { okButton ->
            okButton.text = buttonText
            // The click is handed to okListener first, the dialog closes next, and BehaviorTracker
            // records the clicked view last.
            okButton.setOnClickListener {
                okListener?.onClick(okButton)
                dismiss()
                BehaviorTracker.reportClick(it)
            }
        }

        // With the window covering the full screen, this view takes the role of the area outside
        // the dialog and closes it on tap.
        view?.findViewById<View>(CourseResources.IdRes.dialog_bg_view)?.setOnClickListener {
            dismiss()
            BehaviorTracker.reportClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The window exists only after the dialog has been created, which is why the styling is
        // done after super.onStart and is guarded by a null check.
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, //filling the screen
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }
}
