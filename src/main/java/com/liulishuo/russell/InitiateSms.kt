/*
 * Starts an SMS verification-code request for an unbound mobile number.
 */
package com.liulishuo.russell

data class InitiateSms(val mobile: String, override val isSignup: Boolean) : RequestVerificationCode(mobile, RequestVerificationCode.Api.BindApi.Unbound, isSignup)
