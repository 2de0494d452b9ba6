/*
 * Maps an AliLoginPhoneInfo2 to its phoneNumber field, callable directly or as an RxJava Function.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object PhoneNumberMapper : Function<AliLoginPhoneInfo2, String> {

    fun extractPhoneNumber(info: AliLoginPhoneInfo2): String = info.phoneNumber

    override fun apply(info: AliLoginPhoneInfo2): String = extractPhoneNumber(info)

}
