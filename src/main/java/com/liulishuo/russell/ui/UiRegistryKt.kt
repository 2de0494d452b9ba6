package com.liulishuo.russell.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.ui.phone_auth.ali.PhoneAuthActivity
import com.liulishuo.russell.ui.phone_auth.ali.PhoneAuthListener
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.PhoneNumberFragment

fun Login.Companion.registerOneTapUI(
    ui: PhoneAuthActivity.(listener: PhoneAuthListener) -> PhoneAuthActivity.ViewModel
) {
    // Supplies the factory PhoneAuthActivity uses to build its ViewModel from the activity and its
    // listener.
    PhoneAuthActivity.registrar.register(ui)
}

fun Login.Companion.registerDefaultUI(ui: PhoneNumberFragment.(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) -> PhoneNumberFragment.ViewModel) {
    PhoneNumberFragment.registrar.register(ui)
}

/**
 * Reads and writes go to NavigationActivity.env, so setting env takes effect through that
 * shared configuration.
 */
var Login.Companion.env: AuthBase
    get() {
        return NavigationActivity.env
    }
    set(env) {
        NavigationActivity.env = env
    }

/**
 * Sets the environment (server, app id, network) that the sign-in screens run their flows in;
 * call it before one of them is opened. (JVM name applyEnv: the env property's setter already is
 * setEnv(Login.Companion, AuthBase).)
 */
@JvmName("applyEnv")
fun Login.Companion.setEnv(env: AuthBase) {
    this.env = env
}
