/*
 * Open base response holding optional code and error strings, both null by default.
 */
package com.liulishuo.russell.network

import androidx.annotation.Keep

@Keep
open class BaseResponse(val code: String? = null, val error: String? = null)
