package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.ui.getEnv

// Login's auth environment combined with the RxJava2 helpers of RussellRxJava2Api.
class LoginAuthEnvDelegate(private val outer: ThirdPartyLoginObserver) : RussellRxJava2Api, AuthEnv by Login.getEnv()
