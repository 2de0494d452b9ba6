/*
 * Adapts the login flow on an injected Prelude by customizing the default phone-number login UI,
 * supplying the intent that opens the login screen, and handling the login and bind-mobile
 * results. buildPrelude first registers a UI factory with Login as a side effect, so this happens
 * again on every call. It then chains loginIntent, loginFork and bindMobileForkResult onto the
 * prelude and returns that chain. On a successful login, the user from the result is stored
 * through SetUserUseCase before an empty Intent is emitted.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.domain.usecases.SetUserUseCase
import com.liulishuo.lingodarwin.loginandregister.dwUser
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overload.huawei.api.HuaweiApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ui.loginFork
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.bindMobileForkResult
import com.liulishuo.russell.ui.real_name.loginIntent
import com.liulishuo.russell.ui.registerDefaultUI
import io.reactivex.Single

class AuthResultPrelude(private val setUser: SetUserUseCase, private val prelude: Prelude) {

    fun buildPrelude(): Prelude {
        // The EULA box starts checked on the phone number page
        Login.registerDefaultUI { layoutInflater, group, bundle ->
            Login.invoke(this, layoutInflater, group, bundle)
                .apply {
                    // The view comes from Login.invoke without a null check, so the inflated
                    // layout must contain R.id.eula.
                    root.findViewById<CheckBox>(R.id.eula)
                        .isChecked = true
                }
        }

        // The lambda's receiver is cast to Activity for both web intents, so a non-Activity
        // receiver makes the cast throw. Both intents open pages bundled in the app's assets.
        return prelude
            .loginIntent { useNewPolicyPage ->
                Single.just(
                    NavigationActivity.IntentFactory
                        .loginIntent(
                            this,
                            Login(
                                eulaIntent = ServiceLocator.getService(WebNavigator::class.java)
                                    .createIntent(this as Activity, "file:///android_asset/service-agreement.html"),
                                privacyIntent = ServiceLocator.getService(WebNavigator::class.java)
                                    .createIntent(this as Activity, "file:///android_asset/policy.html"),
                                // The page's top bar is its back button.
                                showBack = useNewPolicyPage,
                                oneTapEnabled = if (AppConfig.isHuaweiChannel()) {
                                    // One-tap login is offered only on the Huawei channel, and
                                    // only when the Huawei service reports itself available.
                                    ServiceLocator.getService(HuaweiApi::class.java).isAvailable()
                                } else {
                                    false
                                }
                                // The EULA tip (showEulaCheckBoxTip = true) is this page's own:
                                // choosing a sign-in option always shows the agreement first.
                            )
                        )
                )
            }
            .loginFork { result ->
                setUser.execute(this, result.dwUser, true)
                // The user is stored before the Single is built. The Intent is empty, so no extras
                // go back with the login result.
                Single.just(Intent())
            }
            .bindMobileForkResult {
                // Binding a mobile number also yields an empty Intent, and nothing is stored here.
                Single.just(Intent())
            }
    }
}
