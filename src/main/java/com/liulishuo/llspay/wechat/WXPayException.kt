package com.liulishuo.llspay.wechat

/** WeChat's answer to a payment that failed (any error code but 0, success, and -2, cancelled). */
class WXPayException(val code: Int, val msg: String?) : Exception("[WXPayException code: $code msg: $msg]")
