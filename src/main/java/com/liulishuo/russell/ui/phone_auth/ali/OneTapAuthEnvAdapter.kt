package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.AuthFlow

// Environment properties come from authEnv; the one-tap helpers use AliOneTapConfig's defaults.
class OneTapAuthEnvAdapter(
    private val authEnv: AuthFlow,
) : AuthBase by authEnv, AliOneTapConfig
