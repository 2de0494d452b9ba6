package com.liulishuo.russell.network

/**
 * Russell exception
 */
class RussellException internal constructor(
    val code: String,
    val msg: String?
) : Exception("Russell error $code: $msg")
