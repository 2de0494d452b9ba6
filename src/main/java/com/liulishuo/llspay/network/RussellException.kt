/*
 * Exception pairing a code with an optional message; both appear in its text.
 */
package com.liulishuo.llspay.network

class RussellException(
    val code: String,
    val msg: String?
) : Exception("Russell error $code: $msg")
