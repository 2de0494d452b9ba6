package com.liulishuo.canary.data.bean

import androidx.annotation.Keep

@Keep
data class FetchBody(
    /* App码 code 唯一标识 */
    val app: String,
    /* 系统类型 */
    val osType: String,
    /* 版本名称 */
    val version: String,
    /* 系统版本 */
    val osVersion: String,
    /* 手机型号 */
    val deviceModel: String,
    /* 版本号 */
    val versionCode: Int,
    /* 是否为参与灰度 */
    val isCanaryVersion: Boolean
)
