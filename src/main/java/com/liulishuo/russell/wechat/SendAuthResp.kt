/*
 * Holds the four fields that toAuthResult copies from a successful WeChat auth response.
 */
package com.liulishuo.russell.wechat

data class SendAuthResp(
    val code: String,
    val state: String,
    val url: String,
    val lang: String
)
