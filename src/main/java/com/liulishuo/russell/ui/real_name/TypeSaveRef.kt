/*
 * Exposes the integer type field of one NavigationActivity.State as a mutable property reference
 * bound to that state.
 */
package com.liulishuo.russell.ui.real_name

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

@Suppress("ClassName")
internal class TypeSaveRef(
    state: NavigationActivity.State
) : MutablePropertyReference0(state) {

  override fun get(): Int {
    return (receiver as NavigationActivity.State).type
  }

  override fun getName(): String {
    return "type"
  }

  override fun getOwner(): KDeclarationContainer {
    return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NavigationActivity.State::class.java)
  }

  override fun getSignature(): String {
    return "getType()I"
  }

  /**
   * Any Number is accepted and truncated by toInt, so 2.9 stores 2, while null or non-numbers
   * throw.
   */
  override fun set(value: Any?) {
    (receiver as NavigationActivity.State).type = (value as Number).toInt()
  }

}
