/*
 * Exposes the verifyMobileWithoutCodes map of one NavigationActivity.State as a mutable property
 * reference. Reads and writes always go to the state given to the constructor.
 */
package com.liulishuo.russell.ui.real_name

import kotlinx.collections.immutable.ImmutableMap
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

@Suppress("ClassName", "UNCHECKED_CAST")
internal class VerifyMobileWithoutCodesApplyRef(
    state: NavigationActivity.State
) : MutablePropertyReference0(state) {

  override fun get(): ImmutableMap<String, Verify>? {
    return (receiver as NavigationActivity.State).verifyMobileWithoutCodes
  }

  override fun getName(): String {
    return "verifyMobileWithoutCodes"
  }

  override fun getOwner(): KDeclarationContainer {
    return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NavigationActivity.State::class.java)
  }

  override fun getSignature(): String {
    return "getVerifyMobileWithoutCodes()Lkotlinx/collections/immutable/ImmutableMap;"
  }

  /**
   * The cast to a nullable map is unchecked, so null clears the field, while a non-map value
   * throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as NavigationActivity.State).verifyMobileWithoutCodes = value as ImmutableMap<String, Verify>?
  }

}
