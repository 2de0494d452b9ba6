/*
 * Shows a loading dialog whose content view fills the display and whose message text starts
 * hidden. The constructor is private, so callers go through the companion factory, which picks the
 * theme from the fullscreen flag. create and createNonCancelable both use the non-fullscreen
 * theme. Before show and dismiss, a fade animation is set on the window and its position is reset.
 * The first show also moves the window up by a twentieth of the screen height.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.R

class LoadingDialog private constructor(private val mContext: Context, themeResId: Int) : BaseDialog(mContext, themeResId) {

    companion object ProgressDialogFactory {
        /** The factory, for Java callers (`LoadingDialog.FACTORY.create(context)`). */
        @JvmField
        val FACTORY: ProgressDialogFactory = this

        /** The plain loading dialog (not full screen); cancelable unless the caller says otherwise. */
        fun create(context: Context): LoadingDialog = createDialog(context, false)

        fun createNonCancelable(context: Context): LoadingDialog {
            val dialog = createDialog(context, false)
            // Blocks cancelling by the back key and by touching outside.
            dialog.setCancelable(false)
            return dialog
        }

        fun createDialog(context: Context, fullscreen: Boolean): LoadingDialog =
            if (fullscreen) {
                LoadingDialog(context, R.style.Engzo_Dialog_Full)
            } else {
                LoadingDialog(context, R.style.Engzo_Dialog)
            }
    }

    private var messageView: TextView? = null
    /**
     * Cleared after the first show, so the upward shift is applied at most once per instance.
     */
    private var shouldOffset = true

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null)
        messageView = view.findViewById<View>(R.id.message_text) as TextView
        messageView?.visibility = View.GONE
        val resources = mContext.applicationContext.resources
        val displayMetrics = resources.displayMetrics
        // Sizes the content to the full display in pixels, taken from the application resources.
        setContentView(
            view,
            ViewGroup.LayoutParams(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
            )
        )
    }

    override fun show() {
        applyWindowAnimation(this, R.anim.effect_fade_in)
        super.show()
        if (shouldOffset) {
            val resources = mContext.applicationContext.resources
            // For example, a height of 1920 px gives an offset of 96, which is subtracted from the
            // window's y.
            val offset = resources.displayMetrics.heightPixels / 20
            window?.let {
                val attributes = it.attributes
                attributes?.apply { y -= offset }
                it.attributes = attributes
            }
            shouldOffset = false
        }
    }

    override fun dismiss() {
        applyWindowAnimation(this, R.anim.effect_fade_out)
        super.dismiss()
    }

    private fun applyWindowAnimation(dialog: Dialog, animId: Int) {
        val context = this.mContext
        // For an Activity that is finishing or destroyed, the window is left untouched, but show
        // or dismiss still proceeds.
        if (context is Activity) {
            if (context.isFinishing) {
                return
            }
            if (context.isDestroyed) {
                return
            }
        }

        val window = dialog.window
        window?.setWindowAnimations(animId)
        val layoutParams = window?.attributes
        // Resets the window to x = 0, y = 0, then pushes the changed attributes to the window
        // through onWindowAttributesChanged.
        layoutParams?.x = 0
        layoutParams?.y = 0
        dialog.onWindowAttributesChanged(layoutParams)
    }
}
