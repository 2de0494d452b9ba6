/*
 * Phone masking and tagged logging helpers; tagged loggers route through a file-level logger that
 * is a no-op by default.
 */
@file:JvmName("BindMobileUtils")

package com.liulishuo.russell.ui

private var logger: (tag: String, msg: String) -> Unit = { _, _ -> }

internal fun maskPhone(phoneNumber: String): String {
    return phoneNumber.maskPhoneDigits()
}

internal fun taggedLogger(tag: String): (String) -> Unit {
    // Captured when taggedLogger is called, so a later change to the file-level logger does not
    // reach loggers already handed out.
    val logger = logger
    return fun(msg: String) {
        logger(tag, msg)
    }
}

private fun String.maskPhoneDigits(): String {
    val matchRegion = (if (startsWith("+")) substring(1) else this).let { line ->
        RegionRegistry.getRegions().find { line.startsWith("${it.phoneCode}") }.let {
            (if (it != null) line.substring("${it.phoneCode}".length) else line) to it
        }
    }
    val number = matchRegion.first
    val prefix = matchRegion.second?.let { "+${it.phoneCode} " } ?: ""
    // Masks up to four digits before the last four: with a registered code 86, "+8613812345678"
    // becomes "+86 138****5678"; four digits or fewer stay unmasked.
    val sepEnd = maxOf(number.length - 4, 0)
    val sepStart = maxOf(sepEnd - 4, 0)
    val sepStr = "*".repeat(sepEnd - sepStart)
    return "$prefix${number.replaceRange(sepStart until sepEnd, sepStr)}"
}
