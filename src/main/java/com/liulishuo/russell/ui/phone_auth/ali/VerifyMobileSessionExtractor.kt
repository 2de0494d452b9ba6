/*
 * Reads the verifyMobileSession intent extra; a missing or blank value, such as "  ", throws
 * IllegalArgumentException.
 */
package com.liulishuo.russell.ui.phone_auth.ali

private val verifyMobileSessionExtractor: PhoneAuthActivity.() -> String = {
    intent.getStringExtra("verifyMobileSession").orEmpty().takeIf { !it.isBlank() }
        ?: throw IllegalArgumentException("null session")
}
