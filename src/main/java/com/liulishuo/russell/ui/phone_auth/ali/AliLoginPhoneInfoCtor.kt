/*
 * Exposes the AliLoginPhoneInfo constructor as a plain function from LoginPhoneInfo.
 */
package com.liulishuo.russell.ui.phone_auth.ali

internal val AliLoginPhoneInfoCtor: (LoginPhoneInfo) -> AliLoginPhoneInfo = ::AliLoginPhoneInfo
