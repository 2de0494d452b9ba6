/*
 * Exception carrying the result string of a failed paying contract check in its message; it
 * compares by that string.
 */
package com.liulishuo.llspay.wechat

data class WechatPayingContractCheckFailed(
    val result: String?
) : Exception("Wechat paying contract check failed: result = $result")
