/*
 * Holds the uid and access token returned by Huawei sign-in.
 */
package com.liulishuo.russell.ui

data class HuaweiResult(
    val uid: String,
    val accessToken: String
)
