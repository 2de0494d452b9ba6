/*
 * Gives a bound, readable and writable property reference to one BellPermissionDialogFragment's
 * permissions. get and set forward to the fragment passed in, while the name, owner and signature
 * describe that property to reflection.
 */
package com.liulishuo.engzo.bell.business.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AllPermissionsGrantedProperty(receiver: BellPermissionDialogFragment) : MutablePropertyReference0(receiver) {
  override fun get(): Any? {
    return (this.receiver as com.liulishuo.engzo.bell.business.fragment.BellPermissionDialogFragment).permissions
  }

  /**
   * The cast is unchecked for element types: any List passes, while null or a non-List throws
   * before the field changes.
   */
  override fun set(value: Any?) {
    (this.receiver as com.liulishuo.engzo.bell.business.fragment.BellPermissionDialogFragment).permissions = value as List<String>
  }

  override fun getName(): String {
    return "permissions"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(com.liulishuo.engzo.bell.business.fragment.BellPermissionDialogFragment::class.java)
  }

  override fun getSignature(): String {
    // The JVM getter name plus a descriptor for a method that returns java.util.List.
    return "getPermissions()Ljava/util/List;"
  }
}
