package com.liulishuo.russell

import android.app.Activity

/**
 * 携带极验验证所需的 Activity 与 gt3Bind，以及随之传递的值
 */
data class WithGeetest<T>(val activity: Activity, val gt3Bind: GeetestParams, val value: T)
