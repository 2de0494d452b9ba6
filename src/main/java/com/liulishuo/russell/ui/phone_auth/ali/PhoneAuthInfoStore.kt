/*
 * Phone-auth values read and written as nullable properties on a map-shaped store. The WPrism
 * members are forwarded to the given store, and each property goes through its own JSON prism.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.setValue
import com.liulishuo.russell.internal.optics.json.JsonPropertyDelegates.provideDelegate
import com.liulishuo.russell.internal.optics.json.JsonValue

internal class PhoneAuthInfoStore(store: WPrism<Unit, Map<String, *>>)
  : WPrism<Unit, Map<String, *>> by store,
    PhoneAuthInfoProvider {

  /**
   * Stored through the boolean JSON prism. Null means the value is absent or not a boolean.
   */
  override var forceNonSkippable: Boolean? by JsonValue.BooleanPrism

  /**
   * Encoded and decoded by a dedicated JSON prism for AliLoginPhoneInfo.
   */
  override var aliLoginPhoneInfo: AliLoginPhoneInfo? by AliLoginPhoneInfoJsonPrism()
}
