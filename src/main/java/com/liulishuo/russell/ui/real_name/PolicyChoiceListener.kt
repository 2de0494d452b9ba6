/*
 * Treats any button press in the policy dialog as agreement, since key and index are never read.
 * It emits true on choiceSubject, dismisses the dialog and tracks the agreement. A dialog that
 * carries a next step runs that step with a PolicyAgreedCallback.
 */
package com.liulishuo.russell.ui.real_name

import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.internal.Left
import io.reactivex.subjects.PublishSubject

internal class PolicyChoiceListener(private val parent: LoginBlock,
                                   private val choiceSubject: io.reactivex.subjects.BehaviorSubject<Left<Boolean>>,
                                   val subject: PublishSubject<Unit>)
    : RussellDialog.ChoiceListener {
    override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, index: Int): Boolean {
        choiceSubject.onNext(Left(true))
        dialog.dismissAllowingStateLoss()
        parent.fragment.tracker.sendAction("policy_notice_agree")
        val nextType = (dialog as? Login.PolicyDialogFragment)?.let { with(Login) { it.nextType } }
        return when {
            nextType != null -> {
                nextType.invoke(parent.fragment, PolicyAgreedCallback(this))
                true
            }
            else -> {
                // Without a next step, the dialog's stored mobile number is confirmed on the
                // parent. When there is no number, the press is reported as not handled.
                getUsingMobile(dialog)?.let { usingMobile ->
                    parent.fragment.listener?.onPhoneNumberChanged(parent.fragment, "mobile")
                    parent.confirmedPhoneNumber.onNext(usingMobile)
                    true
                } ?: false
            }
        }
    }
}
