/*
 * Binds realNamePhoneAuthOnError as a PhoneAuthActivity handler for a Throwable.
 */
package com.liulishuo.russell.ui.phone_auth.ali

private val phoneAuthErrorReference: PhoneAuthActivity.(Throwable) -> Unit = ::realNamePhoneAuthOnError
