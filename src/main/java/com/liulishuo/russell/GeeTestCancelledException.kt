package com.liulishuo.russell

/**
 * The user closed the geetest captcha before finishing it; [code] is the dialog's close code.
 */
class GeeTestCancelledException(val code: Int) : Exception("geetest closed with code $code")
