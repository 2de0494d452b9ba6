/*
 * Shows a non-cancelable dialog with the user agreement text, whose policy references are turned
 * into tappable links. Agreeing stores version 1 under the agreement preference key and logs an
 * event through the hosting activity, if it implements UmsActionHost. It then dismisses the dialog
 * and runs the callback given to setAgreeCallback. Rejecting finishes the activity. The class is
 * open, and UserAgreementUpdateDialog replaces onCreateDialog with its own layout.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.center.util.PolicyLinkHelper
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

open class UserAgreementDialog : BaseDialogFragment() {

    /**
     * Not kept across fragment recreation, so it is null on a recreated instance unless set again.
     */
    var confirmCallback: (() -> Unit)? = null

    /** Runs [callback] once the user agrees (the agree button). */
    fun setAgreeCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement, null)
        // Without LinkMovementMethod, the link spans added below would not react to taps.
        dialogView.findViewById<TextView>(R.id.descriptionView)
            .movementMethod = LinkMovementMethod.getInstance()
        dialogView.findViewById<TextView>(R.id.descriptionView).text = PolicyLinkHelper
            .linkifyPolicy(
                requireContext(),
                HtmlCompatUtils.fromHtml(getString(R.string.login_user_agreement_description))
            )
        // A transparent highlight stops a tapped link from showing a colored selection background.
        dialogView.findViewById<TextView>(R.id.descriptionView).highlightColor =
            ContextCompat.getColor(
                requireContext(),
                R.color.transparent
            )
        dialogView.findViewById<TextView>(R.id.agreeButton).setOnClickListener {
            // The version is written before dismissing and running the callback, so the callback
            // can already read the stored value.
            CommonSharedPreferences.getInstance().putInt(
                "key.user_agreement_confirm_version",
                1
            )
            (requireActivity() as? UmsActionHost)?.doUmsAction("confirm_agreement")
            // Unlike dismiss(), this does not throw if the activity has already saved its state.
            dismissAllowingStateLoss()
            confirmCallback?.invoke()
            BehaviorTracker.trackClick(it)
        }
        dialogView.findViewById<TextView>(R.id.tvRejectButton).setOnClickListener {
            (requireActivity() as? UmsActionHost)?.doUmsAction("reject_agreement")
            (requireContext() as? Activity)?.finish()
            BehaviorTracker.trackClick(it)
        }
        isCancelable = false
        return Dialog(requireContext(), R.style.AppThemeDialogStyle).apply {
            setContentView(dialogView)
            // Sizes the window to 80% of screen width and height; for example, a 1080x1920 screen
            // gives 864x1536.
            window?.setLayout(
                (DensityUtil.getScreenWidth() * 0.8f).toInt(),
                (DensityUtil.getScreenHeight(AppContext.getApp()) * 0.8f).toInt()
            )
        }
    }

    companion object {

        fun newInstance(): UserAgreementDialog {
            return UserAgreementDialog()
        }

        /** Shows the agreement dialog under the tag the sign-in screens use for it. */
        fun show(fragmentManager: FragmentManager) {
            // UserAgreementUpdateDialog.show uses this same tag.
            newInstance().show(fragmentManager, "tag_user_agreement_fragment")
        }
    }
}
