/*
 * Exposes the respondSMSWithoutCodes map of one NavigationActivity.State as a mutable property
 * reference. Reads and writes always go to the state given to the constructor.
 */
package com.liulishuo.russell.ui.real_name

import kotlinx.collections.immutable.ImmutableMap
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

@Suppress("ClassName", "UNCHECKED_CAST")
internal class RespondSMSWithoutCodesSaveRef(
    state: NavigationActivity.State
) : MutablePropertyReference0(state) {

  override fun get(): ImmutableMap<String, SendCode>? {
    return (receiver as NavigationActivity.State).respondSMSWithoutCodes
  }

  override fun getName(): String {
    return "respondSMSWithoutCodes"
  }

  override fun getOwner(): KDeclarationContainer {
    return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NavigationActivity.State::class.java)
  }

  override fun getSignature(): String {
    return "getRespondSMSWithoutCodes()Lkotlinx/collections/immutable/ImmutableMap;"
  }

  /**
   * The cast to a nullable map is unchecked, so null clears the field, while a non-map value
   * throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as NavigationActivity.State).respondSMSWithoutCodes = value as ImmutableMap<String, SendCode>?
  }

}
