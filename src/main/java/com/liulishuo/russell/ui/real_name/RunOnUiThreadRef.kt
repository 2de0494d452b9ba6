/*
 * Binds the activity's runOnUiThread so that a Runnable can be handed over as a plain one-argument
 * Kotlin function.
 */
package com.liulishuo.russell.ui.real_name

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

@Suppress("ClassName")
internal class RunOnUiThreadRef(
    activity: NavigationActivity
) : FunctionReference(1, activity), (Runnable) -> Unit {

  override fun getName(): String {
    return "runOnUiThread"
  }

  override fun getOwner(): KDeclarationContainer {
    return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NavigationActivity::class.java)
  }

  override fun getSignature(): String {
    return "runOnUiThread(Ljava/lang/Runnable;)V"
  }

  /**
   * Activity.runOnUiThread runs the Runnable at once when called on the UI thread, and otherwise
   * posts it there.
   */
  override fun invoke(p1: Runnable) {
    (receiver as NavigationActivity).runOnUiThread(p1)
  }

}
