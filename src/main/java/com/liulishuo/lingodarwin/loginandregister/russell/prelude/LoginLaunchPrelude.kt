/*
 * Hooks the email login option so that it starts the app's own email login flow.
 * LoginAndRegisterApi is obtained from ServiceLocator, and the hook's receiver is passed as the
 * starting context.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ui.real_name.loginEmail

class LoginLaunchPrelude(private val prelude: Prelude) {

    fun buildPrelude(): Prelude {
        return prelude.loginEmail {
            ServiceLocator.getService(LoginAndRegisterApi::class.java)
                .startEmailLogin(this)
        }
    }
}
