package com.liulishuo.canary.data.bean

import androidx.annotation.Keep

/**
 * Unlike FetchBody, versionCode here is a String, not an Int.
 */
@Keep
data class JoinBody(
    /* App码 code 唯一标识 */
    val app: String,
    /* 系统类型 */
    val osType: String,
    /* 版本名称 */
    val version: String,
    /* 版本号 */
    val versionCode: String
)
