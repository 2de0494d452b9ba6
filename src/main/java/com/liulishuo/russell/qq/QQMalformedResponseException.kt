package com.liulishuo.russell.qq

/**
 * QQ malformed response data
 */
internal data class QQMalformedResponseException(val resp: Any?) :
    Exception("QQ returned unrecognizable data $resp")
