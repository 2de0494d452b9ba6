/*
 * Shows the agreement dialog for the case where the user must accept changed terms. It uses its
 * own layout and strings but the same link handling as the parent. It does not call the parent's
 * onCreateDialog, so none of the parent's click handling applies. Rejecting only shows a toast
 * and, since the dialog cannot be cancelled, leaves it on screen until the user confirms.
 * Confirming stores version 1 and dismisses.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.center.util.PolicyLinkHelper
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class UserAgreementUpdateDialog : UserAgreementDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets up this dialog's own tracking context, so the doUmsAction calls below report under
        // it rather than through the hosting activity as the parent does.
        initUmsContext("darwin", "user_authorization")
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView =
            LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_user_agreement_update, null)
        dialogView
            .findViewById<TextView>(R.id.tvDescriptionView)
            .movementMethod = LinkMovementMethod.getInstance()
        dialogView.findViewById<TextView>(R.id.tvTitleView).setText(R.string.login_user_agreement_tip)
        dialogView.findViewById<TextView>(R.id.tvDescriptionView).text =
            PolicyLinkHelper.linkifyPolicy(
                requireContext(),
                HtmlCompatUtils.fromHtml(
                    getString(R.string.login_user_agreement_description2)
                )
            )
        dialogView
            .findViewById<TextView>(R.id.tvDescriptionView)
            .highlightColor = ContextCompat.getColor(
            requireContext(),
            R.color.transparent
        )
        // The dialog stays open here; the toast is the only response to rejecting.
        dialogView.findViewById<TextView>(R.id.tvRejectButton).setOnClickListener {
            doUmsAction("reject_agreement")
            ToastUtil.showResText(
                context,
                R.string.login_user_agreement_reject_toast
            )
            BehaviorTracker.trackClick(it)
        }
        dialogView
            .findViewById<TextView>(R.id.tvConfirmButton)
            .setText(R.string.login_user_agreement_confirm_use)
        // Unlike the parent's agree button, this handler never invokes confirmCallback, so a
        // callback set through setAgreeCallback does not run.
        dialogView.findViewById<TextView>(R.id.tvConfirmButton).setOnClickListener {
            doUmsAction("confirm_agreement")
            CommonSharedPreferences
                .getInstance()
                .putInt(
                    "key.user_agreement_confirm_version",
                    1
                )
            dismiss()
            BehaviorTracker.trackClick(it)
        }
        isCancelable = false
        return Dialog(requireContext(), R.style.AppThemeDialogStyle).apply {
            setContentView(dialogView)
            // Width is 80% of the screen, for example 864 pixels on a 1080-pixel-wide screen, and
            // height wraps the content.
            window?.setLayout((DensityUtil.getScreenWidth() * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            // Uses the same tag as UserAgreementDialog.show.
            UserAgreementUpdateDialog().show(fragmentManager, "tag_user_agreement_fragment")
        }
    }
}
