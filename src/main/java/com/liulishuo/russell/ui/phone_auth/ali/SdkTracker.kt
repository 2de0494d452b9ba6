package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.ui.EnvTracker

/** The one-tap SDK's tracker ([sdk]). */
fun getSdk(): EnvTracker = sdk
