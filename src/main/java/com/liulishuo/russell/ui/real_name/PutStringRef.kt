/*
 * Binds Bundle.putString to one Bundle so it can be passed around as a two-argument function of
 * key and value.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

@Suppress("ClassName")
internal class PutStringRef(
    bundle: Bundle
) : FunctionReference(2, bundle), (String?, String?) -> Unit {

  override fun getName(): String {
    return "putString"
  }

  override fun getOwner(): KDeclarationContainer {
    return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Bundle::class.java)
  }

  override fun getSignature(): String {
    return "putString(Ljava/lang/String;Ljava/lang/String;)V"
  }

  /**
   * Each call writes into the bound bundle and replaces any earlier value under that key; a null
   * value is stored as null.
   */
  override fun invoke(p1: String?, p2: String?) {
    (receiver as Bundle).putString(p1, p2)
  }

}
