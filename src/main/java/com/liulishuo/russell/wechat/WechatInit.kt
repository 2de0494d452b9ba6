/*
 * Groups the app id, the signature-check flag and the context that the init step passes to
 * WechatApi.createApi.
 */
package com.liulishuo.russell.wechat

import android.content.Context

data class WechatInit(
    val appId: String,
    val checkSignature: Boolean,
    val context: Context
)
