/*
 * Exposes the AliLoginPhoneInfo constructor as another function value from LoginPhoneInfo.
 */
package com.liulishuo.russell.ui.phone_auth.ali

internal val AliLoginPhoneInfoCtorFromStatus: (LoginPhoneInfo) -> AliLoginPhoneInfo = ::AliLoginPhoneInfo
