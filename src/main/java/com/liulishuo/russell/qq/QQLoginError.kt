/*
 * Wraps a possibly null QQ UiError as an exception that shows its code, message and detail.
 */
package com.liulishuo.russell.qq

import com.tencent.tauth.UiError

data class QQLoginError(val uiError: UiError?) :
  Exception("QQ login error: ${uiError?.errorCode}: ${uiError?.errorMessage}\n${uiError?.errorDetail}")
