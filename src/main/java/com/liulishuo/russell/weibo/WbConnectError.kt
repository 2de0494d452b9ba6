/*
 * Exception wrapping a Weibo connect error message, with its code and text.
 */
package com.liulishuo.russell.weibo

import com.sina.weibo.sdk.auth.WbConnectErrorMessage

class WbConnectError(val msg: WbConnectErrorMessage)
    : WeiboException("Weibo connect error: ${msg.errorCode} ${msg.errorMessage}"),
        WeiboCallback
