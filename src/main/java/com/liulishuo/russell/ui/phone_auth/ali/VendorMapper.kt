/*
 * Maps an AliLoginPhoneInfo2 to its vendor field, callable directly or as an RxJava Function.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object VendorMapper : Function<AliLoginPhoneInfo2, String> {

    fun extractVendor(info: AliLoginPhoneInfo2): String = info.vendor

    override fun apply(info: AliLoginPhoneInfo2): String = extractVendor(info)

}
