/*
 * Binds Bundle.putInt to one Bundle so it can be passed around as a two-argument function of key
 * and value.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

@Suppress("ClassName")
internal class PutIntRef(
    bundle: Bundle
) : FunctionReference(2, bundle), (String?, Int) -> Unit {

  override fun getName(): String {
    return "putInt"
  }

  override fun getOwner(): KDeclarationContainer {
    return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Bundle::class.java)
  }

  override fun getSignature(): String {
    return "putInt(Ljava/lang/String;I)V"
  }

  /**
   * Each call writes into the bound bundle and replaces any earlier value stored under the same
   * key.
   */
  override fun invoke(p1: String?, p2: Int) {
    (receiver as Bundle).putInt(p1, p2)
  }

}
