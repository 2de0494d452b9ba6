/*
 * A verification-code request holding an optional email and token plus the sign-up flag; its
 * constructor is private.
 */
package com.liulishuo.russell

data class BindEmailCode private constructor(val email: String?, val token: String?, override val isSignup: Boolean): RequestVerificationCode()
