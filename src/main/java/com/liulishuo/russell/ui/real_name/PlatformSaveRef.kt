/*
 * Exposes the platform string of one NavigationActivity.State as a mutable property reference
 * bound to that state.
 */
package com.liulishuo.russell.ui.real_name

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

@Suppress("ClassName")
internal class PlatformSaveRef(
    state: NavigationActivity.State
) : MutablePropertyReference0(state) {

  override fun get(): String? {
    return (receiver as NavigationActivity.State).platform
  }

  override fun getName(): String {
    return "platform"
  }

  override fun getOwner(): KDeclarationContainer {
    return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NavigationActivity.State::class.java)
  }

  override fun getSignature(): String {
    return "getPlatform()Ljava/lang/String;"
  }

  /**
   * The value is cast to a nullable String, so null clears the field and any non-string value
   * throws.
   */
  override fun set(value: Any?) {
    (receiver as NavigationActivity.State).platform = value as String?
  }

}
