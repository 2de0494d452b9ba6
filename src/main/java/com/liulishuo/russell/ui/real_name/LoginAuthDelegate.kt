/*
 * Implements RussellRxJava2Api and delegates every AuthBase member to the object that getEnv
 * returns for Login.env.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.ui.getEnv

internal class LoginAuthDelegate(private val observer: ThirdPartyLoginObserver) :
    RussellRxJava2Api,
    AuthBase by getEnv(Login.env)
