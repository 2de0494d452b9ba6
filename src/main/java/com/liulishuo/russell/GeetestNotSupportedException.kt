/*
 * Exception with a fixed message that carries the GeetestChallenge value to whoever catches it.
 */
package com.liulishuo.russell

data class GeetestNotSupportedException(
    val value: RequestVerificationCode.Challenge.GeetestChallenge
) : Exception("geetest is not supported")
