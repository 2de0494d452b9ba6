/*
 * Exception that holds a raw pay request response judged malformed and puts it in its message.
 */
package com.liulishuo.llspay.wechat

class MalformedWechatPayRequestResponseException(
    val response: RawWechatPayRequestResponse
) : Exception("Got malformed wechat pay request response: $response")
