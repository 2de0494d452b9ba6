/*
 * Shows a full-screen dialog with a title, an image, body text and one action button. The static
 * show creates the fragment, passes every value to configure and adds it under the tag
 * WeChatBindDialog. configure only stores the values in fields, and initView copies them into the
 * inflated layout once the view exists. Tapping the button runs the caller's ok listener and then
 * dismisses, tapping the backdrop view only dismisses, and each tap is reported to
 * BehaviorTracker. onStart makes the window transparent and screen-sized, so the layout draws its
 * own backdrop.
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

class WeChatBindDialog : DialogFragment() {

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
            WeChatBindDialog().apply {
                configure(title, imageRes, content, buttonText, okListener, dismissListener)
            }.show(context.supportFragmentManager, "WeChatBindDialog")
        }
    }

    /**
     * These fields are the only place the display values are held; each stays null until configure
     * runs, and initView reads them once when the view is created.
     */
    private var title: String? = null
    @DrawableRes
    private var imageRes: Int? = null
    private var content: String? = null
    private var buttonText: String? = null
    private var okListener: View.OnClickListener? = null
    private var dismissListener: View.OnClickListener? = null

    /**
     * Call this before the fragment's view is created: later calls change the fields, but nothing
     * binds them to the views again.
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
        val onCreateView = inflater.inflate(CourseResources.LayoutRes.dialog_wechat_bind, container, false)
        // When the tracking switch treats this fragment as a page, the inflated view goes to the
        // dispatcher with a microsecond timestamp, and the dialog returns whatever the dispatcher
        // gives back.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), com.liulishuo.lingodarwin.R.id.thanos_random_page_id_fragment_sakurajiang, onCreateView)
        } else {
            onCreateView
        }
    }

    private fun initView() {
        isCancelable = true
        dialog?.setCanceledOnTouchOutside(true)
        // Passes null as the view because a dismissal has no clicked view to report.
        dialog?.setOnDismissListener {
            dismissListener?.onClick(null)
        }

        view?.findViewById<TextView>(CourseResources.IdRes.title_tv)?.text = title

        // When no image was configured, the fallback 0 is passed, which leaves the image view
        // without a drawable.
        view?.findViewById<ImageView>(CourseResources.IdRes.content_image)
                ?.setImageResource(imageRes ?: 0)
        view?.findViewById<TextView>(CourseResources.IdRes.content_tv)?.text = content

        view?.findViewById<TextView>(CourseResources.IdRes.ok_btn)?.let { okButton ->
            okButton.text = buttonText
            // The caller's listener gets the button before dismiss() runs, and the click is
            // reported last.
            okButton.setOnClickListener {
                okListener?.onClick(okButton)
                dismiss()
                BehaviorTracker.reportClick(it)
            }
        }

        // onStart stretches the window over the whole screen, so taps around the content land on
        // this backdrop view, which dismisses in place of an outside touch.
        view?.findViewById<View>(CourseResources.IdRes.dialog_bg_view)?.setOnClickListener {
            dismiss()
            BehaviorTracker.reportClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart so the dialog and its window already exist; a null window,
        // such as when no dialog was created, skips the styling.
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }
}
