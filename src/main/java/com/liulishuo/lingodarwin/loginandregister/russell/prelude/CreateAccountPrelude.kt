/*
 * Puts a confirmation step in front of account creation. On the inherited prelude's fork,
 * onCreateAccount shows a dialog built from the pending nick and avatar. Confirming calls
 * confirm(). Declining dismisses the dialog, restarts login through LoginAndRegisterApi, and never
 * calls confirm().
 */
package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.view.CreateAccountConfirmDialog as ConfirmCreateAccountDialog
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.inherit
import com.liulishuo.russell.onCreateAccount

class CreateAccountPrelude(private val prelude: Prelude) {

    fun buildPrelude(): Prelude {
        return prelude.inherit { fork, _ ->
            fork {
                onCreateAccount { context ->
                    val dialog = ConfirmCreateAccountDialog.newInstance(nick, avatar)
                    dialog.setOnConfirmListener {
                        confirm()
                    }
                    dialog.setOnDeclineListener {
                        dialog.dismissAllowingStateLoss()
                        // Login is restarted from the dialog's own context right after it is
                        // dismissed, with null passed as the second argument.
                        ServiceLocator.getService(LoginAndRegisterApi::class.java)
                            .startLogin(dialog.context, null)
                    }
                    // Without a FragmentActivity the dialog cannot be shown, so the account is confirmed directly
                    if (context is FragmentActivity) {
                        // The fragment manager can look up the dialog by this tag.
                        dialog.show(context.supportFragmentManager, "ConfirmCreateAccount")
                    } else {
                        confirm()
                    }
                }
            }
        }
    }
}
