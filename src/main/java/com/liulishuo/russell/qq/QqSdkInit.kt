/*
 * Pairs a QQ app id with the Context passed to createTencent.
 */
package com.liulishuo.russell.qq

import android.content.Context

data class QqSdkInit (
  val appId: String,
  val context: Context
)
